package com.c35.mtd.oa.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.config.LabeledEntity;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.entity.NextNodeListResult;
import com.c35.mtd.oa.entity.TaskListResponse;
import com.c35.mtd.oa.entity.TaskSubmitResult;
import com.c35.mtd.oa.entity.UpdatableItem;
import com.c35.mtd.oa.util.MailAddress;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.OaServer;

/**
 * What the affair tests share: the replacement server (张三 zhangsan, 李四 lisi, 王五 wangwu, 赵六
 * zhaoliu @test.oa; a leave request of 张三 waits for 李四), the current user, the pending list
 * synced as OAService does it, and AsyncTasks run in place.
 */
abstract class AffairTestBase {

    AppStart start;

    OaServer server;

    Context context;

    ServerApi api;

    Activity launcher;

    /** The affair screens a test opened; they are closed after it (they register in statics). */
    final List screens = new ArrayList();

    @Before
    public void startServer() throws Exception {
        start = new AppStart();
        server = start.server;
        context = start.app;
        api = ServerApi.getInstance(context);
        AffairDatabaseHelper.initialize(context);
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        for (int i = 0; i < screens.size(); i++) {
            ((ActivityController) screens.get(i)).destroy();
        }
        server.stop();
    }

    /** Makes account@test.oa the current user and returns its name. */
    String use(String account) {
        UserDbHelper db = UserDbHelper.getInstance(context);
        MailAddress user = new MailAddress(account, "123456", "test.oa");
        if (db.getUser(user.address) == null) {
            db.saveUser(user);
        }
        db.setCurrentUser(user.address);
        OAApp.resetAccountCache(context);
        return user.address;
    }

    /** zhangsan starts a leave request of days and hands it to lisi; returns its id. */
    long startLeave(String days) {
        use("zhangsan");
        AffairEntity form = api.getTempAffair(1, 3);
        ArrayList values = new ArrayList();
        values.add(new LabeledEntity(form.writeFields.get("days"), days));
        values.add(new LabeledEntity(form.writeFields.get("kind"), "事假"));
        TaskSubmitResult sent = api.submitArchive(form.taskId, values, "有事", "", "2", "", "", "0,0");
        NextNodeListResult lisi = api.getTaskTransitions(sent.taskId, "部门审批", "", "SINGLE_PAGE", 1);
        api.transferTask(sent.taskId, "部门审批", String.valueOf(lisi.users.get(0).id));
        return sent.taskId;
    }

    /** The user's pending affairs, stored in the local list as OAService stores them. */
    long[] syncPending(String user) {
        TaskListResponse list = api.getUpdates("", user);
        long[] ids = new long[list.newTasks.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((UpdatableItem) list.newTasks.get(i)).id;
            AffairDatabaseHelper.updateAffairNode(api.getAffairDetail(ids[i], "p", user), 0, user);
        }
        return ids;
    }

    /** Opens the affair screen the way the lists do. */
    AffairDetailActivity open(long id, int type, long[] ids) {
        AffairDetailActivity.launchAffairDetail(launcher, id, type, ids, false, "", "");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return start(intent);
    }

    /** Shows the affair screen an intent asks for. */
    AffairDetailActivity start(Intent intent) {
        ActivityController controller = Robolectric.buildActivity(AffairDetailActivity.class, intent).setup();
        screens.add(controller);
        idle();
        return (AffairDetailActivity) controller.get();
    }

    /** Leaves the screen, as when the user goes back. */
    void close(Activity screen) {
        controller(screen).pause().stop();
    }

    ActivityController controller(Activity screen) {
        for (int i = 0; i < screens.size(); i++) {
            if (((ActivityController) screens.get(i)).get() == screen) {
                return (ActivityController) screens.get(i);
            }
        }
        return null;
    }

    /** The screen's answer to the screen it started, delivered as Android does: after a pause. */
    void answer(Activity screen, Intent request, Activity from) {
        ActivityController controller = controller(screen);
        controller.pause().stop();
        shadowOf(screen).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        controller.restart().start().resume();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
