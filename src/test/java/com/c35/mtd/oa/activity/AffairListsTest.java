package com.c35.mtd.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.HttpPostHelper;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.ConsigneeList;
import com.c35.mtd.oa.entity.NextNodeResult;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.service.OAService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The first two tabs, logged in against the replacement server: lisi's pending leave request of
 * 张三, zhangsan's own affairs (the leave request and a 差旅 expense claim), their sort, search and
 * row side actions, zhangsan's urge as lisi's device gets it, and the day picker nothing else opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AffairListsTest {

    private AppStart start;

    private Application app;

    @Before
    public void setUp() throws Exception {
        start = new AppStart();
        app = start.app;
    }

    @After
    public void tearDown() {
        start.stop();
    }

    /** Runs the sync last asked of OAService from source, until the condition holds. */
    private Intent sync(String source, Condition done) throws Exception {
        Intent request = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
            if (source.equals(i.getStringExtra("FROM_SOURCE"))) {
                request = i;
            }
        }
        assertNotNull(source, request);
        Robolectric.buildService(OAService.class, request).create().startCommand(0, 1);
        await(done);
        return request;
    }

    /** Lets the sync the login started (AppStart runs it) finish, until the condition holds. */
    private static void await(Condition done) throws Exception {
        for (int i = 0; i < 300 && !(done.met() && OAService.requestQueue.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.met());
    }

    interface Condition {
        boolean met();
    }

    /** The pending tab, the first MainActivity shows, once the login's sync has filled it. */
    private AffairPendingActivity pending(MainActivity main) throws Exception {
        final AffairPendingActivity pending = (AffairPendingActivity) main.getCurrentActivity();
        await(new Condition() {
            public boolean met() {
                return pending.items.size() > 0;
            }
        });
        return pending;
    }

    /** zhangsan's own affairs: the affairOwner tab, once synced after login. */
    private AffairHistoryActivity history(MainActivity main, final int count) throws Exception {
        main.getTabHost().setCurrentTabByTag("affairOwner");
        final AffairHistoryActivity history = (AffairHistoryActivity) main.getCurrentActivity();
        await(new Condition() {
            public boolean met() {
                return history.affairs.size() == count;
            }
        });
        return history;
    }

    /** The search screen the action bar's search button of the list's tab (0 pending, 1 own) opens. */
    private static SearchActivity search(MainActivity main, int button, Activity list) {
        ((ViewGroup) main.findViewById(R.id.menuLayout)).getChildAt(button).performClick();
        AppStart.idle(0);
        return (SearchActivity) AppStart.next(list);
    }

    /** Runs the search as set on its screen and hands its conditions back to the list. */
    private static void run(SearchActivity search, Activity list) {
        search.findViewById(R.id.searchButton2).performClick();
        shadowOf(list).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppStart.idle(0);
    }

    /** zhangsan, on another device, asks the server at path with the name and value pairs given. */
    private void asZhangsan(String path, String... pairs) {
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("userName", "zhangsan@test.oa"));
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        HttpPostHelper.post(start.server.url() + path, form);
    }

    private static View row(android.widget.ListView list, int index) {
        return list.getAdapter().getView(index + 1, null, list);
    }

    @Test
    public void pendingListFollowsTheServer() throws Exception {
        MainActivity main = start.main("lisi");
        final AffairPendingActivity pending = pending(main);
        assertEquals(1, pending.items.size());
        TaskItem leave = pending.items.get(0);
        assertTrue(((TextView) row(pending.listView, 0).findViewById(R.id.tv_affairName)).getText().toString()
                .startsWith("请假申请"));

        // a long press offers the quick operations of the row
        pending.listView.getOnItemLongClickListener().onItemLongClick(pending.listView, row(pending.listView, 0), 1, 1);
        Intent quick = shadowOf(pending).getNextStartedActivity();
        assertEquals(FastOperationListStyleTwo.class.getName(), quick.getComponent().getClassName());
        assertEquals(leave.taskId, ((TaskItem) quick.getSerializableExtra("pai")).taskId);

        // handled on another device: the refresh drops it and tells there is nothing to do
        ServerApi api = ServerApi.getInstance(app);
        NextNodeResult node = new NextNodeResult();
        node.copyFrom(api.startProcess(leave.taskId, "", "1", new ArrayList(), "", "", "", "", "0,0"));
        ConsigneeList to = new ConsigneeList();
        to.addAll(api.getTaskTransitions(node.taskId, "总经理审批", "", "ALL_PAGE", 1));
        assertTrue(api.transferTask(node.taskId, "总经理审批", String.valueOf(to.consignees.get(0).id)).isSuccess());
        // tapping the tab shown again fetches again
        main.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
        sync("FROM_SOURCE_P", new Condition() {
            public boolean met() {
                return pending.items.isEmpty();
            }
        });
        assertEquals(pending.getString(R.string.no_deal_affair),
                ((TextView) pending.findViewById(R.id.oaprogresstitle)).getText().toString());
        assertEquals(View.VISIBLE, pending.emptyView.getVisibility());
    }

    @Test
    public void historyListsSortsAndLoadsEarlier() throws Exception {
        final AffairHistoryActivity history = history(start.main("zhangsan"), 2);

        history.findViewById(R.id.history_sort).performClick();
        AlertDialog sort = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(sort).clickOnItem(1); // by current step: 部门审批 before 财务审核
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("部门审批", history.getAffair(0).groupName);

        // the step label shows the affair's progress
        row(history.listView, 0).findViewById(R.id.tv_step).performClick();
        ProgressView progress = (ProgressView) AppStart.next(history);
        assertEquals(2, progress.items.size());

        // nothing earlier than the two on the server
        ShadowToast.reset();
        history.footerView.performClick();
        Intent request = sync("FROM_SOURCE_M", new Condition() {
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("nxt", request.getStringExtra("FRESH_TYPE"));
        assertEquals(history.getString(R.string.no_early_history_affair), ShadowToast.getTextOfLatestToast());
        assertEquals(2, history.affairs.size());
        assertEquals(history.getString(R.string.load_early_affair), history.loadEarlierText.getText().toString());
    }

    @Test
    public void searchKeepsTheMatchingAffairs() throws Exception {
        MainActivity main = start.main("zhangsan");
        AffairHistoryActivity history = history(main, 2);
        SearchActivity search = search(main, 1, history);
        search.keywordEdit.setText("差旅");
        run(search, history);
        assertEquals(1, history.affairs.size());
        assertTrue(history.getAffair(0).creator.startsWith("费用报销"));

        // the sender's name and a category: only the affairs of both
        search = search(main, 1, history);
        search.keywordEdit.setText("张三");
        search.elementSpinner.setSelection(4); // 发起人
        search.categorySpinner.setSelection(1);
        String category = (String) search.categorySpinner.getSelectedItem();
        run(search, history);
        assertEquals(1, history.affairs.size());
        assertEquals(category, history.getAffair(0).workFlowCtgName);
    }

    @Test
    public void pendingSearchFiltersByCategoryAndState() throws Exception {
        MainActivity main = start.main("lisi");
        AffairPendingActivity pending = pending(main);
        SearchActivity search = search(main, 0, pending);
        // the categories of the stored affairs, after 全部类别
        assertEquals(2, search.categorySpinner.getCount());
        assertEquals("行政", search.categorySpinner.getItemAtPosition(1));
        search.categorySpinner.setSelection(1);
        search.stateSpinner.setSelection(1); // 办理中
        run(search, pending);
        assertEquals(1, pending.items.size());
        assertTrue(pending.items.get(0).creator.startsWith("请假申请"));
    }

    @Test
    public void ownAffairsOfferTheUrge() throws Exception {
        Robolectric.setupContentProvider(AffairActionTest.Contacts.class, ContactsContract.AUTHORITY);
        AffairHistoryActivity history = history(start.main("zhangsan"), 2);
        history.rightTab.performClick(); // 我发起的
        AppStart.idle(0);
        assertEquals(2, history.affairs.size());
        history.listView.getOnItemLongClickListener().onItemLongClick(history.listView, null, 1, 1);
        FastOperationListStyleTwo menu = (FastOperationListStyleTwo) AppStart.next(history);
        ShadowToast.reset();
        AffairActionTest.tap(menu, R.string.affair_info_cuiban);
        AppStart.idle(0);
        assertEquals(menu.getString(R.string.forewarn_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historySortsBySortNumber() throws Exception {
        // zhangsan starts two notices numbered 2 and 1 before this device starts
        asZhangsan("oa/affair/start", "taskId", "3", "fields", "{\"body\":\"放假\"}", "number", "2");
        asZhangsan("oa/affair/start", "taskId", "3", "fields", "{\"body\":\"放假\"}", "number", "1");
        AffairHistoryActivity history = history(start.main("zhangsan"), 4);
        history.findViewById(R.id.history_sort).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3); // 按排序号
        shadowOf(Looper.getMainLooper()).idle();
        // the server's own numbers (行政-…, 财务-…) carry no sort number and stay first
        assertEquals("1", history.getAffair(2).number);
        assertEquals("2", history.getAffair(3).number);
    }

    @Test
    public void waitTimeShowsTheCirculationAndUrges() throws Exception {
        final AffairPendingActivity pending = pending(start.main("lisi"));
        // zhangsan urges the leave request; the push of the urge reaches this device
        asZhangsan("oa/affair/urge", "affairId", String.valueOf(pending.items.get(0).taskId));
        await(new Condition() {
            public boolean met() {
                return pending.items.get(0).priority > 0;
            }
        });
        row(pending.listView, 0).findViewById(R.id.waitTime).performClick();
        CirculationTime circulation = (CirculationTime) AppStart.next(pending);
        assertEquals(2, circulation.nodes.size());
        assertEquals("部门审批", circulation.getNode(0).nodeName);
        android.widget.ListView nodes = (android.widget.ListView) circulation.findViewById(R.id.circulation_Time);
        View first = nodes.getAdapter().getView(0, null, nodes);
        assertEquals("已催办1次", ((TextView) first.findViewById(R.id.tv_noticeTimes)).getText().toString());
    }

    @Test
    public void daypickerReturnsThePickedDate() {
        Intent intent = new Intent(app, DaypickerSelectorActivity.class).putExtra("TAG_ID", 7).putExtra("YEAR", 2024)
                .putExtra("MONTH", 2).putExtra("DAY", 29);
        DaypickerSelectorActivity picker = Robolectric.buildActivity(DaypickerSelectorActivity.class, intent).setup().get();
        assertEquals("2024年02月29日  星期四", ((TextView) picker.findViewById(R.id.daypicker_title)).getText().toString());
        picker.findViewById(R.id.set_bt).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, result.getIntExtra("MONTH", 0));
        assertEquals(7, result.getIntExtra("TAG_ID", 0));
    }
}
