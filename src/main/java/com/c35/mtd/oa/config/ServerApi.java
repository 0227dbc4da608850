/*
 * Builds each OA request as a RequestContext held by the result object, posts it with
 * HttpPostHelper, and has that same object parse the reply. One instance is kept per process, but
 * every getInstance call reloads the static server address from preferences, so all requests and
 * URL helpers use the most recently read address. checkNetworkLogin and login share the static
 * sessions set, so a user is logged in again only after clearCache. Affair data can also be saved
 * to a per-user file on external storage, and getAffairData reads that file when the server gives
 * no usable answer.
 */
package com.c35.mtd.oa.config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Environment;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.ChangePasswordActivity;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.entity.Affair;
import com.c35.mtd.oa.entity.AgentInfo;
import com.c35.mtd.oa.entity.AgentResult;
import com.c35.mtd.oa.entity.ApproveResult2;
import com.c35.mtd.oa.entity.AttachmentResult;
import com.c35.mtd.oa.entity.BackStepResult;
import com.c35.mtd.oa.entity.BaseResult;
import com.c35.mtd.oa.entity.CheckResponse;
import com.c35.mtd.oa.entity.ContentResult;
import com.c35.mtd.oa.entity.EntrustFlow;
import com.c35.mtd.oa.entity.FeedbackResult;
import com.c35.mtd.oa.entity.FieldQueryResult;
import com.c35.mtd.oa.entity.FlowResult;
import com.c35.mtd.oa.entity.ForewarnResult;
import com.c35.mtd.oa.entity.LoginResponse;
import com.c35.mtd.oa.entity.NextNodeListResult;
import com.c35.mtd.oa.entity.NoticeDetailResponse;
import com.c35.mtd.oa.entity.NoticeListResult;
import com.c35.mtd.oa.entity.OperateResult;
import com.c35.mtd.oa.entity.OperationResult;
import com.c35.mtd.oa.entity.OperationResult2;
import com.c35.mtd.oa.entity.RequestContext;
import com.c35.mtd.oa.entity.ServerResult;
import com.c35.mtd.oa.entity.TaskListResponse;
import com.c35.mtd.oa.entity.TaskSubmitResult;
import com.c35.mtd.oa.entity.UserInfo;
import com.c35.mtd.oa.entity.UserListResponse;
import com.c35.mtd.oa.entity.UserProfile;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.NetworkStateChecker;

/**
 * 服务器接口. Every call is a form POST to the OA server named by the preference "server_url" of
 * the "server" preferences (R.string.server_url when unset), sent with the user it is made for,
 * and its answer is parsed into the result class. A null result means the server gave no usable
 * answer.
 */
public final class ServerApi {

    /**
     * Created once, under the class lock in getInstance. It keeps the application context, not the
     * context the caller passed in.
     */
    private static ServerApi instance;

    /**
     * Empty until getInstance first runs, so getInstance must come first. Before that,
     * getDownloadUrl would return only "oa/attachment/download".
     */
    private static String serverUrl = "";

    /** Users whose session this process has opened (login succeeded) since the last clearCache. */
    private static final Set sessions = new HashSet();

    /**
     * Application context, used for preferences, the logged-in user and account lookups, the
     * network check, and starting the password screen.
     */
    private final Context context;

    private ServerApi(Context context) {
        this.context = context;
    }

    public static synchronized ServerApi getInstance(Context context) {
        // Runs on every call, not only the first, so a changed server preference takes effect at
        // the next getInstance.
        serverUrl = getServerUrl(context);
        if (instance == null) {
            instance = new ServerApi(context.getApplicationContext());
        }
        return instance;
    }

    /** The server address, ending with "/". */
    public static String getServerUrl(Context context) {
        // The string resource is used only when the key is absent from the "server" preferences.
        String url = context.getSharedPreferences("server", Context.MODE_PRIVATE).getString("server_url",
                context.getString(R.string.server_url));
        // Adding the trailing slash here lets every request path, such as "oa/login", be appended
        // with no separator.
        return url.endsWith("/") ? url : url + "/";
    }

    /** Forgets the opened sessions, so the next checkNetworkLogin logs in again. */
    public static void clearCache() {
        // Locks the set itself, the same lock checkNetworkLogin and login use when they read or
        // add names.
        synchronized (sessions) {
            sessions.clear();
        }
    }

    public static String getDownloadUrl() {
        return serverUrl + "oa/attachment/download";
    }

    /** Upload address; callers append "&taskInstanceId=.." or "&archiveId=..", userName and domain. */
    public static String getUploadUrl() {
        return serverUrl + "oa/attachment/upload?";
    }

    public static String getVersionUrl() {
        return getUploadUrl();
    }

    public static String formatDate(int year, int month, int day) {
        // Year, month and day are zero-padded with no separators, and the month is written as
        // given with no offset. For example, (5, 3, 7) gives "00050307".
        return String.format("%04d%02d%02d", year, month, day);
    }

    /**
     * The request travels inside the result, so one object carries the parameters out and takes
     * the parsed reply back. A null userName falls back to the logged-in user. An empty string is
     * sent as it is, which the platform calls rely on.
     */
    private <T extends BaseResult> T send(T result, String userName) {
        RequestContext request = result.request;
        request.add("userName", userName != null ? userName : OAApp.getUserName(context));
        String body = HttpPostHelper.post(serverUrl + request.path, request.params);
        // HttpPostHelper gives null both when the network fails and when the status is not 200.
        if (body == null) {
            return null;
        }
        try {
            // The text is re-encoded because parse reads a stream. Any exception thrown during
            // parsing, not only an I/O error, makes the whole call return null.
            result.parse(new ByteArrayInputStream(body.getBytes("UTF-8")));
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike send, this adds userName exactly as passed, with no fallback to the logged-in user,
     * and returns the reply text unparsed.
     */
    private String sendForText(RequestContext request, String userName) {
        request.add("userName", userName);
        return HttpPostHelper.post(serverUrl + request.path, request.params);
    }

    /** The form fields as JSON {field id: value}; entries other than LabeledEntity are skipped. */
    private static String fieldsJson(List fields) {
        // For example, one LabeledEntity with entity.id "f1" and label "a" gives {"f1":"a"}. A
        // null or empty list gives "{}", and a later entry with the same id replaces the earlier
        // one.
        JSONObject json = new JSONObject();
        for (int i = 0; fields != null && i < fields.size(); i++) {
            if (fields.get(i) instanceof LabeledEntity) {
                LabeledEntity field = (LabeledEntity) fields.get(i);
                try {
                    json.put(field.entity.id, field.label);
                } catch (JSONException e) {
                    // a field without id is not sent
                }
            }
        }
        return json.toString();
    }

    public boolean checkNetworkLogin(String notify) {
        // "no" passes false as the second argument of NetworkStateChecker.checkNetwork; any other
        // value, null included, passes true. With no network the method returns false before any
        // session check or login.
        if (!NetworkStateChecker.checkNetwork(context, !"no".equals(notify))) {
            return false;
        }
        synchronized (sessions) {
            // A user already in sessions is taken as logged in, and no request is sent.
            if (sessions.contains(OAApp.getUserName(context))) {
                return true;
            }
        }
        MailAddress account = OAApp.getAccount(context);
        if (account == null) {
            return false;
        }
        // A successful login adds the server's userName to sessions, so the next call ends at the
        // check above.
        LoginResponse response = login(account.account, account.password, account.domain);
        // Code 12901 also opens the password-change screen. The return value is still just the
        // login's own success state.
        if (response != null && response.code == 12901) {
            ChangePasswordActivity.start(context);
        }
        return response != null && response.isSuccess();
    }

    /** GET of a full address (attachment download); null when it can't be fetched. */
    public HttpResponse requestGet(String url) {
        // Kept outside the try so the catch can disconnect a connection that opened but failed
        // later.
        HttpURLConnection connection = null;
        try {
            connection = HttpHelper.open(url);
            int status = connection.getResponseCode();
            // On a non-200 status the connection is closed here. On success it stays open while
            // the caller reads the entity.
            if (status != 200) {
                connection.disconnect();
                return null;
            }
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(connection.getInputStream());
            // getContentLength is -1 when the server sends no length, and the entity keeps that
            // value.
            entity.setContentLength(connection.getContentLength());
            entity.setContentType(connection.getContentType());
            entity.setContentEncoding(connection.getContentEncoding());
            // The status line copies the real status and message but always names HTTP/1.1,
            // whatever version the server used.
            HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status,
                    connection.getResponseMessage());
            response.setEntity(entity);
            return response;
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
    }

    // ---- login, account, experience platform

    public LoginResponse login(String account, String password, String domain) {
        // The request is made for account@domain; for example, account "a" and domain "d" give
        // "a@d".
        String userName = account + "@" + domain;
        LoginResponse response = send(new LoginResponse(new RequestContext("oa/login")
                .add("account", account).add("password", password).add("domain", domain)), userName);
        if (response != null && response.isSuccess()) {
            synchronized (sessions) {
                // What is stored is the name the server returns, and checkNetworkLogin looks users
                // up by OAApp.getUserName.
                sessions.add(response.userName);
            }
        }
        return response;
    }

    public CheckResponse getExperienceDomain(String platformName) {
        // Sent with an empty userName rather than null, so send does not fill in the logged-in
        // user.
        return send(new CheckResponse(new RequestContext("oa/platform/check")
                .add("platformName", platformName)), "");
    }

    public CheckResponse loginExperience(String user, String password, String confirm) {
        return send(new CheckResponse(new RequestContext("oa/platform/createUser")
                .add("user", user).add("password", password).add("confirm", confirm)), "");
    }

    public UserInfo getUserInfo() {
        // A null userName makes send use the logged-in user.
        return send(new UserInfo(new RequestContext("oa/user/info")), null);
    }

    // ---- pending and own affairs

    public TaskListResponse getUpdates(String fromUpdateTime, String userName) {
        // The TaskListResponse gets "p" here and "m" in getPagedUpdates, the same letters
        // getAffairDetail takes as its type.
        return send(new TaskListResponse(new RequestContext("oa/pending/updates")
                .add("from", fromUpdateTime), "p"), userName);
    }

    public TaskListResponse getPagedUpdates(String freshType, String start, String end, String userName) {
        // freshType, start and end are passed through as text, unchecked.
        return send(new TaskListResponse(new RequestContext("oa/mine/updates")
                .add("freshType", freshType).add("start", start).add("end", end), "m"), userName);
    }

    /** The list-cache record of an affair: its row, progress and steps ("p" pending, "m" mine). */
    public Affair getAffairDetail(long id, String type, String userName) {
        return send(new Affair(new RequestContext("oa/affair/detail").add("id", id).add("type", type)),
                userName);
    }

    private File cacheFile(long id, String userName) {
        // A file named <id>.txt in a folder for each userName under external storage, so caches of
        // different users are kept apart.
        return new File(Environment.getExternalStorageDirectory(), "35.com/35oa/" + userName + "/" + id
                + ".txt");
    }

    /** Stores the affair's display data so getAffairData can show it without network. */
    public void saveAffairCache(long id, String type, String userName) {
        if (userName == null) {
            userName = OAApp.getUserName(context);
        }
        // Type "m" maps to affairType 1; anything else, "p" or null included, maps to 0. These are
        // the codes getAffairData takes for mine and pending.
        String body = sendForText(new RequestContext("oa/affair/data").add("id", id)
                .add("affairType", "m".equals(type) ? 1 : 0), userName);
        // With no answer, any earlier cache file is left as it was.
        if (body == null) {
            return;
        }
        try {
            File file = cacheFile(id, userName);
            // The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
            // throws and the catch skips the cache.
            file.getParentFile().mkdirs();
            // Replaces any earlier cache of the same affair for this user.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                // Closes the file even when the write throws.
                out.close();
            }
        } catch (IOException e) {
            // no cache this time
        }
    }

    /** Type 0 pending, 1 mine, 3 a new affair from a flow template. */
    public AffairEntity getAffairData(long id, int affairType) {
        // The server's answer comes first. The file is read only when the request or its parse
        // failed.
        AffairEntity entity = send(new AffairEntity(new RequestContext("oa/affair/data").add("id", id)
                .add("affairType", affairType)), null);
        // Looked up under the current logged-in user, so a file saved by saveAffairCache for
        // another userName is not found here.
        File cache = cacheFile(id, OAApp.getUserName(context));
        if (entity == null && cache.exists()) {
            try {
                InputStream in = new FileInputStream(cache);
                try {
                    // A new entity is parsed from the stored reply text, the same text
                    // saveAffairCache wrote.
                    entity = new AffairEntity(new RequestContext("oa/affair/data"));
                    entity.parse(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // A cache that cannot be read or parsed gives null, the same as having no cache.
                entity = null;
            }
        }
        return entity;
    }

    public AffairEntity getAffairFromServer(long id, int affairType) {
        // Only delegates, so it also falls back to the file cache.
        return getAffairData(id, affairType);
    }

    public AffairEntity getTempAffair(long flowId, int affairType) {
        // The flow template id is used as the affair id, including as the cache file name.
        return getAffairData(flowId, affairType);
    }

    // ---- transact

    public TaskSubmitResult startProcess(long affairId, String remark, String opinionCode, ArrayList fields,
            String message, String specialRemark, String level, String location, String latLng) {
        // All form fields go as one JSON text under "fields", built by fieldsJson.
        return send(new TaskSubmitResult(new RequestContext("oa/affair/transact").add("affairId", affairId)
                .add("remark", remark).add("opinionCode", opinionCode).add("fields", fieldsJson(fields))
                .add("message", message).add("specialRemark", specialRemark).add("level", level)
                .add("location", location).add("latLng", latLng)), null);
    }

    public TaskSubmitResult submitArchive(long flowId, ArrayList fields, String message, String specialRemark,
            String level, String number, String location, String latLng) {
        // The flow id is sent under the key "taskId".
        return send(new TaskSubmitResult(new RequestContext("oa/affair/start").add("taskId", flowId)
                .add("fields", fieldsJson(fields)).add("message", message).add("specialRemark", specialRemark)
                .add("level", level).add("number", number).add("location", location).add("latLng", latLng)),
                null);
    }

    public NextNodeListResult getTaskTransitions(long taskId, String nodeName, String keyword, String pageType,
            int page) {
        // pageType and page are passed through to the server unchanged.
        return send(new NextNodeListResult(new RequestContext("oa/affair/nextNodeUsers").add("taskId", taskId)
                .add("nodeName", nodeName).add("keyword", keyword).add("pageType", pageType).add("page", page)),
                null);
    }

    public OperateResult transferTask(long taskId, String nodeName, String signerIds) {
        // signerIds goes out unchanged under the key "signers".
        return send(new OperateResult(new RequestContext("oa/affair/transfer").add("taskId", taskId)
                .add("nodeName", nodeName).add("signers", signerIds)), null);
    }

    public ApproveResult2 saveOpinion(long affairId, String message, ArrayList fields) {
        // Sends the message and form fields to "oa/affair/refuse".
        return send(new ApproveResult2(new RequestContext("oa/affair/refuse").add("affairId", affairId)
                .add("message", message).add("fields", fieldsJson(fields))), null);
    }

    /** stepId "" sends the affair back to the step before the current one. */
    public BackStepResult sendBackStep(long affairId, String message, ArrayList fields, String stepId) {
        return send(new BackStepResult(new RequestContext("oa/affair/rollback").add("affairId", affairId)
                .add("message", message).add("fields", fieldsJson(fields)).add("stepId", stepId)), null);
    }

    /** Recalls an affair the user sent, before the next actor has acted on it. */
    public OperationResult sendOpinion(long affairId, String message, ArrayList fields) {
        return send(new OperationResult(new RequestContext("oa/affair/recall").add("affairId", affairId)
                .add("message", message).add("fields", fieldsJson(fields))), null);
    }

    /** Terminates the affair. */
    public OperationResult2 getProcessInfo(String taskInstanceId) {
        return send(new OperationResult2(new RequestContext("oa/affair/terminate")
                .add("taskInstanceId", taskInstanceId)), null);
    }

    /** Deletes an affair that waits at its start. */
    public OperationResult2 deleteAffair(String taskInstanceId) {
        return send(new OperationResult2(new RequestContext("oa/affair/delete")
                .add("taskInstanceId", taskInstanceId)), null);
    }

    /** Urges the current actors of the affair. */
    public ForewarnResult getProcessHistory(long affairId, ArrayList params) {
        return send(new ForewarnResult(new RequestContext("oa/affair/urge").add("affairId", affairId)), null);
    }

    /** Adds a counter-sign remark to the affair. */
    public ContentResult addRemark(long taskId, String remark) {
        return send(new ContentResult(new RequestContext("oa/affair/remark").add("taskId", taskId)
                .add("remark", remark)), null);
    }

    /** Fresh values of one field; query is "processInstanceId=..&fieldId=..&type=n|p". */
    public FieldQueryResult getFormSummary(String query) {
        // Splits on "&", then at the first "=". For example,
        // "processInstanceId=7&fieldId=f&type=n" adds three pairs. A piece with no "=", or one
        // that starts with "=", is dropped.
        RequestContext request = new RequestContext("oa/affair/fieldQuery");
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) {
                // Values are not URL-decoded here, and HttpPostHelper encodes them once more when
                // it builds the body.
                request.add(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
            }
        }
        return send(new FieldQueryResult(request), null);
    }

    /** Evaluates a formula field: ("formula", expression) and the values of the fields it names. */
    public FeedbackResult submitFeedback(List<BasicNameValuePair> params) {
        RequestContext request = new RequestContext("oa/form/formula");
        // The caller's pairs are copied in before send appends userName.
        request.params.addAll(params);
        return send(new FeedbackResult(request), null);
    }

    /** Deletes an attachment. */
    public AttachmentResult getAttachmentFile(long attachmentId) {
        return send(new AttachmentResult(new RequestContext("oa/attachment/delete")
                .add("attachmentId", attachmentId)), null);
    }

    // ---- entrust

    public UserListResponse searchUsers(int pageSize, int page, String keyword) {
        // AgentService.getAgentList reaches the server through this method.
        return send(new UserListResponse(new RequestContext("oa/users/search").add("pageSize", pageSize)
                .add("page", page).add("keyword", keyword)), null);
    }

    /** Hands the pending affair over to the user. */
    public ServerResult getConsigneeTask(long userId, long taskInstanceId) {
        // userId goes out under the key "agentId".
        return send(new ServerResult(new RequestContext("oa/entrust/consign").add("agentId", userId)
                .add("taskInstanceId", taskInstanceId)), null);
    }

    public AgentInfo getAgentInfo() {
        return send(new AgentInfo(new RequestContext("oa/entrust/agents")), null);
    }

    /** Creates a standing entrust of the flows to the agent. */
    public AgentResult getAgentProcesses(String processIds, long agentId) {
        return send(new AgentResult(new RequestContext("oa/entrust/create").add("processIds", processIds)
                .add("agentId", agentId)), null);
    }

    public UserProfile getUserProfile(String userName) {
        // Posts to "oa/entrust/list" for the given user; null falls back to the logged-in user.
        return send(new UserProfile(new RequestContext("oa/entrust/list")), userName);
    }

    /** Enables, disables or deletes an entrust. */
    public AgentResult getAgentInfoById(String entrustId, String operation) {
        return send(new AgentResult(new RequestContext("oa/entrust/operate").add("entrustId", entrustId)
                .add("operation", operation)), null);
    }

    /** The ids of the flow groups the user may entrust, "g1,g2"; "" without an answer. */
    public String getDeptName(String userName) {
        String ids = sendForText(new RequestContext("oa/entrust/groups"), userName);
        // No answer becomes "" rather than null.
        return ids == null ? "" : ids;
    }

    /** The entrustable flows of the groups "g1,g2,". */
    public EntrustFlow getProcessExtra(String groupIds, String userName) {
        // groupIds is sent as given, trailing comma included.
        return send(new EntrustFlow(new RequestContext("oa/entrust/flows").add("groupIds", groupIds)), userName);
    }

    // ---- flows the user may start

    /** The ids of the flows the user may start, "1,2"; "" without an answer. */
    public String getVersionName(String userName) {
        String ids = sendForText(new RequestContext("oa/flows/ids"), userName);
        // No answer becomes "" rather than null.
        return ids == null ? "" : ids;
    }

    public FlowResult getProcessList(String flowIds, String userName) {
        // userName is given both to the FlowResult and to the request.
        return send(new FlowResult(new RequestContext("oa/flows/list").add("ids", flowIds), userName), userName);
    }

    // ---- notices

    public NoticeListResult getNotices(String freshType, String startId, String endId, String localIds,
            String userName) {
        // The ranges and localIds are sent as text, without checks.
        return send(new NoticeListResult(new RequestContext("oa/notices").add("freshType", freshType)
                .add("startId", startId).add("endId", endId).add("localIds", localIds)), userName);
    }

    public NoticeDetailResponse getNoticeDetail(long noticeId, String userName) {
        return send(new NoticeDetailResponse(new RequestContext("oa/notice/detail").add("noticeId", noticeId)),
                userName);
    }
}
