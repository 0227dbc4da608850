/*
 * Stand-in for the OA server's data and business rules (the app's back end, which can't be had):
 * users, flows with their nodes and form fields, affairs moving through those nodes, notices,
 * entrusts, apps for the upgrade check and install statistics. Everything lives in memory and
 * every answer is computed from it. Used by OaServer only.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OaData {

    static final class User {
        long id;
        String account, password, name, dept;
    }

    static final class Node {
        String name, selectType;
        boolean autoSelect;
        String[] actors, copies = {};
    }

    static final class Field {
        String id, name, type, unit = "", formula = "";
        boolean required;
        int writableAt;
        String[] options = new String[0];
        /** The columns of an embedded table: name, sortNo, formula ("[n]" is column n), amountFlag, amountId, amount. */
        List<Object> items = new ArrayList<Object>();
    }

    static final class Flow {
        long id, group, limitDays;
        String name, category;
        boolean normal;
        Node[] nodes;
        Field[] fields;
    }

    static final class Step {
        long id;
        int node;
        String actor, start, end;
    }

    static final class Opinion {
        String node, user, action, content, date, address = "", coords = "";
        List<Opinion> children = new ArrayList<Opinion>();
    }

    static final class Att {
        long id;
        String name, asName, uploader, time;
        byte[] data;
    }

    static final class Affair {
        long id;
        Flow flow;
        String title, number, starter, startRemark = "", specialRemark = "", location = "", latLng = "";
        String created, updated, tag = "";
        int level = 2, status = 1, stepStatus, urgeCount, node;
        List<String> actors = new ArrayList<String>(), copies = new ArrayList<String>();
        boolean awaitingTransfer;
        String lastSender;
        int lastSenderNode;
        Map<String, String> values = new HashMap<String, String>();
        List<Att> atts = new ArrayList<Att>();
        List<Opinion> opinions = new ArrayList<Opinion>();
        List<Step> steps = new ArrayList<Step>();
    }

    static final class Notice {
        long id;
        int version = 1;
        String title, type, creator, created, text;
        List<Att> atts = new ArrayList<Att>();
    }

    static final class Entrust {
        long id;
        String owner, agent, state = "1";
        List<Long> flows = new ArrayList<Long>();
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<Long, Flow> flows = new LinkedHashMap<Long, Flow>();
    final Map<Long, Affair> affairs = new LinkedHashMap<Long, Affair>();
    final Map<Long, Notice> notices = new LinkedHashMap<Long, Notice>();
    final Map<Long, Entrust> entrusts = new LinkedHashMap<Long, Entrust>();
    final Map<String, List<Att>> drafts = new HashMap<String, List<Att>>();
    final Map<String, Map<Long, Integer>> noticeSeen = new HashMap<String, Map<Long, Integer>>();
    final List<String> platforms = new ArrayList<String>();
    final List<String[]> installs = new ArrayList<String[]>();
    /** pkgName -> {versionCode, versionName, softName, desc, force} */
    final Map<String, String[]> apps = new HashMap<String, String[]>();
    String baseUrl = "";
    private long seq = 100;

    static String now() {
        return format(new Date());
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** Whole minutes from start to end (now when end is null). */
    static String minutes(String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long to = end == null ? System.currentTimeMillis() : f.parse(end).getTime();
            return String.valueOf((to - f.parse(start).getTime()) / 60000);
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(String message) {
        return m("success", true, "code", 0, "message", message);
    }

    static Map<String, Object> fail(int code, String message) {
        return m("success", false, "code", code, "message", message);
    }

    // ---- seed

    User addUser(String account, String password, String name, String dept) {
        User u = new User();
        u.id = users.size() + 1;
        u.account = account;
        u.password = password;
        u.name = name;
        u.dept = dept;
        users.put(account, u);
        return u;
    }

    static Node node(String name, String selectType, boolean autoSelect, String... actors) {
        Node n = new Node();
        n.name = name;
        n.selectType = selectType;
        n.autoSelect = autoSelect;
        n.actors = actors;
        return n;
    }

    static Field field(String id, String name, String type, boolean required, int writableAt, String... options) {
        Field f = new Field();
        f.id = id;
        f.name = name;
        f.type = type;
        f.required = required;
        f.writableAt = writableAt;
        f.options = options;
        return f;
    }

    Flow addFlow(long id, String name, String category, long group, Node[] nodes, Field[] fields) {
        Flow f = new Flow();
        f.id = id;
        f.name = name;
        f.category = category;
        f.group = group;
        f.normal = id != 3;
        f.limitDays = 3 - id;
        f.nodes = nodes;
        f.fields = fields;
        flows.put(id, f);
        return f;
    }

    void seed() {
        String d = "@test.oa";
        addUser("zhangsan" + d, "123456", "张三", "行政部");
        addUser("lisi" + d, "123456", "李四", "行政部");
        addUser("wangwu" + d, "123456", "王五", "总经办");
        addUser("zhaoliu" + d, "123456", "赵六", "财务部");
        // the account the quick-experience screen logs in with
        addUser("demo_user@demo.example", "YOUR_PASSWORD", "体验用户", "体验部");
        Field money = field("amount", "金额", "text-money", true, 0);
        money.unit = "元";
        Field total = field("total", "合计", "text-calculate", false, 0);
        total.formula = "amount*count";
        Field detail = field("detail", "费用明细", "embeddedtable", false, 1);
        String[][] columns = { { "天数", "" }, { "交通费", "" }, { "住宿费", "" }, { "小计", "SUM([2],[3])" }, { "日均", "[4]/[1]" } };
        for (int i = 0; i < columns.length; i++) {
            detail.items.add(m("name", columns[i][0], "sortNo", i + 1, "formula", columns[i][1], "amountFlag", i == 3 ? "1"
                    : "0", "amountId", i == 3 ? "detailTotal" : "", "amount", ""));
        }
        // the general manager's step sends a copy to 赵六 of 财务部
        Node boss = node("总经理审批", "0", true, "wangwu" + d);
        boss.copies = new String[] { "zhaoliu" + d };
        addFlow(1, "请假申请", "行政", 10, new Node[] { node("开始", "2", false), node("部门审批", "2", false,
                "lisi" + d, "wangwu" + d), boss }, new Field[] {
                field("days", "天数", "text-number", true, 0), field("kind", "类别", "select-single", true, 0, "事假",
                        "病假", "年假"), field("opinion", "审批意见", "textarea", false, 1) });
        addFlow(2, "费用报销", "财务", 20, new Node[] { node("开始", "2", false), node("财务审核", "1", false,
                "zhaoliu" + d, "lisi" + d) }, new Field[] { money, field("count", "数量", "text-number", false, 0),
                total, detail, field("capital", "大写金额", "text-formalmoney", false, 0),
                field("fee", "手续费", "text-finance_money", false, 0) });
        addFlow(3, "公告发布", "行政", 10, new Node[] { node("开始", "2", false), node("发布", "2", false) },
                new Field[] { field("body", "内容", "textarea", true, 0) });
        Map<String, String> v = new HashMap<String, String>();
        v.put("days", "2");
        v.put("kind", "年假");
        Affair a = (Affair) startAffair("zhangsan" + d, 1, v, "回家探亲", "", 2, "", "", "").get("affair");
        transfer("zhangsan" + d, a.id, "部门审批", String.valueOf(users.get("lisi" + d).id));
        v = new HashMap<String, String>();
        v.put("amount", "300");
        v.put("count", "2");
        a = (Affair) startAffair("zhangsan" + d, 2, v, "差旅", "", 2, "", "", "").get("affair");
        transfer("zhangsan" + d, a.id, "财务审核", String.valueOf(users.get("zhaoliu" + d).id));
        addNotice("放假通知", "1", "行政部", "国庆放假七天。", "安排.txt", "10月1日至7日".getBytes());
        addNotice("报销规定", "4", "财务部", "报销须附发票。", null, null);
        // the version the app's manifest gives, so a normal start is offered no update
        apps.put("com.c35.mtd.oa", new String[] { "1", "1.0", "35OA", "移动办公", "0" });
        // the company apps the app lists (AppActivity)
        apps.put("com.c35.mtd.pushmail", new String[] { "2", "2.0", "35邮箱", "手机邮件", "0" });
        apps.put("com.c35.eq", new String[] { "1", "1.0", "35即时通讯", "企业即时通讯", "0" });
    }

    Notice addNotice(String title, String type, String creator, String text, String attName, byte[] data) {
        Notice n = new Notice();
        n.id = ++seq;
        n.title = title;
        n.type = type;
        n.creator = creator;
        n.created = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        n.text = text;
        if (attName != null) {
            n.atts.add(newAtt(attName, data, creator));
        }
        notices.put(n.id, n);
        for (String user : users.keySet()) {
            PushHandler.noticePublished(user, n.id);
        }
        return n;
    }

    Att newAtt(String name, byte[] data, String uploader) {
        Att att = new Att();
        att.id = ++seq;
        att.name = name;
        att.asName = "f" + att.id + (name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')));
        att.data = data;
        att.uploader = uploader;
        att.time = now();
        return att;
    }

    // ---- helpers

    User user(String account) {
        return account == null ? null : users.get(account);
    }

    User userById(long id) {
        for (User u : users.values()) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** The account part of an address, as the app's contact card and photo look-ups take it. */
    static String local(String address) {
        return address.substring(0, address.indexOf('@'));
    }

    String nameOf(String account) {
        User u = user(account);
        return u == null ? account : u.name;
    }

    static boolean running(Affair a) {
        return a.status == 1 || a.status == 3;
    }

    /**
     * The affair's status as the own-affairs ("m") list reads it: 0 in progress (also when back at
     * the start), 1 terminated, 2 finished; 3 (frozen) has no counterpart here.
     */
    static int listStatus(Affair a) {
        return running(a) ? 0 : a.status == 2 ? 2 : 1;
    }

    /**
     * The status the pending ("p") list and the detail screen read: 1 in the flow, 3 back at the
     * start (returned or recalled), 0 ended; 2 a copy (抄送) the user was sent to read and
     * counter-sign while the affair runs.
     */
    static int taskStatus(Affair a, String user) {
        return copied(a, user) ? 2 : running(a) ? a.status : 0;
    }

    static boolean copied(Affair a, String user) {
        return running(a) && !isActor(a, user) && a.copies.contains(user);
    }

    static boolean isActor(Affair a, String user) {
        return running(a) && !a.awaitingTransfer && a.actors.contains(user);
    }

    Step pendingStep(Affair a, String user) {
        for (Step s : a.steps) {
            if (s.end == null && s.actor.equals(user)) {
                return s;
            }
        }
        return null;
    }

    void addStep(Affair a, String actor) {
        Step s = new Step();
        s.id = ++seq;
        s.node = a.node;
        s.actor = actor;
        s.start = now();
        a.steps.add(s);
    }

    /** Tells the push server the current actors' tasks are over. */
    void ended(Affair a) {
        for (String actor : a.actors) {
            PushHandler.affairEnded(actor, a.id);
        }
    }

    void closeSteps(Affair a) {
        for (Step s : a.steps) {
            if (s.end == null) {
                s.end = now();
            }
        }
    }

    void opinion(Affair a, String user, String action, String content, String location, String latLng) {
        Opinion o = new Opinion();
        o.node = a.flow.nodes[a.node].name;
        o.user = user;
        o.action = action;
        o.content = content == null ? "" : content;
        o.date = now();
        o.address = location == null ? "" : location;
        o.coords = latLng == null ? "" : latLng;
        a.opinions.add(o);
        a.updated = now();
    }

    /** The agent an actor's enabled entrust hands this flow to, or the actor. */
    String delegate(String actor, Flow flow) {
        for (Entrust e : entrusts.values()) {
            if (e.owner.equals(actor) && "1".equals(e.state) && e.flows.contains(flow.id)) {
                return e.agent;
            }
        }
        return actor;
    }

    /** Stores the writable fields and returns the name of a required field left empty, or null. */
    String applyFields(Affair a, Map<String, String> given) {
        for (Field f : a.flow.fields) {
            if (f.writableAt != a.node) {
                continue;
            }
            if (given.containsKey(f.id)) {
                a.values.put(f.id, given.get(f.id));
            }
            String value = a.values.get(f.id);
            if (f.required && (value == null || value.trim().length() == 0)) {
                return f.name;
            }
        }
        return null;
    }

    // ---- affairs: start, transact, move

    Map<String, Object> startAffair(String user, long flowId, Map<String, String> fields, String remark,
            String special, int level, String number, String location, String latLng) {
        Flow flow = flows.get(flowId);
        if (flow == null || user(user) == null) {
            return fail(60302, "流程不存在");
        }
        Affair a = new Affair();
        a.id = ++seq;
        a.flow = flow;
        a.starter = user;
        a.title = flow.name + "-" + nameOf(user);
        a.number = number == null || number.length() == 0 ? flow.category + "-" + a.id : number;
        a.created = now();
        a.startRemark = remark == null ? "" : remark;
        a.specialRemark = special == null ? "" : special;
        a.level = level <= 0 ? 2 : level;
        a.location = location == null ? "" : location;
        a.latLng = latLng == null ? "" : latLng;
        a.actors.add(user);
        addStep(a, user);
        List<Att> draft = drafts.remove(user + ":" + flowId);
        if (draft != null) {
            a.atts.addAll(draft);
        }
        String missing = applyFields(a, fields);
        if (missing != null) {
            return fail(0, "请填写必填项：" + missing);
        }
        affairs.put(a.id, a);
        Map<String, Object> result = advance(a, user, "提交", "", location, latLng);
        result.put("affair", a);
        return result;
    }

    Map<String, Object> transact(String user, long id, String remark, Map<String, String> fields, String message,
            String special, int level, String location, String latLng) {
        Affair a = affairs.get(id);
        if (a == null) {
            return fail(60302, "事务不存在");
        }
        if (!isActor(a, user)) {
            return fail(0, "该事务已被办理");
        }
        String missing = applyFields(a, fields);
        if (missing != null) {
            return fail(0, "请填写必填项：" + missing);
        }
        if (a.node == 0) {
            a.startRemark = message;
            a.specialRemark = special;
            a.level = level <= 0 ? a.level : level;
        }
        return advance(a, user, a.node == 0 ? "提交" : "同意", remark, location, latLng);
    }

    /** Closes the user's task; the affair ends at the last node, else waits for the next actors. */
    Map<String, Object> advance(Affair a, String user, String action, String remark, String location,
            String latLng) {
        opinion(a, user, action, remark, location, latLng);
        closeSteps(a);
        ended(a);
        a.tag = "";
        int next = a.node + 1;
        if (next >= a.flow.nodes.length) {
            a.status = 2;
            a.actors.clear();
            return ok("操作成功");
        }
        a.awaitingTransfer = true;
        a.lastSender = user;
        a.lastSenderNode = a.node;
        Node n = a.flow.nodes[next];
        if (n.actors.length == 0) {
            return m("success", true, "message", "", "taskId", a.id, "nodes", new ArrayList<Object>());
        }
        List<Object> nodes = new ArrayList<Object>();
        nodes.add(m("name", n.name, "autoSelect", n.autoSelect ? "1" : "0"));
        return m("success", true, "message", "", "taskId", a.id, "nodes", nodes, "flag", 0, "recallFlag", 1,
                "nodeCount", nodes.size());
    }

    Affair waiting(long id, String user) {
        Affair a = affairs.get(id);
        return a != null && a.awaitingTransfer && user.equals(a.lastSender) ? a : null;
    }

    List<User> candidates(Affair a, String keyword) {
        List<User> list = new ArrayList<User>();
        for (String account : a.flow.nodes[a.node + 1].actors) {
            User u = user(account);
            if (keyword == null || keyword.length() == 0 || u.name.contains(keyword) || u.account.contains(keyword)
                    || u.dept.contains(keyword)) {
                list.add(u);
            }
        }
        return list;
    }

    Map<String, Object> nextNodeUsers(String user, long taskId, String nodeName, String keyword, String pageType,
            int page) {
        Affair a = waiting(taskId, user);
        if (a == null || !a.flow.nodes[a.node + 1].name.equals(nodeName)) {
            return fail(0, "没有可选的下一节点");
        }
        List<User> all = candidates(a, keyword);
        int from = "ALL_PAGE".equals(pageType) ? 0 : Math.max(0, (page - 1) * 10);
        int to = "ALL_PAGE".equals(pageType) ? all.size() : Math.min(all.size(), from + 10);
        List<Object> users = new ArrayList<Object>();
        for (int i = from; i < to; i++) {
            User u = all.get(i);
            users.add(m("id", u.id, "name", u.name, "department", u.dept));
        }
        return m("success", true, "selectType", a.flow.nodes[a.node + 1].selectType, "total", all.size(), "users",
                users);
    }

    Map<String, Object> transfer(String user, long taskId, String nodeName, String signers) {
        Affair a = waiting(taskId, user);
        if (a == null || !a.flow.nodes[a.node + 1].name.equals(nodeName)) {
            return fail(0, "该事务已被办理");
        }
        List<User> allowed = candidates(a, null);
        List<String> chosen = new ArrayList<String>();
        for (String id : signers.split(",")) {
            User u = id.trim().length() == 0 ? null : userById(Long.parseLong(id.trim()));
            if (u == null || !allowed.contains(u)) {
                return fail(0, "请选择办理人");
            }
            chosen.add(u.account);
        }
        if (chosen.isEmpty() || ("0".equals(a.flow.nodes[a.node + 1].selectType) && chosen.size() < allowed.size())
                || ("1".equals(a.flow.nodes[a.node + 1].selectType) && chosen.size() > 1)) {
            return fail(0, "请选择办理人");
        }
        a.node++;
        a.awaitingTransfer = false;
        a.status = 1;
        a.actors.clear();
        for (String account : chosen) {
            String actor = delegate(account, a.flow);
            a.actors.add(actor);
            addStep(a, actor);
            PushHandler.affairPending(actor, a.id);
        }
        for (String copy : a.flow.nodes[a.node].copies) {
            // the starter and the node's actors have the affair already
            if (copy.equals(a.starter) || a.actors.contains(copy)) {
                continue;
            }
            a.copies.add(copy);
            PushHandler.affairPending(copy, a.id);
        }
        a.updated = now();
        return ok("操作成功");
    }

    Map<String, Object> refuse(String user, long id, String message) {
        Affair a = affairs.get(id);
        if (a == null || !isActor(a, user) || a.node == 0) {
            return fail(0, "该事务已被办理");
        }
        opinion(a, user, "不同意", message, "", "");
        closeSteps(a);
        ended(a);
        a.status = 0;
        a.stepStatus = 0;
        a.actors.clear();
        return ok("操作成功");
    }

    Map<String, Object> rollback(String user, long id, String message, String stepId) {
        Affair a = affairs.get(id);
        // sent on to a next node that has no one, the affair is returned from that node
        int current = waiting(id, user) != null ? a.node + 1 : a != null && isActor(a, user) ? a.node : 0;
        if (current == 0) {
            return fail(0, "该事务已被办理");
        }
        Step target = null;
        for (Step s : a.steps) {
            boolean wanted = stepId == null || stepId.length() == 0 ? s.node == current - 1
                    : String.valueOf(s.id).equals(stepId);
            if (wanted && s.node < current) {
                target = s;
            }
        }
        if (target == null) {
            return fail(0, "无法退回到该步骤");
        }
        opinion(a, user, "退回", message, "", "");
        closeSteps(a);
        ended(a);
        a.awaitingTransfer = false;
        a.node = target.node;
        a.actors.clear();
        a.actors.add(target.actor);
        addStep(a, target.actor);
        PushHandler.affairPending(target.actor, a.id);
        a.status = a.node == 0 ? 3 : 1;
        a.tag = "[退回]";
        return ok("操作成功");
    }

    Map<String, Object> recall(String user, long id) {
        Affair a = affairs.get(id);
        if (a == null || !running(a) || !user.equals(a.lastSender) || a.node != a.lastSenderNode + 1
                || a.awaitingTransfer || a.opinions.size() > 0
                && !user.equals(a.opinions.get(a.opinions.size() - 1).user)) {
            return fail(0, "该事务无法撤回");
        }
        closeSteps(a);
        ended(a);
        a.steps.remove(a.steps.size() - 1);
        a.node = a.lastSenderNode;
        a.actors.clear();
        a.actors.add(user);
        addStep(a, user);
        a.status = a.node == 0 ? 3 : 1;
        a.tag = "[召回]";
        a.updated = now();
        return ok("操作成功");
    }

    Map<String, Object> terminate(String user, long id) {
        Affair a = affairs.get(id);
        if (a == null || !running(a) || !user.equals(a.starter)) {
            return fail(0, "无权终止该事务");
        }
        closeSteps(a);
        ended(a);
        a.status = 0;
        a.stepStatus = 5;
        a.actors.clear();
        a.updated = now();
        return ok("操作成功");
    }

    Map<String, Object> delete(String user, long id) {
        Affair a = affairs.get(id);
        if (a == null || a.status != 3 || !user.equals(a.starter)) {
            return fail(0, "无权删除该事务");
        }
        ended(a);
        affairs.remove(id);
        return ok("操作成功");
    }

    Map<String, Object> urge(String user, long id) {
        Affair a = affairs.get(id);
        if (a == null) {
            return fail(60302, "事务不存在");
        }
        if (!running(a)) {
            return fail(-259, "事务已结束");
        }
        if (!user.equals(a.starter)) {
            return fail(60324, "只有发起人可以催办");
        }
        a.urgeCount++;
        for (String actor : a.actors) {
            PushHandler.affairUrged(actor, a.id, a.urgeCount);
        }
        a.updated = now();
        return ok("催办成功");
    }

    Map<String, Object> remark(String user, long id, String remark) {
        Affair a = affairs.get(id);
        if (a == null || remark == null || remark.length() == 0 || !running(a)) {
            return fail(0, "加签失败");
        }
        opinion(a, user, "加签", remark, "", "");
        return ok("操作成功");
    }

    Map<String, Object> consign(String user, long agentId, long id) {
        Affair a = affairs.get(id);
        User agent = userById(agentId);
        if (a == null || !isActor(a, user) || agent == null || agent.account.equals(user)) {
            return fail(0, "委托失败");
        }
        opinion(a, user, "委托", agent.name, "", "");
        closeSteps(a);
        a.actors.set(a.actors.indexOf(user), agent.account);
        addStep(a, agent.account);
        PushHandler.affairEnded(user, a.id);
        PushHandler.affairPending(agent.account, a.id);
        return ok("操作成功");
    }

    Map<String, Object> fieldQuery(long instanceId, String fieldId, String type) {
        Flow flow = "n".equals(type) ? flows.get(instanceId) : null;
        Affair a = "n".equals(type) ? null : affairs.get(instanceId);
        if (a != null) {
            flow = a.flow;
        }
        if (flow == null) {
            return fail(60302, "事务不存在");
        }
        for (Field f : flow.fields) {
            if (f.id.equals(fieldId)) {
                String value = a == null ? null : a.values.get(f.id);
                if (value == null) {
                    value = f.type.startsWith("text-date") ? now().substring(0, f.type.equals("text-date") ? 10 : 16)
                            : "";
                }
                List<Object> text = new ArrayList<Object>();
                text.add(value);
                List<Object> options = new ArrayList<Object>();
                for (String o : f.options) {
                    options.add(o);
                }
                return m("success", true, "textValues", text, "optionValues", options);
            }
        }
        return fail(0, "字段不存在");
    }

    // ---- attachments

    Map<String, Object> upload(String user, String archiveId, String taskInstanceId, String name, byte[] data) {
        Att att = newAtt(name, data, user);
        if (taskInstanceId != null) {
            Affair a = affairs.get(Long.parseLong(taskInstanceId));
            if (a == null || !isActor(a, user)) {
                return fail(0, "上传失败");
            }
            a.atts.add(att);
        } else {
            String key = user + ":" + archiveId;
            if (!drafts.containsKey(key)) {
                drafts.put(key, new ArrayList<Att>());
            }
            drafts.get(key).add(att);
        }
        List<Object> list = new ArrayList<Object>();
        list.add(attJson(att, user, true));
        return m("success", true, "attachments", list);
    }

    Map<String, Object> attJson(Att att, String user, boolean deletable) {
        return m("id", att.id, "fileName", att.name, "fileAsName", att.asName, "size", att.data.length,
                "uploaderId", att.uploader, "uploaderName", nameOf(att.uploader), "uploadTime", att.time,
                "deletable", deletable && att.uploader.equals(user));
    }

    Att findAtt(String asName) {
        for (Affair a : affairs.values()) {
            for (Att att : a.atts) {
                if (att.asName.equals(asName)) {
                    return att;
                }
            }
        }
        for (Notice n : notices.values()) {
            for (Att att : n.atts) {
                if (att.asName.equals(asName)) {
                    return att;
                }
            }
        }
        return null;
    }

    Map<String, Object> deleteAtt(String user, long id) {
        for (Affair a : affairs.values()) {
            for (Iterator<Att> i = a.atts.iterator(); i.hasNext();) {
                Att att = i.next();
                if (att.id == id) {
                    if (!att.uploader.equals(user)) {
                        return fail(60202, "不能删除他人的附件");
                    }
                    i.remove();
                    return ok("删除成功");
                }
            }
        }
        return fail(60201, "附件不存在");
    }

    // ---- entrusts

    Map<String, Object> createEntrust(String user, String processIds, long agentId) {
        User agent = userById(agentId);
        if (agent == null || agent.account.equals(user)) {
            return fail(0, "请选择代理人");
        }
        Entrust e = new Entrust();
        for (String id : processIds.split(",")) {
            if (id.trim().length() > 0 && flows.containsKey(Long.valueOf(id.trim()))) {
                e.flows.add(Long.valueOf(id.trim()));
            }
        }
        if (e.flows.isEmpty()) {
            return fail(0, "请选择流程");
        }
        e.id = ++seq;
        e.owner = user;
        e.agent = agent.account;
        entrusts.put(e.id, e);
        return ok("操作成功");
    }

    Map<String, Object> operateEntrust(String user, String id, String op) {
        Entrust e = entrusts.get(Long.valueOf(id));
        if (e == null || !e.owner.equals(user)) {
            return fail(0, "委托不存在");
        }
        if ("DELETE".equals(op)) {
            entrusts.remove(e.id);
        } else if ("ENABLE".equals(op) || "DISABLE".equals(op)) {
            e.state = "ENABLE".equals(op) ? "1" : "2";
        } else {
            return fail(0, "未知操作");
        }
        return ok("操作成功");
    }

    Map<String, Object> entrustList(String user) {
        List<Object> forms = new ArrayList<Object>();
        for (Entrust e : entrusts.values()) {
            if (!e.owner.equals(user)) {
                continue;
            }
            List<Object> items = new ArrayList<Object>();
            for (Long f : e.flows) {
                Flow flow = flows.get(f);
                items.add(m("taskId", String.valueOf(f), "flowName", flow.category, "name", flow.name, "state", "0"));
            }
            List<Object> ops = new ArrayList<Object>();
            ops.add("1".equals(e.state) ? "DISABLE" : "ENABLE");
            ops.add("DELETE");
            forms.add(m("name", String.valueOf(e.id), "code", nameOf(e.agent) + " ", "type", e.state, "status",
                    String.valueOf(e.flows.size()), "operations", ops, "items", items));
        }
        return m("success", true, "forms", forms);
    }

    String groups() {
        java.util.Set<Long> ids = new java.util.LinkedHashSet<Long>();
        for (Flow f : flows.values()) {
            ids.add(f.group);
        }
        return ids.toString().replaceAll("[\\[\\] ]", "");
    }

    Map<String, Object> entrustFlows(String user, String groupIds) {
        List<Object> items = new ArrayList<Object>();
        for (Flow f : flows.values()) {
            if (("," + groupIds).contains("," + f.group + ",")) {
                String state = "0";
                for (Entrust e : entrusts.values()) {
                    if (e.owner.equals(user) && e.flows.contains(f.id)) {
                        state = "1";
                    }
                }
                items.add(m("taskId", String.valueOf(f.id), "flowName", f.category, "name", f.name, "comment",
                        f.nodes.length + "个节点", "state", state));
            }
        }
        return m("success", true, "hasMore", true, "items", items);
    }

    // ---- efficiency

    /** Actions (opinions) per user in the month that is offset months back from now. */
    Map<String, Integer> handled(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -offset);
        String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (User u : users.values()) {
            counts.put(u.account, 0);
        }
        for (Affair a : affairs.values()) {
            for (Opinion o : a.opinions) {
                if (o.date.startsWith(month) && counts.containsKey(o.user)) {
                    counts.put(o.user, counts.get(o.user) + 1);
                }
            }
        }
        return counts;
    }

    int rank(Map<String, Integer> counts, String user, String dept) {
        int rank = 1;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getValue() > counts.get(user) && (dept == null || user(e.getKey()).dept.equals(dept))) {
                rank++;
            }
        }
        return rank;
    }

    Map<String, Object> efficiency(String user) {
        User u = user(user);
        if (u == null) {
            return m("sucess", false);
        }
        Map<String, Integer> now = handled(0), before = handled(1);
        int count = now.get(user);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int average = count / day, lastAverage = before.get(user) / 30;
        int grade = Math.min(5, 1 + count / 2);
        String[] titles = { "", "起步", "合格", "良好", "优秀", "卓越" };
        return m("sucess", true, "result", m("operateFlag", 1, "monthAverage", average, "dayAverageIsRaise",
                average >= lastAverage ? 1 : 0, "deptRanking", String.valueOf(rank(now, user, u.dept)),
                "deptRankingIsRaise", rank(now, user, u.dept) <= rank(before, user, u.dept) ? 1 : 0, "ranking",
                String.valueOf(rank(now, user, null)), "rankingIsRaise",
                rank(now, user, null) <= rank(before, user, null) ? 1 : 0, "monthArchiveNum", String.valueOf(count),
                "efficiencyGrade", grade, "efficiencyGradeTitle", titles[grade]));
    }

    // ---- affair views

    Map<String, Object> taskRow(Affair a, String user, String type) {
        Step s = pendingStep(a, user);
        boolean actor = isActor(a, user);
        String one = actor && a.node > 0 ? "1" : "0";
        return m("taskId", a.id, "queryKey", String.valueOf(a.id), "number", a.number, "creator", a.title, "state",
                a.level, "groupName", a.flow.nodes[a.node].name, "nodeId", String.valueOf(a.node), "status",
                "m".equals(type) ? listStatus(a) : taskStatus(a, user), "extra", nameOf(a.starter), "subject", a.created,
                "key", a.startRemark, "priority", a.urgeCount, "url", String.valueOf(a.atts.size()), "urgency",
                local(a.starter), "endTime", s == null ? a.updated : s.start,
                "tagOne", a.actors.size() > 1 ? "1" : "0", "remarkOne", a.tag, "updateTime", a.updated, "processId",
                String.valueOf(a.flow.id), "processInstanceId", String.valueOf(a.id), "workFlowCtgName", a.flow.category,
                "extraFour", a.location,
                "extraFive", a.latLng, "extraTwo", memo(a, 0), "extraThree", memo(a, 1), "refuseFlag", one,
                "backFlag", one, "entrustFlag", actor ? "1" : "0", "recallFlag", user.equals(a.lastSender)
                        && running(a) ? "1" : "0", "deleteFlag", user.equals(a.starter) && a.status == 3 ? "1" : "0",
                "haltFlag", user.equals(a.starter) && running(a) ? "1" : "0");
    }

    /** "label：value" of the affair's first two fields. */
    String memo(Affair a, int i) {
        if (a.flow.fields.length <= i) {
            return "";
        }
        Field f = a.flow.fields[i];
        String v = a.values.get(f.id);
        return f.name + "：" + (v == null ? "" : v);
    }

    List<Object> progress(Affair a) {
        List<Object> list = new ArrayList<Object>();
        for (Step s : a.steps) {
            list.add(m("id", s.id, "nodeName", a.flow.nodes[s.node].name, "actorName", nameOf(s.actor), "actorAccount",
                    local(s.actor), "startDate", s.start, "state", s.end == null ? "办理中" : "已办理", "duration", minutes(s.start, s.end),
                    "taskInstanceId", String.valueOf(a.id), "affairStatus", String.valueOf(listStatus(a))));
        }
        return list;
    }

    List<Object> passedSteps(Affair a) {
        List<Object> list = new ArrayList<Object>();
        for (Step s : a.steps) {
            if (s.node < a.node) {
                list.add(m("stepId", s.id, "stepName", a.flow.nodes[s.node].name, "actor", nameOf(s.actor)));
            }
        }
        return list;
    }

    Map<String, Object> detail(String user, long id, String type) {
        Affair a = affairs.get(id);
        if (a == null) {
            return fail(60302, "事务不存在");
        }
        return m("success", true, "id", a.id, "task", taskRow(a, user, type), "progress", progress(a), "steps",
                passedSteps(a));
    }

    Map<String, Object> fieldJson(Field f, String value, boolean writable) {
        List<Object> values = new ArrayList<Object>();
        if (value != null && value.length() > 0) {
            // a table's rows come joined with "|"
            for (String v : f.type.equals("embeddedtable") ? value.split("\\|") : new String[] { value }) {
                values.add(v);
            }
        }
        List<Object> options = new ArrayList<Object>();
        for (String o : f.options) {
            options.add(o);
        }
        return m("id", f.id, "name", f.name, "type", f.type, "unit", f.unit, "formula", f.formula, "required",
                f.required, "writable", writable, "refreshable", f.options.length > 0 || f.type.startsWith("text-date"),
                "values", values, "options", options, "canAdd", writable, "canRemove", writable, "items", f.items);
    }

    /** The affair as its detail screen shows it; type 3 is a new affair of flow id. */
    Map<String, Object> data(String user, long id, int type) {
        Affair a;
        if (type == 3) {
            if (!flows.containsKey(id)) {
                return fail(60302, "流程不存在");
            }
            a = new Affair();
            a.flow = flows.get(id);
            a.starter = user;
            a.title = a.flow.name;
            a.number = "";
            a.actors.add(user);
            a.created = now();
            List<Att> draft = drafts.get(user + ":" + id);
            if (draft != null) {
                a.atts.addAll(draft);
            }
        } else {
            a = affairs.get(id);
            if (a == null) {
                return fail(60302, "事务不存在");
            }
        }
        boolean actor = type == 3 || isActor(a, user);
        List<Object> view = new ArrayList<Object>(), write = new ArrayList<Object>();
        for (Field f : a.flow.fields) {
            boolean writable = actor && f.writableAt == a.node;
            (writable ? write : view).add(fieldJson(f, a.values.get(f.id), writable));
        }
        List<Object> atts = new ArrayList<Object>();
        for (Att att : a.atts) {
            atts.add(attJson(att, user, actor));
        }
        List<Object> opinions = new ArrayList<Object>();
        for (Opinion o : a.opinions) {
            opinions.add(m("nodeName", o.node, "action", o.action, "content", o.content, "address", o.address,
                    "coordinates", o.coords, "userName", nameOf(o.user), "date", o.date));
        }
        StringBuffer actors = new StringBuffer();
        for (String s : a.actors) {
            actors.append(actors.length() == 0 ? "" : ",").append(nameOf(s));
        }
        long shown = type == 3 ? id : a.id;
        String one = actor && a.node > 0 ? "1" : "0";
        return m("success", true, "id", shown, "affairId", shown, "taskId", shown, "processId", shown, "recordId",
                shown, "processInstanceId", shown, "taskInstanceId", String.valueOf(shown), "templateId",
                String.valueOf(a.flow.id), "type", type == 3 ? 3 : 0, "status", type == 3 ? 3 : taskStatus(a, user),
                "stepStatus", a.stepStatus, "title", a.title, "subtitle", a.actors.size() > 1 ? "1" : "0", "memo1",
                memo(a, 0), "memo2", memo(a, 1), "nodeName", a.flow.nodes[a.node].name, "stepName",
                a.flow.nodes[a.node].name, "nodeId", String.valueOf(a.node), "maxFileSize", "5.00MB",
                "ownerId", a.starter, "flowCategory", a.flow.category, "number", a.number, "location", a.location,
                "creator", a.title, "creatorName", nameOf(a.starter), "urgency", local(a.starter), "currentUser", user,
                "createTime", a.created, "startRemark", a.startRemark, "specialRemark", a.specialRemark, "level",
                a.level, "urgeCount", a.urgeCount, "priority", a.urgeCount, "finished", a.status == 2 ? 1 : 0,
                "agreeLabel", a.node == 0 ? "提交" : "同意", "agreeFlag", actor ? "1" : "0", "refuseFlag", one,
                "rollbackFlag", one, "notAgreeFlag", one, "diffAgreeFlag", "0", "entrustFlag", actor && type != 3
                        ? "1" : "0", "recallFlag", user.equals(a.lastSender) && running(a) ? "1" : "0", "deleteFlag",
                user.equals(a.starter) && a.status == 3 && type != 3 ? "1" : "0", "haltFlag", user.equals(a.starter) && running(a) && type != 3 ? "1" : "0", "numberEditable",
                type == 3 ? "1" : "0", "specialRemarkFlag", "1", "startRemarkRequired", "0", "allowUpload",
                actor ? "1" : "0", "mustUpload", "0", "flag", "1", "operationType", a.node == 0 ? "提交" : "同意",
                "operationState", "0", "actorText", actors.toString(), "limitTime", String.valueOf(a.flow.limitDays
                * 1440), "timeLimit", String.valueOf(a.flow.limitDays), "timeLimitUnit", "day", "usedTime",
                minutes(a.created, a.status == 2 ? a.updated : null), "viewFields", view, "writeFields", write, "attachments", atts, "subscriptions", opinions, "steps",
                passedSteps(a), "progress", progress(a));
    }

    /** Pending affairs of the user: updated after from as new, the rest as old ids. */
    Map<String, Object> pending(String user, String from) {
        List<Object> newList = new ArrayList<Object>(), oldList = new ArrayList<Object>();
        for (Affair a : affairs.values()) {
            if (isActor(a, user) || copied(a, user)) {
                if (from == null || a.updated.compareTo(from) > 0) {
                    newList.add(m("taskInstanceId", String.valueOf(a.id), "updateTime", a.updated));
                } else {
                    oldList.add(a.id);
                }
            }
        }
        return m("sucess", true, "result", m("oldList", oldList, "dataCount", String.valueOf(newList.size()
                + oldList.size()), "newList", newList));
    }

    /**
     * Affairs the user started or acted in, 20 at most: "nxt" those just older than end (the oldest update
     * the app holds), otherwise those just newer than start (its newest), or the newest ones when
     * the app holds none.
     */
    Map<String, Object> mine(String user, String freshType, String start, String end) {
        boolean earlier = "nxt".equals(freshType);
        String bound = earlier ? end : start;
        boolean none = bound == null || bound.length() == 0;
        List<Affair> found = new ArrayList<Affair>();
        int count = 0;
        for (Affair a : affairs.values()) {
            if (!user.equals(a.starter) && !acted(a, user)) {
                continue;
            }
            count++;
            if (none || (earlier ? a.updated.compareTo(bound) < 0 : a.updated.compareTo(bound) > 0)) {
                found.add(a);
            }
        }
        Collections.sort(found, new UpdateOrder());
        int from = earlier || none ? Math.max(0, found.size() - 20) : 0;
        List<Object> newList = new ArrayList<Object>();
        for (int i = from; i < Math.min(found.size(), from + 20); i++) {
            newList.add(m("id", String.valueOf(found.get(i).id), "updateTime", found.get(i).updated));
        }
        return m("sucess", true, "result", m("dataCount", String.valueOf(count), "newList", newList));
    }

    /** The user gave an opinion on the affair: submitted, agreed, refused, returned or signed. */
    static boolean acted(Affair a, String user) {
        for (Opinion o : a.opinions) {
            if (user.equals(o.user)) {
                return true;
            }
        }
        return false;
    }

    /** Oldest update first. */
    static final class UpdateOrder implements Comparator<Affair> {
        public int compare(Affair a, Affair b) {
            return a.updated.compareTo(b.updated);
        }
    }
}
