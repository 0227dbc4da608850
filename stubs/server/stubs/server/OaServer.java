/*
 * Replacement for the OA server the app talks to (which can't be had): a JDK HttpServer on a free
 * loopback port that serves every path ServerApi, AccountChecker, ConfigHelper, the upgrade check,
 * the feedback form and the map pictures and coordinate conversion (LocationHelper) use, answering
 * from the state in OaData; ippush/ goes to PushHandler. Start it with OaServer.start() and point
 * the app's "server_url" preference at url().
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class OaServer implements HttpHandler {

    private final HttpServer http;

    final OaData data = new OaData();

    /** Feedback texts received ("user: text"). */
    final List<String> feedback = new ArrayList<String>();

    private OaServer(HttpServer http) {
        this.http = http;
    }

    public static OaServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        OaServer server = new OaServer(http);
        http.createContext("/", server);
        http.createContext("/ippush/", new PushHandler(server));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        server.data.baseUrl = server.url();
        server.data.seed();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Publishes a version of an app package, which the upgrade check then offers to older ones;
     * force "1" makes the update mandatory.
     */
    public synchronized void publishApp(String pkg, String versionCode, String versionName, String force) {
        String[] old = data.apps.get(pkg);
        data.apps.put(pkg, new String[] { versionCode, versionName, old == null ? pkg : old[2],
                old == null ? "" : old[3], force });
    }

    /** Publishes a notice (from 行政部, no attachment); returns its id. */
    public synchronized long addNotice(String title) {
        return data.addNotice(title, "1", "行政部", title, null, null).id;
    }

    /** Withdraws a notice, as when it is deleted on the server. */
    public synchronized void deleteNotice(long id) {
        data.notices.remove(id);
    }

    /** Install statistics received so far: {account, pkgName, version, model}. */
    public synchronized List<String[]> installs() {
        return new ArrayList<String[]>(data.installs);
    }

    /** Feedback received so far ("user: text"). */
    public synchronized List<String> feedback() {
        return new ArrayList<String>(feedback);
    }

    /** Changes an account's password, as an administrator does on the server. */
    public synchronized void setPassword(String account, String password) {
        data.user(account).password = password;
    }

    // ---- HTTP plumbing

    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<String, String>();
            decode(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[][] file = new byte[2][];
            if (type != null && type.startsWith("multipart/form-data")) {
                file = filePart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                decode(new String(body, "UTF-8"), p);
            }
            Object answer;
            synchronized (this) {
                answer = route(ex.getRequestURI().getPath().substring(1), p, file);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "404".getBytes("UTF-8"));
            } else if (answer instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) answer);
            } else if (answer instanceof String) {
                String text = (String) answer;
                send(ex, 200, text.startsWith("<") ? "text/xml;charset=UTF-8" : "text/plain;charset=UTF-8",
                        text.getBytes("UTF-8"));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", json(answer).getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void decode(String form, Map<String, String> into) throws IOException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                // a repeated name (formula fields) keeps its first value
                if (!into.containsKey(key)) {
                    into.put(key, value);
                }
            }
        }
    }

    /** {file name, bytes} of the first part with a filename, or two nulls. */
    private static byte[][] filePart(byte[] body, String boundary) throws IOException {
        String text = new String(body, "ISO-8859-1");
        int start = text.indexOf("filename=\"");
        if (start < 0) {
            return new byte[2][];
        }
        int nameEnd = text.indexOf('"', start + 10);
        String name = URLDecoder.decode(new String(text.substring(start + 10, nameEnd).getBytes("ISO-8859-1"),
                "UTF-8"), "UTF-8");
        int dataStart = text.indexOf("\r\n\r\n", nameEnd) + 4;
        int dataEnd = text.indexOf("\r\n--" + boundary, dataStart);
        return new byte[][] { name.getBytes("UTF-8"), text.substring(dataStart, dataEnd).getBytes("ISO-8859-1") };
    }

    // ---- JSON and XML

    static String json(Object o) {
        if (o == null) {
            return "null";
        }
        if (o instanceof Number || o instanceof Boolean) {
            return String.valueOf(o);
        }
        StringBuffer sb = new StringBuffer();
        if (o instanceof Map) {
            sb.append('{');
            for (Iterator i = ((Map) o).entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                if (!(e.getValue() instanceof OaData.Affair)) {
                    sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
                }
            }
            return sb.append('}').toString();
        }
        if (o instanceof Collection) {
            for (Object item : (Collection) o) {
                sb.append(sb.length() > 0 ? "," : "").append(json(item));
            }
            return "[" + sb + "]";
        }
        String s = String.valueOf(o);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- routing

    private static long num(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.length() == 0 ? 0 : Long.parseLong(v.trim());
    }

    private static Map<String, String> fields(String json) {
        Map<String, String> map = new HashMap<String, String>();
        if (json == null) {
            return map;
        }
        // {"id":"value",...} as ServerApi writes it (string values)
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\":\"((?:[^\"\\\\]|\\\\.)*)\"")
                .matcher(json);
        while (m.find()) {
            map.put(m.group(1), m.group(2).replace("\\\"", "\"").replace("\\n", "\n").replace("\\/", "/")
                    .replace("\\\\", "\\"));
        }
        return map;
    }

    private Object route(String path, Map<String, String> p, byte[][] file) throws IOException {
        String user = p.get("userName");
        if (user != null && user.indexOf('@') < 0 && p.get("domain") != null) {
            // the upload names the account and its domain apart
            user = user + "@" + p.get("domain");
        }
        OaData d = data;
        if (path.equals("OTA/getUpgradeApp")) {
            return upgrade(p);
        }
        if (path.startsWith("OTA/apk/")) {
            String[] app = d.apps.get(path.substring(8).replace(".apk", ""));
            return app == null ? null : ("apk " + app[2] + " " + app[1]).getBytes("UTF-8");
        }
        if (path.equals("ag/coord/convert")) {
            // map coordinates of a GPS position (the map here uses GPS coordinates as they are)
            return OaData.m("error", 0, "x", base64(p.get("x")), "y", base64(p.get("y")));
        }
        if (path.equals("staticimage")) {
            return mapImage((int) num(p, "width"), (int) num(p, "height"), p.get("markers"));
        }
        if (path.equals("oa/feedback")) {
            feedback.add(p.get("userId") + ": " + p.get("feedback"));
            return OaData.m("success", true, "count", feedback.size());
        }
        if (path.equals("oa/stats/install")) {
            d.installs.add(new String[] { p.get("account"), p.get("pkgName"), p.get("version"), p.get("mod") });
            return OaData.m("success", true, "count", d.installs.size());
        }
        if (path.equals("oa/login")) {
            return login(p.get("account") + "@" + p.get("domain"), p.get("password"), p.get("domain"));
        }
        if (path.equals("oa/platform/check")) {
            boolean has = d.platforms.contains(p.get("platformName"));
            return OaData.m("success", true, "result", OaData.m("isHas", has ? "1" : "0", "msg", has ? "平台已存在"
                    : "平台可以开通"));
        }
        if (path.equals("oa/platform/createUser")) {
            return createUser(p.get("user"), p.get("password"), p.get("confirm"));
        }
        if (path.equals("oa/attachment/download")) {
            OaData.Att att = d.findAtt(p.get("fileAsName"));
            return att == null ? null : att.data;
        }
        if (path.equals("oa/notice/page")) {
            OaData.Notice n = d.notices.get(num(p, "noticeId"));
            return n == null ? null : "<html><body><h3>" + xml(n.title) + "</h3><p>" + xml(n.text) + "</p></body></html>";
        }
        if (d.user(user) == null) {
            return path.startsWith("oa/notice") || path.startsWith("oa/users") ? "<r><result>false</result>"
                    + "<is-need-login>true</is-need-login><error-type>1</error-type><error-message>用户未登录"
                    + "</error-message></r>" : OaData.m("success", false, "sucess", false, "message", "用户未登录");
        }
        if (path.equals("oa/user/info")) {
            return OaData.m("success", true, "appName", "35OA", "appId", "com.c35.mtd.oa", "appTag", "oa", "appUrl",
                    d.baseUrl + "ippush/", "appDesc", d.user(user).name + "的推送", "appCode", "oa");
        }
        if (path.equals("oa/pending/updates")) {
            return d.pending(user, p.get("from"));
        }
        if (path.equals("oa/mine/updates")) {
            return d.mine(user, p.get("freshType"), p.get("start"), p.get("end"));
        }
        if (path.equals("oa/affair/detail")) {
            return d.detail(user, num(p, "id"), p.get("type"));
        }
        if (path.equals("oa/affair/data")) {
            return d.data(user, num(p, "id"), (int) num(p, "affairType"));
        }
        if (path.equals("oa/affair/transact")) {
            return d.transact(user, num(p, "affairId"), p.get("remark"), fields(p.get("fields")), p.get("message"),
                    p.get("specialRemark"), (int) num(p, "level"), p.get("location"), p.get("latLng"));
        }
        if (path.equals("oa/affair/start")) {
            return d.startAffair(user, num(p, "taskId"), fields(p.get("fields")), p.get("message"),
                    p.get("specialRemark"), (int) num(p, "level"), p.get("number"), p.get("location"), p.get("latLng"));
        }
        if (path.equals("oa/affair/nextNodeUsers")) {
            return d.nextNodeUsers(user, num(p, "taskId"), p.get("nodeName"), p.get("keyword"), p.get("pageType"),
                    (int) num(p, "page"));
        }
        if (path.equals("oa/affair/transfer")) {
            return d.transfer(user, num(p, "taskId"), p.get("nodeName"), p.get("signers"));
        }
        if (path.equals("oa/affair/refuse")) {
            return d.refuse(user, num(p, "affairId"), p.get("message"));
        }
        if (path.equals("oa/affair/rollback")) {
            return d.rollback(user, num(p, "affairId"), p.get("message"), p.get("stepId"));
        }
        if (path.equals("oa/affair/recall")) {
            return d.recall(user, num(p, "affairId"));
        }
        if (path.equals("oa/affair/terminate")) {
            return d.terminate(user, num(p, "taskInstanceId"));
        }
        if (path.equals("oa/affair/delete")) {
            return d.delete(user, num(p, "taskInstanceId"));
        }
        if (path.equals("oa/affair/urge")) {
            return d.urge(user, num(p, "affairId"));
        }
        if (path.equals("oa/affair/remark")) {
            return d.remark(user, num(p, "taskId"), p.get("remark"));
        }
        if (path.equals("oa/affair/fieldQuery")) {
            return d.fieldQuery(num(p, "processInstanceId"), p.get("fieldId"), p.get("type"));
        }
        if (path.equals("oa/form/formula")) {
            try {
                String value = String.valueOf(new Formula(p.get("formula"), p).sum());
                return OaData.m("success", true, "value", value.endsWith(".0") ? value.substring(0, value.length() - 2)
                        : value);
            } catch (RuntimeException e) {
                return OaData.fail(0, "公式错误");
            }
        }
        if (path.equals("oa/attachment/upload")) {
            return file[0] == null ? OaData.fail(0, "没有文件") : d.upload(user, p.get("archiveId"),
                    p.get("taskInstanceId"), new String(file[0], "UTF-8"), file[1]);
        }
        if (path.equals("oa/attachment/delete")) {
            return d.deleteAtt(user, num(p, "attachmentId"));
        }
        if (path.equals("oa/notices")) {
            return notices(user, p.get("localIds"));
        }
        if (path.equals("oa/notice/detail")) {
            return notice(user, num(p, "noticeId"));
        }
        if (path.equals("oa/users/search")) {
            return searchUsers(user, (int) num(p, "pageSize"), (int) num(p, "page"), p.get("keyword"));
        }
        if (path.equals("oa/entrust/consign")) {
            return d.consign(user, num(p, "agentId"), num(p, "taskInstanceId"));
        }
        if (path.equals("oa/entrust/agents")) {
            List<Object> agents = new ArrayList<Object>();
            for (OaData.User u : d.users.values()) {
                if (!u.account.equals(user)) {
                    agents.add(OaData.m("id", u.id, "name", u.name, "department", u.dept));
                }
            }
            return OaData.m("success", true, "agents", agents);
        }
        if (path.equals("oa/entrust/create")) {
            return d.createEntrust(user, p.get("processIds"), num(p, "agentId"));
        }
        if (path.equals("oa/entrust/list")) {
            return d.entrustList(user);
        }
        if (path.equals("oa/entrust/operate")) {
            return d.operateEntrust(user, p.get("entrustId"), p.get("operation"));
        }
        if (path.equals("oa/entrust/groups")) {
            return d.groups();
        }
        if (path.equals("oa/entrust/flows")) {
            return d.entrustFlows(user, p.get("groupIds"));
        }
        if (path.equals("oa/flows/ids")) {
            return d.flows.keySet().toString().replaceAll("[\\[\\] ]", "");
        }
        if (path.equals("oa/flows/list")) {
            List<Object> list = new ArrayList<Object>();
            for (String id : p.get("ids").split(",")) {
                OaData.Flow f = id.length() == 0 ? null : d.flows.get(Long.valueOf(id));
                if (f != null) {
                    list.add(OaData.m("f_id", String.valueOf(f.id), "f_name", f.name, "f_category", f.category,
                            "f_sort", String.valueOf(f.id), "f_isnormal", String.valueOf(f.normal)));
                }
            }
            return OaData.m("success", true, "dataList", list);
        }
        if (path.equals("oa/efficiency")) {
            return d.efficiency(user);
        }
        return null;
    }

    private static String base64(String text) throws IOException {
        return java.util.Base64.getEncoder().encodeToString(String.valueOf(text).getBytes("UTF-8"));
    }

    /** A width x height PNG: a plain map ground with a red mark where the marker's longitude falls. */
    private static byte[] mapImage(int width, int height, String marker) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(width, 1),
                Math.max(height, 1), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xE8E4D8));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        double lng = marker == null ? 0 : Double.parseDouble(marker.split(",")[0]);
        g.setColor(java.awt.Color.RED);
        g.fillOval((int) ((lng + 180) / 360 * image.getWidth()) - 4, image.getHeight() / 2 - 4, 8, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Object login(String account, String password, String domain) {
        OaData.User u = data.user(account);
        if (u == null || !u.password.equals(password)) {
            return OaData.m("sucess", "false", "result", OaData.m("code", u == null ? "12902" : "12901"));
        }
        return OaData.m("sucess", "true", "result", OaData.m("userName", u.account, "realName", u.name, "pushStatus",
                data.platforms.contains(domain) ? "1" : "0"));
    }

    private Object createUser(String account, String password, String phone) {
        if (account == null || account.indexOf('@') < 1 || password == null || password.length() == 0) {
            return OaData.m("success", false, "message", "用户名或密码为空", "result", OaData.m("isHas", "0", "msg", ""));
        }
        if (data.user(account) != null) {
            return OaData.m("success", true, "result", OaData.m("isHas", "1", "msg", "用户已存在"));
        }
        String domain = account.substring(account.indexOf('@') + 1);
        data.addUser(account, password, account.substring(0, account.indexOf('@')), "体验部");
        if (!data.platforms.contains(domain)) {
            data.platforms.add(domain);
        }
        return OaData.m("success", true, "result", OaData.m("isHas", "0", "msg", "用户已创建"));
    }

    private Object upgrade(Map<String, String> p) {
        String[] app = data.apps.get(p.get("pkgName"));
        long have = num(p, "pkgVersion");
        boolean newer = app != null && Long.parseLong(app[0]) > have;
        String apk = data.baseUrl + "OTA/apk/" + p.get("pkgName") + ".apk";
        if ("true".equals(p.get("json"))) {
            return newer ? OaData.m("result", "200", "force", app[4], "softName", app[2], "url", apk, "desc", app[3],
                    "softVer", app[1], "versionCode", Integer.valueOf(app[0])) : OaData.m("result", "404", "force",
                    "0", "softName", "", "url", "", "desc", "", "softVer", "", "versionCode", 0);
        }
        return newer ? apk + "," + app[4] : "404";
    }

    /** New notices (add), notices changed since the user read them (mod), gone local ids (del). */
    private String notices(String user, String localIds) {
        Map<Long, Integer> seen = data.noticeSeen.get(user);
        StringBuffer sb = new StringBuffer("<r><result>true</result><dataCount>" + data.notices.size() + "</dataCount>");
        List<String> local = new ArrayList<String>();
        for (String id : (localIds == null ? "" : localIds).split(",")) {
            if (id.trim().length() > 0) {
                local.add(id.trim());
            }
        }
        for (OaData.Notice n : data.notices.values()) {
            String flag = !local.contains(String.valueOf(n.id)) ? "add" : seen != null && seen.containsKey(n.id)
                    && seen.get(n.id) < n.version ? "mod" : null;
            if (flag != null) {
                sb.append("<notice><id>" + n.id + "</id><flag>" + flag + "</flag></notice>");
            }
        }
        for (String id : local) {
            if (!data.notices.containsKey(Long.valueOf(id))) {
                sb.append("<notice><id>" + id + "</id><flag>del</flag></notice>");
            }
        }
        return sb.append("</r>").toString();
    }

    private String notice(String user, long id) {
        OaData.Notice n = data.notices.get(id);
        if (n == null) {
            return "<r><result>false</result><is-need-login>false</is-need-login><error-type>2</error-type>"
                    + "<error-message>公告不存在</error-message></r>";
        }
        if (!data.noticeSeen.containsKey(user)) {
            data.noticeSeen.put(user, new HashMap<Long, Integer>());
        }
        data.noticeSeen.get(user).put(id, n.version);
        StringBuffer sb = new StringBuffer("<r><result>true</result><notice><noticeID>" + n.id + "</noticeID><noticeName>"
                + xml(n.title) + "</noticeName><noticeType>" + n.type + "</noticeType><creatorName>" + xml(n.creator)
                + "</creatorName><createDate>" + n.created + "</createDate><content>" + xml(n.text)
                + "</content><endDate></endDate><attachCount>" + n.atts.size()
                + "</attachCount><hasImage>0</hasImage>");
        for (OaData.Att att : n.atts) {
            sb.append("<attachment><attchID>" + att.id + "</attchID><alias>" + xml(att.asName) + "</alias><attachName>"
                    + xml(att.name) + "</attachName><attachType>" + att.name.substring(att.name.lastIndexOf('.') + 1)
                    + "</attachType><attachSize>" + att.data.length + "</attachSize><attachURL>" + xml(data.baseUrl
                    + "oa/attachment/download?fileAsName=" + att.asName) + "</attachURL></attachment>");
        }
        return sb.append("</notice></r>").toString();
    }

    private String searchUsers(String user, int pageSize, int page, String keyword) {
        List<OaData.User> found = new ArrayList<OaData.User>();
        for (OaData.User u : data.users.values()) {
            if (!u.account.equals(user) && (keyword == null || u.name.contains(keyword) || u.account.contains(keyword)
                    || u.dept.contains(keyword))) {
                found.add(u);
            }
        }
        pageSize = pageSize <= 0 ? 10 : pageSize;
        page = Math.max(1, page);
        StringBuffer sb = new StringBuffer("<r><result>true</result><dataCount>" + found.size() + "</dataCount><pageNum>"
                + page + "</pageNum><pageCount>" + ((found.size() + pageSize - 1) / pageSize) + "</pageCount>");
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            OaData.User u = found.get(i);
            sb.append("<user><userId>" + u.id + "</userId><userName>" + xml(u.name) + "</userName><deptName>"
                    + xml(u.dept) + "</deptName></user>");
        }
        return sb.append("</r>").toString();
    }

    /** + - * / ( ) numbers, field names (their values) and SUM(a,b,..) over the posted fields. */
    static final class Formula {
        private final String s;
        private final Map<String, String> values;
        private int i;

        Formula(String s, Map<String, String> values) {
            this.s = s.replace(" ", "");
            this.values = values;
        }

        double sum() {
            double v = product();
            while (i < s.length() && (s.charAt(i) == '+' || s.charAt(i) == '-')) {
                v = s.charAt(i++) == '+' ? v + product() : v - product();
            }
            return v;
        }

        private double product() {
            double v = factor();
            while (i < s.length() && (s.charAt(i) == '*' || s.charAt(i) == '/')) {
                v = s.charAt(i++) == '*' ? v * factor() : v / factor();
            }
            return v;
        }

        private double factor() {
            char c = s.charAt(i);
            if (c == '-') {
                i++;
                return -factor();
            }
            if (c == '(') {
                i++;
                double v = sum();
                i++;
                return v;
            }
            int start = i;
            if (Character.isDigit(c) || c == '.') {
                while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
                    i++;
                }
                return Double.parseDouble(s.substring(start, i));
            }
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
                i++;
            }
            String name = s.substring(start, i);
            if (name.equalsIgnoreCase("SUM") && i < s.length() && s.charAt(i) == '(') {
                i++;
                double v = sum();
                while (s.charAt(i) == ',') {
                    i++;
                    v += sum();
                }
                i++;
                return v;
            }
            String value = values.get(name);
            if (value == null) {
                throw new IllegalArgumentException(name);
            }
            return value.length() == 0 ? 0 : Double.parseDouble(value);
        }
    }
}
