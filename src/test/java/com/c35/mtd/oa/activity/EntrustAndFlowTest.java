/*
 * Drives the entrust and new-affair screens as the account lisi, with a fresh AppStart built in
 * setUp and stopped in tearDown for each test. Each step clicks a view, runs queued main-looper
 * work with AppStart.idle, and takes the screen that was started with AppStart.next. The app's own
 * ServerApi sets up server state beforehand and checks it afterwards, outside the screens. The
 * private helpers operate and groupText work on the first group of the entrust list, and pending
 * collects the ids of the tasks a user sees as new.
 */
package com.c35.mtd.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.ActionItem;
import com.c35.mtd.oa.entity.FormData;
import com.c35.mtd.oa.entity.UpdatableItem;
import com.c35.mtd.oa.util.AffairFlowUtil;
import com.c35.mtd.oa.util.PushConfigStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Entrusting one affair, the standing entrust settings (list, enable/disable/delete, new) and
 * starting a new affair from a flow, each from the app's start as 李四.
 */
@RunWith(RobolectricTestRunner.class)
public class EntrustAndFlowTest {

    private AppStart start;

    private Context context;

    /**
     * The app's ServerApi, built on the same app context as the screens, so calls made here and
     * calls made by the screens go through the same instance's setup.
     */
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        start = new AppStart();
        context = start.app;
        api = ServerApi.getInstance(context);
    }

    /**
     * Runs even when a test fails, so the AppStart from setUp is always stopped.
     */
    @After
    public void tearDown() {
        start.stop();
    }

    /** The action bar's button at index: 2 new affair, 3 more menu. */
    private static void actionBar(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.menuLayout)).getChildAt(index).performClick();
    }

    /** The more menu's entrust item: the entrust settings list. */
    private AffairEntrustListActivity entrustList(MainActivity main) {
        // Child 3 of menuLayout opens a popup window rather than a screen, so the entrust item is
        // looked up in the latest popup's content view.
        actionBar(main, 3);
        shadowOf(start.app).getLatestPopupWindow().getContentView().findViewById(R.id.flow_entrust).performClick();
        AppStart.idle(100);
        // AppStart.next takes the screen that the entrust item started from main.
        return (AffairEntrustListActivity) AppStart.next(main);
    }

    @Test
    public void entrustsOnePendingAffairToAnotherUser() throws Exception {
        // Polls at most 300 times, about six seconds of 20 ms sleeps plus idling, until the
        // login's sync has filled the pending list.
        AffairPendingActivity pending = (AffairPendingActivity) start.main("lisi").getCurrentActivity();
        for (int i = 0; i < 300 && pending.items.isEmpty(); i++) {
            idle();
            Thread.sleep(20);
        }
        // Kept before entrusting so that the server checks at the end can follow this same task.
        long id = pending.items.get(0).taskId;
        // Position 1 is the first affair row. Rows are offset by one, just as AffairTestBase.tap
        // clicks index i + 1 for row i.
        pending.listView.performItemClick(null, 1, 1);
        AffairDetailActivity detail = (AffairDetailActivity) AppStart.next(pending);
        detail.findViewById(R.id.affair_more_menu).performClick();
        ListView menu = (ListView) shadowOf(start.app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.affair_detail_menu_listview);
        // The popup's rows follow detail.actionItems in order, so the entrust row is found by
        // comparing each item's label with the entrust string and clicking that same index.
        for (int i = 0; i < detail.actionItems.size(); i++) {
            if (((ActionItem) detail.actionItems.get(i)).label.equals(context.getString(R.string.affair_info_entrust))) {
                menu.performItemClick(null, i, i);
            }
        }
        EntrustActivity entrust = (EntrustActivity) AppStart.next(detail);
        ((EditText) entrust.findViewById(R.id.et_consign_search)).setText("王五");
        entrust.findViewById(R.id.ib_consign_search).performClick();
        idle();
        // The name search must leave exactly one candidate, so row 0 below is that user.
        assertEquals(1, entrust.items.size());
        ListView list = (ListView) entrust.findViewById(R.id.lv_pick_consigner);
        ((PeopleViewHolder2) list.getAdapter().getView(0, null, list).getTag()).radioButton.performClick();
        entrust.okButton.performClick();
        idle();
        assertEquals(context.getString(R.string.operate_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(entrust).getResultCode());
        assertFalse(pending("lisi@test.oa").contains(id));
        assertTrue(pending("wangwu@test.oa").contains(id));
    }

    @Test
    public void entrustListEnablesDisablesAndDeletes() {
        MainActivity main = start.main("lisi");
        // Called before the list opens, with process ids "1,2" and the id of the first user found.
        // The list then shows one group for this agent.
        api.getAgentProcesses("1,2", api.searchUsers(15, 1, "王五").users.get(0).id);
        AffairEntrustListActivity list = entrustList(main);
        // Type "1" goes with the entrust_state1 text. After closing, the type is "2" with
        // entrust_state2.
        assertEquals("1", ((FormData) list.adapter.groups.get(0)).getType());
        assertTrue(groupText(list).endsWith(context.getString(R.string.entrust_state1)));

        // Each operate confirms the action and returns the list screen it reopens, so list is
        // replaced on every step.
        list = operate(list, R.id.layout_close);
        assertEquals("2", ((FormData) list.adapter.groups.get(0)).getType());
        assertTrue(groupText(list).endsWith(context.getString(R.string.entrust_state2)));
        list = operate(list, R.id.layout_open);
        assertEquals("1", ((FormData) list.adapter.groups.get(0)).getType());
        list = operate(list, R.id.layout_delete);
        // After the delete there are no groups, and the empty-state layout becomes visible.
        assertEquals(0, list.adapter.groups.size());
        assertEquals(View.VISIBLE, list.noFlowLayout.getVisibility());
    }

    @Test
    public void newEntrustPicksFlowsThenAnAgent() {
        AffairEntrustListActivity list = entrustList(start.main("lisi"));
        // The list starts empty because this test, unlike the one above, creates no entrust
        // through api first.
        assertEquals(0, list.adapter.groups.size());
        ((ViewGroup) list.findViewById(R.id.menuLayout)).getChildAt(1).performClick();
        AffairNewEntrustActivity flows = (AffairNewEntrustActivity) AppStart.next(list);
        assertEquals(Arrays.asList("行政", "财务"), flows.adapter.groups);

        // Going on with no flow checked is refused with the no_select_flow toast.
        flows.findViewById(R.id.nextstep).performClick();
        idle();
        assertEquals(context.getString(R.string.no_select_flow), ShadowToast.getTextOfLatestToast());
        // a keyword leaves only the matching flows, and select-all is off while searching
        flows.searchEdit.setText("报销");
        assertEquals(Arrays.asList("财务"), flows.adapter.groups);
        assertFalse(flows.selectAllCheckBox.isEnabled());
        flows.searchEdit.setText("");
        assertEquals(2, flows.adapter.groups.size());

        // Checking the first group's box checks all of its flows. The counter shows (2), and going
        // on records the process ids "1,3".
        flows.adapter.getGroupView(0, false, null, flows.expandableList).findViewById(R.id.checkFlow).performClick();
        assertEquals("(2)", flows.countView.getText().toString());
        flows.findViewById(R.id.nextstep).performClick();
        assertEquals("1,3", flows.processIds);

        AffairEntrustPeopleActivity people = (AffairEntrustPeopleActivity) AppStart.next(flows);
        ListView agents = people.agentListView;
        ((PeopleViewHolder) agents.getAdapter().getView(1, null, agents).getTag()).radioButton.performClick();
        people.findViewById(R.id.onentrust).performClick();
        idle();
        // The people screen answers with result code 2. That answer is delivered to flows by hand,
        // and flows then finishes.
        assertEquals(2, shadowOf(people).getResultCode());
        shadowOf(flows).receiveResult(people.getIntent(), 2, null);
        assertTrue(flows.isFinishing());

        // back on the list, which reloads as it shows again
        ((Instrumentation) ReflectionHelpers.getField(list, "mInstrumentation")).callActivityOnResume(list);
        idle();
        FormData entrust = (FormData) list.adapter.groups.get(0);
        // The reloaded first group is the new entrust: its status is "2", and its code starts with
        // the agent's name.
        assertEquals("2", entrust.getStatus());
        assertTrue(entrust.getCode().startsWith("王五"));
    }

    @Test
    public void flowsSyncGroupFilterAndStartANewAffair() throws Exception {
        // the login's sync fetches the flows one a batch; the list shows them once it is done
        Field batch = AffairFlowUtil.class.getDeclaredField("BATCH_SIZE");
        // BATCH_SIZE is a private static field. Setting it to 1 makes the login's sync fetch one
        // flow per batch, and the old value is put back after the wait.
        batch.setAccessible(true);
        int size = batch.getInt(null);
        batch.setInt(null, 1);
        MainActivity main = start.main("lisi");
        actionBar(main, 2);
        AffairFlowActivity flow = (AffairFlowActivity) AppStart.next(main);
        // Opening the flow screen for the first time shows a notice. Its positive button clears
        // first_open_flow_notice in PushConfigStore.
        Dialog notice = ShadowDialog.getLatestDialog();
        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(PushConfigStore.getInstance(context).getBoolean("first_open_flow_notice"));
        // Waits up to 300 rounds for both groups to appear, since the sync delivers them one batch
        // at a time.
        for (int i = 0; i < 300 && flow.expandableAdapter.getGroupCount() < 2; i++) {
            AppStart.idle(100);
            Thread.sleep(20);
        }
        batch.setInt(null, size);
        List groups = flow.expandableAdapter.groups;
        assertEquals(new HashSet(Arrays.asList("行政", "财务")), new HashSet(groups));
        assertEquals(2, flow.expandableAdapter.getChildrenCount(groups.indexOf("行政")));

        // The normal-flow tab lists 2 flows in its plain list adapter. Going back to the all-flow
        // tab restores the grouped list.
        flow.findViewById(R.id.normalFlowTab).performClick();
        assertEquals(2, flow.listAdapter.getCount());
        flow.findViewById(R.id.allFlowTab).performClick();
        // A keyword leaves only the matching group, expands it and shows the clear button.
        flow.keywordEdit.setText("报销");
        assertEquals(Arrays.asList("财务"), flow.expandableAdapter.groups);
        assertTrue(flow.allFlowListView.isGroupExpanded(0));
        assertEquals(View.VISIBLE, flow.clearButton.getVisibility());

        flow.expandableAdapter.getChildView(0, 0, true, null, flow.allFlowListView).findViewById(R.id.name).performClick();
        idle();
        // Peeks rather than takes, so that AppStart.next can still start the same intent below.
        Intent started = shadowOf(flow).peekNextStartedActivity();
        assertEquals(AffairDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("affair_type", -1));
        AffairDetailActivity detail = (AffairDetailActivity) AppStart.next(flow);
        assertEquals("2", detail.affair.templateId);
    }

    /** Clicks an entrust action of the first group, confirms it and returns the list it reopens. */
    private static AffairEntrustListActivity operate(AffairEntrustListActivity list, int action) {
        // Clicks the action view inside the first group's row, then the sure_bt button of the
        // confirm dialog. The action starts a new list screen, and the second idle lets that
        // screen load.
        ListView view = (ListView) list.findViewById(R.id.allFlowListView);
        list.adapter.getGroupView(0, false, null, view).findViewById(action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_bt).performClick();
        idle();
        AffairEntrustListActivity next = (AffairEntrustListActivity) AppStart.next(list);
        idle();
        return next;
    }

    private static String groupText(AffairEntrustListActivity list) {
        ListView view = (ListView) list.findViewById(R.id.allFlowListView);
        View group = list.adapter.getGroupView(0, false, null, view);
        // The group row's tag holds a GroupViewHolder, whose name view ends with the entrust's
        // state text.
        return ((GroupViewHolder) group.getTag()).nameView.getText().toString();
    }

    private static void idle() {
        AppStart.idle(0);
    }

    private List<Long> pending(String user) {
        List<Long> ids = new ArrayList<Long>();
        // Asks the server for updates with an empty first argument and collects the id of each new
        // task. Whose list holds a task shows whom it is pending for.
        for (Object item : api.getUpdates("", user).newTasks) {
            ids.add(((UpdatableItem) item).id);
        }
        return ids;
    }
}
