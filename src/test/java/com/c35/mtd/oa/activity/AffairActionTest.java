/*
 * Covers the actions on an open affair, run against the seeded server through AffairTestBase's
 * login, list and screen helpers. Each test logs a user into a list and opens an affair or a list
 * row. It acts through the detail form, its options menu, the next-node screens or the
 * quick-operation list. It then checks toasts, activity results and, through api, the pending
 * lists the server now holds. Screens the app asks to start are built by hand from
 * getNextStartedActivity with Robolectric.buildActivity and setup, and their results go back to
 * the detail screen through answer.
 */
package com.c35.mtd.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.entity.Consignee;
import com.c35.mtd.oa.entity.LocationEntity;
import com.c35.mtd.oa.entity.UpdatableItem;
import com.c35.mtd.oa.util.ForewarnTask;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * What a user does with an open affair: transact, return, refuse, counter-sign, recall, urge,
 * terminate, delete, start again, export, and the quick operations of a list row.
 */
@RunWith(RobolectricTestRunner.class)
public class AffairActionTest extends AffairTestBase {

    /** The leave request of zhangsan, opened from lisi's pending list. */
    AffairDetailActivity lisiOpens() throws Exception {
        // The first row of lisi's pending list is zhangsan's leave request.
        logIn("lisi", "affairDeal", 1);
        return tap(row(0));
    }

    /** The user's pending affairs on the server. */
    ArrayList pendingOf(String account) {
        // newTasks of the server's update answer is the pending list, taken for the full address.
        return api.getUpdates("", account + "@test.oa").newTasks;
    }

    void click(AffairDetailActivity detail, int id) {
        // The form's buttons live in the affair info view, not in the activity's content, hence
        // the lookup there.
        detail.getAffairInfoView().findViewById(id).performClick();
        idle();
    }

    void type(AffairDetailActivity detail, int id, String text) {
        ((EditText) detail.getAffairInfoView().findViewById(id)).setText(text);
    }

    /** Chooses an item of the affair screen's menu as it is offered now. */
    static void choose(AffairDetailActivity detail, int item) {
        // A fresh RoboMenu filled by onPrepareOptionsMenu holds only what the screen offers in its
        // present state, so a missing item fails with its id in the message.
        RoboMenu menu = new RoboMenu(detail);
        detail.onPrepareOptionsMenu(menu);
        assertNotNull("menu item " + item, menu.findItem(item));
        detail.onOptionsItemSelected(menu.findItem(item));
        idle();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses the form's button and shows the next-node screen it opens. */
    TransactAffairNextNode nextNode(AffairDetailActivity detail, int button) {
        click(detail, button);
        // The detail screen only records the start request, so the next-node screen is built from
        // that intent here.
        Intent request = shadowOf(detail).getNextStartedActivity();
        TransactAffairNextNode next = Robolectric.buildActivity(TransactAffairNextNode.class, request).setup().get();
        idle();
        return next;
    }

    /** The current user agrees to the leave request and sends it on to 总经理审批 (王五). */
    void sendToTheBoss(long id) {
        api.startProcess(id, "", "1", new ArrayList(), "", "", "", "", "0,0");
        // Transfers to the first user the server offers for 总经理审批.
        api.transferTask(id, "总经理审批", String.valueOf(api.getTaskTransitions(id, "总经理审批", "", "ALL_PAGE", 1)
                .users.get(0).id));
    }

    @Test
    public void agreesAndSendsToTheNextNode() throws Exception {
        AffairDetailActivity detail = lisiOpens();
        TransactAffairNextNode next = nextNode(detail, R.id.affair_info_agree);
        // One person comes preselected for the next node.
        assertEquals(1, next.selectedMap.size());
        // at most 50 people: more are refused with its message
        for (int i = 0; i < 50; i++) {
            // 1 preselected plus 50 added makes 51, one over the limit.
            next.selectedMap.put("extra" + i, new Consignee());
        }
        next.findViewById(R.id.affair_info_ok).performClick();
        idle();
        assertEquals(context.getString(R.string.transactor_more), toast());
        for (int i = 0; i < 50; i++) {
            next.selectedMap.remove("extra" + i);
        }
        // With the extras removed only the preselected person remains, and the form is accepted.
        next.findViewById(R.id.affair_info_ok).performClick();
        idle();
        answer(detail, next.getIntent(), next);
        assertTrue(detail.isFinishing());
        // lisi's affair moved on: none left for lisi, one new for wangwu.
        assertEquals(0, pendingOf("lisi").size());
        assertEquals(1, pendingOf("wangwu").size());
    }

    @Test
    public void singleChoiceNodeKeepsOnePerson() throws Exception {
        logIn("zhangsan", "affairDeal", 0);
        AffairDetailActivity detail = create("费用报销");
        AffairDetailTest.text("amount", R.id.field_item_money_content).setText("120");
        TransactAffairNextNode next = nextNode(detail, R.id.affair_info_submit);
        // 财务审核 lets one of two people be picked: a second tap replaces the first
        assertEquals(2, next.personAdapter.getCount());
        next.personAdapter.getView(0, null, next.personList).performClick();
        next.personAdapter.getView(1, null, next.personList).performClick();
        assertEquals(1, next.selectedMap.size());
        // the server takes no second person on it either
        Consignee other = (Consignee) next.personAdapter.getItem(0);
        // Added straight to the map, bypassing the single-choice taps; keys are the consignee id
        // as a string.
        next.selectedMap.put(String.valueOf(other.id), other);
        next.findViewById(R.id.affair_info_ok).performClick();
        idle();
        assertEquals("请选择办理人", toast());
        next.selectedMap.remove(String.valueOf(other.id));
        next.findViewById(R.id.affair_info_ok).performClick();
        idle();
        answer(detail, next.getIntent(), next);
        // one of the two got it, next to the one affair each already had
        assertEquals(3, pendingOf("lisi").size() + pendingOf("zhaoliu").size());
    }

    @Test
    public void multipleChoiceNodeSendsToSeveralPeople() throws Exception {
        logIn("zhaoliu", "affairDeal", 1);
        AffairDetailActivity detail = create("请假");
        AffairDetailTest.text("days", R.id.field_item_number_content).setText("1");
        TransactAffairNextNode next = nextNode(detail, R.id.affair_info_submit);
        // 部门审批 takes several people: each tap ticks one more
        next.personAdapter.getView(0, null, next.personList).performClick();
        next.personAdapter.getView(1, null, next.personList).performClick();
        assertEquals(2, next.selectedMap.size());
        next.findViewById(R.id.affair_info_ok).performClick();
        idle();
        answer(detail, next.getIntent(), next);
        ArrayList sent = pendingOf("wangwu");
        assertEquals(1, sent.size());
        // lisi already had one pending affair, so this makes two.
        assertEquals(2, pendingOf("lisi").size());

        // 总经理审批 copies to 赵六, who started it: no copy comes back to him
        use("wangwu");
        sendToTheBoss(((UpdatableItem) sent.get(0)).id);
        // zhaoliu keeps only the one affair he already had.
        assertEquals(1, pendingOf("zhaoliu").size());
    }

    /** A new 公告 submitted: its flow has no next node. */
    TransactAffairHasNoNextNode announce() {
        AffairDetailActivity detail = create("公告");
        ((EditText) AffairDetailTest.field("body").findViewById(R.id.field_item_text_content)).setText("周五停电");
        click(detail, R.id.affair_info_submit);
        Intent request = shadowOf(detail).getNextStartedActivity();
        // With no next node, submitting starts TransactAffairHasNoNextNode, built here from its
        // request.
        return Robolectric.buildActivity(TransactAffairHasNoNextNode.class, request).setup().get();
    }

    @Test
    public void endsAnAffairThatHasNoNextNode() throws Exception {
        logIn("zhangsan", "affairDeal", 0);
        TransactAffairHasNoNextNode none = announce();
        none.findViewById(R.id.returnedAStep).performClick();
        // Returning a step without a reason is refused with the return_reason toast.
        none.findViewById(R.id.affair_info_ok).performClick();
        idle();
        assertEquals(context.getString(R.string.return_reason), toast());
        none.reasonEdit.setText("已通知");
        none.findViewById(R.id.affair_info_ok).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
        assertEquals(context.getString(R.string.operate_success), toast());
        // returned a step: back to its starter, with the reason among its opinions
        ArrayList returned = pendingOf("zhangsan");
        assertEquals(1, returned.size());
        // The reason is stored as the last of the affair's opinions.
        ArrayList opinions = api.getAffairFromServer(((UpdatableItem) returned.get(0)).id, 0).subscriptions;
        assertEquals("已通知", ((LocationEntity) opinions.get(opinions.size() - 1)).content);

        none = announce();
        none.findViewById(R.id.terminate).performClick();
        // Terminating is accepted without a reason.
        none.findViewById(R.id.affair_info_ok).performClick();
        idle();
        assertEquals(context.getString(R.string.operate_success), toast());
        // the two seeded affairs run on, the new ones are returned (0) and terminated (1)
        ArrayList states = new ArrayList();
        for (Object item : api.getPagedUpdates("", "", "", "zhangsan@test.oa").newTasks) {
            states.add(api.getAffairDetail(((UpdatableItem) item).id, "m", "zhangsan@test.oa").task.status);
        }
        assertEquals(Arrays.asList(0, 0, 0, 1), states);
    }

    @Test
    public void returnsToTheStarter() throws Exception {
        AffairDetailActivity detail = lisiOpens();
        click(detail, R.id.affair_info_rollback);
        // An empty reason is refused first; the typed reason then goes through.
        click(detail, R.id.confirm_rollback);
        assertEquals(context.getString(R.string.return_reason), toast());
        type(detail, R.id.mRollback_subscription, "天数不对");
        click(detail, R.id.confirm_rollback);
        assertEquals(context.getString(R.string.operate_success), toast());
        assertEquals(1, pendingOf("zhangsan").size());
        // The refresh lisi's action asked for leaves lisi's pending list empty.
        refreshes("lisi@test.oa", 0);
    }

    @Test
    public void refusesWithAReason() throws Exception {
        AffairDetailActivity detail = lisiOpens();
        click(detail, R.id.affair_info_refuse);
        // As with returning, an empty reason is refused before the typed one is accepted.
        click(detail, R.id.confirm_refuse);
        assertEquals(context.getString(R.string.reject_reason), toast());
        type(detail, R.id.mRefuse_subscription, "人手不够");
        click(detail, R.id.confirm_refuse);
        assertEquals(context.getString(R.string.operate_success), toast());
        assertEquals(0, pendingOf("lisi").size());
        refreshes("lisi@test.oa", 0);
    }

    @Test
    public void countersignsACopyIntoTheOpinions() throws Exception {
        // lisi sends the leave request on to 总经理审批, which copies it to zhaoliu
        long id = startLeave("1");
        use("lisi");
        sendToTheBoss(id);
        // zhaoliu holds the copy, so the form shows countersign and the opinion field.
        logIn("zhaoliu", "affairDeal", 2);
        AffairDetailActivity detail = tap(id);
        assertEquals(View.VISIBLE, detail.getAffairInfoView().findViewById(R.id.affair_info_countersign)
                .getVisibility());
        assertTrue(detail.getAffairInfoView().findViewById(R.id.affair_info_subscription).isShown());
        type(detail, R.id.affair_info_subscription, "请王总定");
        click(detail, R.id.affair_info_countersign);
        assertEquals(context.getString(R.string.counter_sign_success), toast());
        ArrayList opinions = detail.affair.subscriptions;
        // The countersigned text becomes the affair's last opinion.
        assertEquals("请王总定", ((LocationEntity) opinions.get(opinions.size() - 1)).content);

        // the password changed on the server, then the network: logging in again asks for it
        start.server.setPassword("zhaoliu@test.oa", "654321");
        // The connectivity broadcast makes the app log in again, now with an outdated password.
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        type(detail, R.id.affair_info_subscription, "已转王总");
        click(detail, R.id.affair_info_countersign);
        // The countersign leads to the password screen, where a wrong password is refused and the
        // server's password is saved to the user database.
        ChangePasswordActivity change = (ChangePasswordActivity) AppStart.next(detail);
        EditText password = (EditText) change.findViewById(R.id.new_password);
        password.setText("111111");
        change.findViewById(R.id.delete_sure_bt).performClick();
        idle();
        assertEquals(context.getString(R.string.user_info_error), toast());
        password.setText("654321");
        change.findViewById(R.id.delete_sure_bt).performClick();
        idle();
        assertEquals(context.getString(R.string.change_password_ok), toast());
        assertTrue(change.isFinishing());
        assertEquals("654321", UserDbHelper.getInstance(context).getUser("zhaoliu@test.oa").password);
        // "已转王总" is still typed, so the retried countersign succeeds.
        click(detail, R.id.affair_info_countersign);
        assertEquals(context.getString(R.string.counter_sign_success), toast());
    }

    @Test
    public void recallsBeforeTheNextActorActs() throws Exception {
        long first = startLeave("1");
        long second = startLeave("2");
        use("lisi");
        // lisi's remark on the second affair means it has been acted on, so it can no longer be
        // recalled.
        api.addRemark(second, "已阅");
        logIn("zhangsan", "affairOwner", 4);
        AffairDetailActivity detail = tap(first);
        choose(detail, 5);
        assertEquals(context.getString(R.string.operate_success), toast());
        assertTrue(detail.isFinishing());

        choose(tap(second), 5);
        assertEquals("该事务无法撤回", toast());
    }

    @Test
    public void urgesWithItsErrorCodes() throws Exception {
        long id = startLeave("1");
        logIn("zhangsan", "affairOwner", 3);
        AffairDetailActivity detail = tap(id);
        choose(detail, 13);
        assertEquals(context.getString(R.string.forewarn_success), toast());
        use("lisi");
        // Run as lisi on the same affair, the task gets the err_60324 message; for id 999, which
        // does not exist, the server's own text is shown.
        new ForewarnTask(detail, id).execute();
        idle();
        assertEquals(context.getString(R.string.err_60324), toast());
        new ForewarnTask(detail, 999).execute();
        idle();
        assertEquals("事务不存在", toast());
    }

    /** A leave request lisi has sent back to zhangsan. */
    long returned() {
        long id = startLeave("1");
        use("lisi");
        // lisi returns it with the reason "重填" to zhangsan.
        api.sendBackStep(id, "重填", new ArrayList(), "");
        return id;
    }

    @Test
    public void terminatesDeletesAndStartsAgain() throws Exception {
        long halted = returned();
        long deleted = returned();
        logIn("zhangsan", "affairDeal", 2);
        choose(tap(halted), 15);
        assertEquals(context.getString(R.string.operate_success), toast());
        // One returned affair remains pending after the other was terminated.
        assertEquals(1, pendingOf("zhangsan").size());
        refreshes("zhangsan@test.oa", 1);

        choose(tap(deleted), 14);
        assertEquals(context.getString(R.string.operate_success), toast());
        // A deleted affair is answered with code 60302.
        assertEquals(60302, api.getAffairFromServer(deleted, 1).code);

        show("affairOwner", 4);
        AffairDetailActivity detail = tap(halted);
        choose(detail, 12);
        Intent again = shadowOf(detail).getNextStartedActivity();
        // Starting again opens a new form with affair_type 3 and flowId 1.
        assertEquals(3, again.getIntExtra("affair_type", 0));
        assertEquals(1, again.getIntExtra("flowId", 0));
    }

    /** The phone's contacts, empty here. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Always empty, with the requested columns, or only "_id" when none are asked for.
            return new MatrixCursor(columns == null ? new String[] { "_id" } : columns);
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing and report nothing done.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void quickOperationsReachTheirActions() throws Exception {
        FastOperationListStyleTwo menu = longPressLisisRow();
        tap(menu, R.string.view_affair);
        // The quick menu's view item opens the detail screen.
        assertEquals(AffairDetailActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent()
                .getClassName());
        // mail goes to the sibling mail app's compose screen, addressed to the affair's creator
        tap(menu, R.string.mail_operation);
        // The receiver extra is the address of the affair's creator.
        assertEquals("zhangsan@test.oa", shadowOf(menu).getNextStartedActivity().getStringExtra("receiver"));

        tap(menu, R.string.affair_info_refuse);
        Intent request = shadowOf(menu).getNextStartedActivity();
        // The refuse item starts RefuseReasonActivity, built here from its request.
        RefuseReasonActivity refuse = Robolectric.buildActivity(RefuseReasonActivity.class, request).setup().get();
        refuse.reasonEdit.setText("不批");
        refuse.findViewById(R.id.refuse_sure_bt).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(refuse).getResultCode());
        assertEquals(0, pendingOf("lisi").size());
    }

    @Test
    public void quickReturnGoesBackToTheStarter() throws Exception {
        tap(longPressLisisRow(), R.string.affair_info_rollback);
        // The return reason screen is started from the list rather than from the quick menu.
        ReturnResonActivity back = (ReturnResonActivity) AppStart.next(list);
        back.reasonEdit.setText("请补充");
        back.findViewById(R.id.sure_bt).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        assertEquals(0, pendingOf("lisi").size());
        // Returned to zhangsan, who started it.
        assertEquals(1, pendingOf("zhangsan").size());
        refreshes("lisi@test.oa", 0);
    }

    @Test
    public void myAffairsHoldTheOnesTheUserHandled() throws Exception {
        long id = returned();
        logIn("lisi", "affairOwner", 1);
        // The affair lisi returned is the first row of lisi's affairOwner list.
        assertEquals(id, row(0));
    }

    /** The user's pending refresh the action asked OAService for, run: the pending list shows count. */
    void refreshes(String user, int count) throws InterruptedException {
        Intent refresh = null;
        for (Intent i : shadowOf(start.app).getAllStartedServices()) {
            // Keeps the last started service intent with the SERVER_PUSH action; with none,
            // refresh stays null and the next line throws.
            refresh = "com.c35.mtd.oa.service.OAService.SERVER_PUSH".equals(i.getAction()) ? i : refresh;
        }
        assertEquals(user, refresh.getStringExtra("USER_ID"));
        // The refresh runs only here, after which the pending list must show count rows.
        start.runServices();
        show("affairDeal", count);
    }

    FastOperationListStyleTwo longPressLisisRow() throws Exception {
        // Contacts lookups now reach an empty provider instead of failing.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        logIn("lisi", "affairDeal", 1);
        ListView rows = ((AffairPendingActivity) list).listView;
        // The long click is given position and id 1 and no view.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        // The list only asks for the quick menu to start, so the menu is built from that request.
        return Robolectric.buildActivity(FastOperationListStyleTwo.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
    }

    static void tap(FastOperationListStyleTwo menu, int title) {
        ListView rows = (ListView) menu.findViewById(R.id.fast_operation_listView);
        String text = menu.getString(title);
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are maps whose "title" is the shown text, compared with the resource string.
            if (text.equals(((java.util.Map) rows.getItemAtPosition(i)).get("title"))) {
                rows.performItemClick(null, i, i);
                return;
            }
        }
        // No row carries that title in this menu.
        throw new AssertionError("no row " + text);
    }
}
