package com.c35.mtd.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.config.LabeledEntity;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.entity.NextNodeListResult;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.entity.TaskSubmitResult;
import com.c35.mtd.oa.util.AffairFlowUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the affair tests share: the replacement server (张三 zhangsan, 李四 lisi, 王五 wangwu, 赵六
 * zhaoliu @test.oa; a leave request of 张三 waits for 李四), actions of other users on it through
 * the app's ServerApi before the app starts, the app started and logged in, and its affair lists.
 */
abstract class AffairTestBase {

    AppStart start;

    Context context;

    ServerApi api;

    MainActivity main;

    /** The tab logIn showed: AffairPendingActivity (affairDeal) or AffairHistoryActivity (affairOwner). */
    Activity list;

    /** The affair screens a test opened; they are closed after it (they register in statics). */
    final List screens = new ArrayList();

    @Before
    public void startServer() throws Exception {
        start = new AppStart();
        context = start.app;
        api = ServerApi.getInstance(context);
    }

    @After
    public void stopServer() {
        for (int i = 0; i < screens.size(); i++) {
            ((ActivityController) screens.get(i)).destroy();
        }
        start.stop();
    }

    /** Makes account@test.oa the current user and returns its name. */
    String use(String account) {
        return AppStart.use(context, account);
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

    /**
     * From the app's start: account logs in (the phone holds none of the accounts used above) and
     * shows the main screen's tab once the login's sync has filled it with count affairs.
     */
    void logIn(String account, String tab, int count) throws InterruptedException {
        UserDbHelper.getInstance(context).clearUsers();
        OAApp.resetAccountCache(context);
        main = start.main(account);
        show(tab, count);
    }

    /** Taps the main screen's tab; it is kept in list once it shows count affairs. */
    void show(String tab, int count) throws InterruptedException {
        main.getTabHost().setCurrentTabByTag(tab);
        list = main.getCurrentActivity();
        for (int i = 0; i < 300 && (rows().size() != count || AffairFlowUtil.queryFlows(context, null).isEmpty()); i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(count, rows().size());
    }

    List rows() {
        return list instanceof AffairPendingActivity ? ((AffairPendingActivity) list).items
                : ((AffairHistoryActivity) list).affairs;
    }

    long row(int index) {
        return ((TaskItem) rows().get(index)).taskId;
    }

    /** Taps the list's row of the affair: the affair screen the row opens. */
    AffairDetailActivity tap(long id) {
        ListView view = list instanceof AffairPendingActivity ? ((AffairPendingActivity) list).listView
                : ((AffairHistoryActivity) list).listView;
        for (int i = 0; i < rows().size(); i++) {
            if (row(i) == id) {
                view.performItemClick(null, i + 1, i + 1);
            }
        }
        return start(shadowOf(list).getNextStartedActivity());
    }

    /** A new affair: the main screen's new-affair button, then the flow's name in the flow list. */
    AffairDetailActivity create(String flow) {
        ((ViewGroup) main.findViewById(R.id.menuLayout)).getChildAt(2).performClick();
        AffairFlowActivity flows = (AffairFlowActivity) AppStart.next(main);
        flows.keywordEdit.setText(flow);
        flows.expandableAdapter.getChildView(0, 0, true, null, flows.allFlowListView).findViewById(R.id.name)
                .performClick();
        idle();
        return start(shadowOf(flows).getNextStartedActivity());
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
