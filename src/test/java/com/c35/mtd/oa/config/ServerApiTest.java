/*
 * Exercises ServerApi and neighbouring helpers (AgentService, ConfigHelper, UpgradeChecker,
 * HttpPostHelper, AccountChecker) over real HTTP against a stub OaServer that is started fresh for
 * each test. startServer stores the server's URL in the server preferences before fetching the api
 * instance, and use() switches the app's current user, so tests call use() before calls whose
 * result depends on who is logged in. startLeave and pendingOf chain calls into a workflow: submit
 * a form as zhangsan, look up the next node's users, transfer, then find the new item in a user's
 * pending list. Assertions check result codes, messages, statuses and list sizes after each
 * change.
 */
package com.c35.mtd.oa.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentValues;
import android.content.Context;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.entity.AffairDetails;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.entity.ConsigneeList;
import com.c35.mtd.oa.entity.EntrustItem;
import com.c35.mtd.oa.entity.FormData;
import com.c35.mtd.oa.entity.FormItem;
import com.c35.mtd.oa.entity.LoginResponse;
import com.c35.mtd.oa.entity.MyEfficiencyResponse;
import com.c35.mtd.oa.entity.NextNodeListResult;
import com.c35.mtd.oa.entity.NextNodeResult;
import com.c35.mtd.oa.entity.Notice;
import com.c35.mtd.oa.entity.NoticeDetailResponse;
import com.c35.mtd.oa.entity.NoticeListResult;
import com.c35.mtd.oa.entity.TaskListResponse;
import com.c35.mtd.oa.entity.TaskSubmitResult;
import com.c35.mtd.oa.entity.UpdatableItem;
import com.c35.mtd.oa.entity.UploadResult;
import com.c35.mtd.oa.entity.UserListResponse;
import com.c35.mtd.oa.entity.UserProfile;
import com.c35.mtd.oa.service.ConfigHelper;
import com.c35.mtd.oa.util.UpgradeChecker;

import stubs.server.OaServer;

/**
 * ServerApi and its neighbours against the replacement OA server (stubs/server), one test per
 * family of calls. The server is seeded with 张三 (zhangsan), 李四 (lisi), 王五 (wangwu) and 赵六
 * (zhaoliu) @test.oa, password 123456, and the quick-experience account; a leave request of 张三 waits for 李四 and an expense claim
 * for 赵六.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private OaServer server;

    private Context context;

    private ServerApi api;

    /**
     * Each test gets its own server; the URL is written to the server preferences before
     * ServerApi.getInstance is called.
     */
    @Before
    public void startServer() throws Exception {
        server = OaServer.start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("server", 0).edit().putString("server_url", server.url()).commit();
        api = ServerApi.getInstance(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Makes account@test.oa the app's current user. */
    private String use(String account) {
        // Returns the full account string, which attachmentsUploadDownloadDelete passes on as the
        // user name.
        return AppStart.use(context, account);
    }

    /** The affair that last reached user. */
    private long pendingOf(String user) {
        // An empty since-time asks for all pending items; the last entry of newTasks is taken, so
        // this requires at least one pending item, and an empty list throws.
        TaskListResponse list = api.getUpdates("", user);
        assertTrue(list.isValid());
        return ((UpdatableItem) list.newTasks.get(list.newTasks.size() - 1)).id;
    }

    /**
     * Wraps one write field with its value in a single-entry list, the shape the submit calls
     * take.
     */
    private static ArrayList fields(AffairEntity affair, String id, String value) {
        ArrayList list = new ArrayList();
        list.add(new LabeledEntity(affair.writeFields.get(id), value));
        return list;
    }

    /** Starts a leave request of days as zhangsan and hands it to lisi; returns its id. */
    private long startLeave(String days) {
        use("zhangsan");
        // getTempAffair(1, 3) yields a blank form of type 3 that starts a new leave request.
        AffairEntity form = api.getTempAffair(1, 3);
        ArrayList values = fields(form, "days", days);
        values.add(new LabeledEntity(form.writeFields.get("kind"), "事假"));
        // The submit must come first: its result carries the taskId that the transition and
        // transfer calls need.
        TaskSubmitResult sent = api.submitArchive(form.taskId, values, "有事", "", "2", "", "", "0,0");
        assertTrue(sent.message, sent.isSuccess());
        NextNodeListResult lisi = api.getTaskTransitions(sent.taskId, "部门审批", "", "SINGLE_PAGE", 1);
        // Transfers to the first user offered for 部门审批, which is lisi on the seeded server.
        assertTrue(api.transferTask(sent.taskId, "部门审批", String.valueOf(lisi.users.get(0).id)).isSuccess());
        return sent.taskId;
    }

    @Test
    public void loginAndExperiencePlatform() {
        LoginResponse ok = api.login("lisi", "123456", "test.oa");
        assertTrue(ok.isSuccess());
        assertEquals("lisi@test.oa", ok.userName);
        assertEquals("李四", ok.realName);
        assertEquals(0, ok.code);
        assertEquals("操作成功", ok.message);
        // A wrong password fails with code 12901, not with null; null is kept for an unreachable
        // server.
        LoginResponse bad = api.login("lisi", "wrong", "test.oa");
        assertFalse(bad.isSuccess());
        assertEquals(12901, bad.code);

        use("lisi");
        assertTrue(api.checkNetworkLogin("no"));
        assertTrue(api.getUserInfo().hasPushConfig());

        // Trial sequence: the domain flag reads "0" before any trial login, the first
        // loginExperience returns "0" and a repeat returns "1", and afterwards the domain flag
        // reads "1" as well.
        assertEquals("0", api.getExperienceDomain("abc.platform.example").check.getFlag());
        assertEquals("0", api.loginExperience("amy@abc.platform.example", "pw", "pw").check.getFlag());
        assertEquals("1", api.loginExperience("amy@abc.platform.example", "pw", "pw").check.getFlag());
        assertEquals("1", api.getExperienceDomain("abc.platform.example").check.getFlag());
        // a user of a trial platform logs in with the trial flag as code
        assertEquals(1, api.login("amy", "pw", "abc.platform.example").code);
        // The quick-experience account is seeded on the stub server, so it logs in like a normal
        // user.
        assertTrue(api.login("demo_user", "YOUR_PASSWORD", "demo.example").isSuccess());
    }

    @Test
    public void pendingAndOwnLists() {
        TaskListResponse all = api.getUpdates("", "lisi@test.oa");
        assertEquals(1, all.newTasks.size());
        long id = pendingOf("lisi@test.oa");
        // Asking again with the item's own updateTime as since-time moves it from newTasks to
        // oldTasks.
        String seen = ((UpdatableItem) all.newTasks.get(0)).updateTime;
        TaskListResponse later = api.getUpdates(seen, "lisi@test.oa");
        assertEquals(0, later.newTasks.size());
        assertEquals(id, ((UpdatableItem) later.oldTasks.get(0)).id);

        TaskListResponse mine = api.getPagedUpdates("pre", "", "", "zhangsan@test.oa");
        // dataCount comes back as a string, so it is compared with "2".
        assertEquals("2", mine.dataCount);
        assertEquals(2, mine.newTasks.size());
        // "pre" asks for what is newer than the newest held, "nxt" for what is older than the oldest
        assertEquals(0, api.getPagedUpdates("pre", "2999-01-01 00:00:00", "2000-01-01 00:00:00",
                "zhangsan@test.oa").newTasks.size());
        assertEquals(0, api.getPagedUpdates("nxt", "2999-01-01 00:00:00", "2000-01-01 00:00:00",
                "zhangsan@test.oa").newTasks.size());
        // The same affair reads status 0 in zhangsan's "m" view and status 1 in lisi's "p" view.
        assertEquals(0, api.getAffairDetail(id, "m", "zhangsan@test.oa").task.status);

        AffairDetails detail = api.getAffairDetail(id, "p", "lisi@test.oa");
        assertEquals(1, detail.task.status);
        assertEquals(String.valueOf(id), detail.task.queryKey);
        assertEquals("张三", detail.task.extra);
        assertEquals("部门审批", detail.task.groupName);
        // Two progress entries, the second still 办理中.
        assertEquals(2, detail.progress.size());
        assertEquals("办理中", detail.progress.get(1).state);
        assertEquals("开始", detail.steps.get(0).stepName);
    }

    @Test
    public void affairDetailAndTransactToTheEnd() {
        use("lisi");
        long id = pendingOf("lisi@test.oa");
        AffairEntity affair = api.getAffairData(id, 0);
        assertTrue(affair.isValid());
        assertTrue(affair.canAgree());
        assertEquals("天数：2", affair.memo1);
        assertEquals("opinion", affair.writeFields.get("opinion").id);
        assertEquals(2, affair.viewFields.size());
        // An unknown affair id gives code 60302; deleteAffair below leads to the same code.
        assertEquals(60302, api.getAffairData(999, 0).code);

        TaskSubmitResult next = api.startProcess(affair.affairId, "", "1", fields(affair, "opinion", "准"), "", "",
                "", "", "0,0");
        assertEquals("总经理审批", next.nodes.get(0));
        NextNodeResult nodeInfo = new NextNodeResult();
        // copyFrom moves the submit result into a NextNodeResult, whose first auto-select flag is
        // "1".
        nodeInfo.copyFrom(next);
        assertEquals("1", nodeInfo.autoSelectFlags.get(0));
        ConsigneeList consignees = new ConsigneeList();
        consignees.addAll(api.getTaskTransitions(nodeInfo.taskId, "总经理审批", "", "ALL_PAGE", 1));
        assertEquals("0", consignees.selectType);
        assertEquals("王五", consignees.consignees.get(0).name);
        // A transfer with no user id fails, so a consignee must be chosen first.
        assertFalse(api.transferTask(nodeInfo.taskId, "总经理审批", "").isSuccess());
        assertTrue(api.transferTask(nodeInfo.taskId, "总经理审批", String.valueOf(consignees.consignees.get(0).id))
                .isSuccess());
        // the last node ends the affair; a second submit finds it done
        use("wangwu");
        // wangwu handles the last node: no further nodes come back, and the message reads 操作成功.
        TaskSubmitResult done = api.startProcess(id, "", "1", new ArrayList(), "", "", "", "", "");
        assertTrue(done.nodes.isEmpty());
        assertEquals("操作成功", done.message);
        // The repeat submit still returns a result whose message contains 已被办理 after its start,
        // not at index 0.
        assertTrue(api.startProcess(id, "", "1", new ArrayList(), "", "", "", "", "").message.indexOf("已被办理") > 0);
        assertEquals(1, api.getAffairData(id, 0).finished);
        assertEquals(2, api.getAffairDetail(id, "m", "zhangsan@test.oa").task.status);
        use("zhangsan");
        // After the affair has ended, getProcessHistory returns -259, where it returned 0 on a
        // running affair.
        assertEquals(-259, api.getProcessHistory(id, new ArrayList()).code);
    }

    @Test
    public void newAffairNeedsItsRequiredFields() {
        use("zhangsan");
        AffairEntity form = api.getTempAffair(1, 3);
        assertEquals(3, form.type);
        // Submitting with no field values fails, and the message names the missing 天数 field.
        TaskSubmitResult missing = api.submitArchive(form.taskId, new ArrayList(), "", "", "1", "", "", "");
        assertFalse(missing.isSuccess());
        assertTrue(missing.message.contains("天数"));
        long id = startLeave("3");
        assertEquals(id, pendingOf("lisi@test.oa"));
        assertEquals("天数：3", api.getAffairDetail(id, "p", "lisi@test.oa").task.extraTwo);
    }

    @Test
    public void sendBackRecallRefuseTerminateDeleteUrgeRemark() {
        long id = startLeave("1");
        use("zhangsan");
        assertEquals(0, api.getProcessHistory(id, new ArrayList()).code);
        // After the getProcessHistory call, urgeCount reads 1.
        assertEquals(1, api.getAffairData(id, 0).urgeCount);
        // sendOpinion succeeds and moves the affair to status 3.
        assertTrue(api.sendOpinion(id, "", new ArrayList()).isSuccess());
        assertEquals(3, api.getAffairData(id, 0).status);
        use("lisi");
        assertFalse(api.addRemark(999, "x").isSuccess());
        assertTrue(api.addRemark(id, "请尽快").isSuccess());

        // The item lisi received last, which a send-back then moves to status 3 as well.
        long other = pendingOf("lisi@test.oa");
        use("lisi");
        assertTrue(api.sendBackStep(other, "重填", new ArrayList(), "").isSuccess());
        assertEquals(3, api.getAffairData(other, 0).status);
        // saveOpinion fails on the sent-back item, yet succeeds on the fresh request below and
        // sets status 0.
        assertFalse(api.saveOpinion(other, "不同意", new ArrayList()).isSuccess());

        long third = startLeave("5");
        use("lisi");
        assertTrue(api.saveOpinion(third, "不同意", new ArrayList()).isSuccess());
        assertEquals(0, api.getAffairData(third, 0).status);
        use("zhangsan");
        // getProcessInfo fails on the status-0 request and succeeds on the status-3 one, after
        // which zhangsan's view reads status 1.
        assertFalse(api.getProcessInfo(String.valueOf(third)).isSuccess());
        assertTrue(api.getProcessInfo(String.valueOf(id)).isSuccess());
        assertEquals(1, api.getAffairDetail(id, "m", "zhangsan@test.oa").task.status);
        // Deletion fails for the status-0 request and succeeds for the sent-back one, which then
        // reads as unknown (60302).
        assertFalse(api.deleteAffair(String.valueOf(third)).isSuccess());
        assertTrue(api.deleteAffair(String.valueOf(other)).isSuccess());
        assertEquals(60302, api.getAffairData(other, 0).code);
    }

    @Test
    public void attachmentsUploadDownloadDelete() throws Exception {
        String user = use("zhaoliu");
        long id = pendingOf(user);
        // The upload goes through a hand-built multipart POST to the upload URL with task, user
        // and domain in the query string, not through ServerApi.
        HttpURLConnection c = (HttpURLConnection) new URL(ServerApi.getUploadUrl() + "&taskInstanceId=" + id
                + "&userName=" + user + "&domain=test.oa").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // The boundary declared here must match the "--******" markers written below, including
        // the closing "--******--".
        c.setRequestProperty("Content-Type", "multipart/form-data;boundary=******");
        DataOutputStream out = new DataOutputStream(c.getOutputStream());
        out.writeBytes("--******\r\nContent-Disposition: form-data; name=\"file\"; filename=\"bill.txt\"\r\n\r\n");
        out.write("发票123".getBytes("UTF-8"));
        out.writeBytes("\r\n--******--\r\n");
        out.close();
        UploadResult uploaded = new UploadResult();
        uploaded.parse(c.getInputStream());
        Attachment att = uploaded.attachments.get(0);
        assertEquals("bill.txt", att.fileName);
        // Size is in bytes: two Chinese characters at 3 bytes each plus three digits gives 9.
        assertEquals(9, att.size);

        HttpResponse response = api.requestGet(ServerApi.getDownloadUrl() + "?fileAsName=" + att.fileAsName);
        assertArrayEquals("发票123".getBytes("UTF-8"), HttpHelper.readBytes(response.getEntity().getContent()));
        // A download of an unknown file name gives null rather than an empty response.
        assertNull(api.requestGet(ServerApi.getDownloadUrl() + "?fileAsName=none"));
        assertEquals(1, api.getAffairData(id, 0).attachments.size());

        use("lisi");
        // lisi gets code 60202 for zhaoliu's attachment; zhaoliu succeeds once, and a second call
        // then gives 60201.
        assertEquals(60202, api.getAttachmentFile(att.id).code);
        use("zhaoliu");
        assertTrue(api.getAttachmentFile(att.id).isSuccess());
        assertEquals(60201, api.getAttachmentFile(att.id).code);
    }

    @Test
    public void noticesListDetailAndDeletion() {
        NoticeListResult list = api.getNotices("pre", "", "", "", "lisi@test.oa");
        assertEquals("2", list.dataCount);
        assertEquals(2, list.notices.size());
        long id = ((Notice) list.notices.get(0)).noticeId;
        NoticeDetailResponse detail = api.getNoticeDetail(id, "lisi@test.oa");
        assertEquals("放假通知", detail.notice.noticeName);
        assertEquals("国庆放假七天。", detail.notice.noticeContent);
        assertEquals("1", detail.notice.attachCount);
        assertEquals("安排.txt", detail.notice.attachments.get(0).attachName);
        // The fourth argument lists held ids, comma-terminated. The held existing notice is left
        // out, so 1 of 2 comes back, and 999, which the server lacks, is reported in
        // deletedNotices.
        NoticeListResult again = api.getNotices("pre", "", "", id + ",999,", "lisi@test.oa");
        assertEquals(1, again.notices.size());
        assertEquals(999, ((Notice) again.deletedNotices.get(0)).noticeId);
        // Id 5 is not one of the seeded notices, so the detail call fails.
        assertFalse(api.getNoticeDetail(5, "lisi@test.oa").isSuccess());
    }

    @Test
    public void entrustAgentsAndStandingEntrust() {
        use("lisi");
        // dataCount counts all 4 users while this page holds 2.
        UserListResponse users = AgentService.getInstance(context).getAgentList(2, 1, "");
        assertEquals(4, users.dataCount);
        assertEquals(2, users.users.size());
        assertEquals(1, api.searchUsers(10, 1, "财务").users.size());
        assertTrue(api.getAgentInfo().hasAgents);

        long zhaoliu = api.searchUsers(10, 1, "赵六").users.get(0).id;
        assertEquals("10,20", api.getDeptName("lisi@test.oa"));
        List<EntrustItem> flows = api.getProcessExtra("10,", "lisi@test.oa").items;
        assertEquals("请假申请", flows.get(0).name());
        // An empty process list fails; one comma-terminated taskId succeeds, and that flow's state
        // then reads "1".
        assertFalse(api.getAgentProcesses("", zhaoliu).success);
        assertTrue(api.getAgentProcesses(flows.get(0).taskId() + ",", zhaoliu).success);
        assertEquals("1", api.getProcessExtra("10,", "lisi@test.oa").items.get(0).state());
        UserProfile profile = api.getUserProfile("lisi@test.oa");
        FormData entrust = profile.forms.get(0);
        // The standing entrust starts with type "1"; DISABLE turns it into "2" and DELETE removes
        // it from the profile.
        assertEquals("1", entrust.getType());
        // an enabled entrust sends lisi's next leave request to zhaoliu
        long id = startLeave("2");
        assertEquals(id, pendingOf("zhaoliu@test.oa"));
        use("lisi");
        assertTrue(api.getAgentInfoById(entrust.getName(), "DISABLE").success);
        assertEquals("2", api.getUserProfile("lisi@test.oa").forms.get(0).getType());
        assertTrue(api.getAgentInfoById(entrust.getName(), "DELETE").success);
        assertEquals(0, api.getUserProfile("lisi@test.oa").forms.size());

        long own = pendingOf("lisi@test.oa");
        // Handing lisi's own pending item to zhaoliu leaves lisi with no new tasks.
        assertTrue(api.getConsigneeTask(zhaoliu, own).isSuccess());
        assertEquals(0, api.getUpdates("", "lisi@test.oa").newTasks.size());
    }

    @Test
    public void flowsFormulaAndFieldQuery() {
        use("zhangsan");
        assertEquals("1,2,3", api.getVersionName("zhangsan@test.oa"));
        List<ContentValues> rows = api.getProcessList("1,3,", "zhangsan@test.oa").dataList;
        assertEquals("请假申请", rows.get(0).getAsString("f_name"));
        assertEquals("false", rows.get(1).getAsString("f_isnormal"));
        assertEquals("zhangsan@test.oa", rows.get(1).getAsString("userId"));

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("formula", "amount*count+SUM(1,2)"));
        params.add(new BasicNameValuePair("amount", "300"));
        params.add(new BasicNameValuePair("count", "2"));
        // The server evaluates the formula: 300 * 2 + SUM(1, 2) = 600 + 3 = 603.
        assertEquals("603", api.submitFeedback(params).value);
        // Index 2 is the count pair, so the formula then names a missing value and the call fails.
        params.remove(2);
        assertFalse(api.submitFeedback(params).isSuccess());

        FormItem kind = api.getTempAffair(1, 3).writeFields.get("kind");
        assertEquals(3, kind.options.size());
        // The field query is a raw query string and returns the same 3 options that the form's
        // kind field carries.
        assertEquals(3, api.getFormSummary("processInstanceId=1&fieldId=kind&type=n").optionValues.size());
    }

    @Test
    public void efficiencyFollowsHandledAffairs() {
        MyEfficiencyResponse before = ConfigHelper.getConfigHelper(context).getCompanyInfo("zhangsan@test.oa");
        assertTrue(before.success);
        assertEquals("2", before.efficiency.monthArchiveNum);
        assertEquals("1", before.efficiency.ranking);
        // Submitting one more leave request raises zhangsan's monthArchiveNum from "2" to "3".
        startLeave("1");
        assertEquals("3", ConfigHelper.getConfigHelper(context).getCompanyInfo("zhangsan@test.oa").efficiency
                .monthArchiveNum);
        // An unknown account makes getCompanyInfo report failure rather than figures.
        assertFalse(ConfigHelper.getConfigHelper(context).getCompanyInfo("nobody@test.oa").success);
    }

    @Test
    public void upgradeCheckAndInstallStatistics() throws Exception {
        assertEquals("[1.0, 1, 200]", UpgradeChecker.checkUpgrade(context, "com.c35.mtd.oa").toString());
        // the start's check with the manifest's version finds it current until a newer one is out
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("pkgName", "com.c35.mtd.oa"));
        params.add(new BasicNameValuePair("pkgVersion", "1"));
        // Before a newer build is published the endpoint answers "404"; after publishApp it
        // answers the apk URL followed by ",1".
        assertEquals("404", HttpPostHelper.post(server.url() + "OTA/getUpgradeApp", params));
        server.publishApp("com.c35.mtd.oa", "2", "2.0", "1");
        assertEquals(server.url() + "OTA/apk/com.c35.mtd.oa.apk,1", HttpPostHelper.post(server.url()
                + "OTA/getUpgradeApp", params));

        // checkAccount also records an install on the server, with the account as the first field
        // of the first entry.
        assertTrue(AccountChecker.checkAccount(context, "lisi@test.oa"));
        assertEquals("lisi@test.oa", server.installs().get(0)[0]);
    }

    @Test
    public void noAnswerGivesNull() {
        // With the server gone, ServerApi calls return null or an empty string, and checkAccount
        // returns false.
        server.stop();
        assertNull(api.login("lisi", "123456", "test.oa"));
        assertNull(api.getUpdates("", "lisi@test.oa"));
        assertEquals("", api.getVersionName("lisi@test.oa"));
        assertFalse(AccountChecker.checkAccount(context, ""));
    }
}
