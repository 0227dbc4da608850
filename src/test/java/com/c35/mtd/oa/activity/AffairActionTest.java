package com.c35.mtd.oa.activity;

import static org.junit.Assert.assertEquals;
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

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.LocationEntity;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.util.ForewarnTask;
import com.c35.mtd.oa.widget.AffairInfoView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * What a user does with an open affair: transact, return, refuse, counter-sign, recall, urge,
 * terminate, delete, start again, and the quick operations of a list row.
 */
@RunWith(RobolectricTestRunner.class)
public class AffairActionTest extends AffairTestBase {

    /** The leave request of zhangsan, open on lisi's screen. */
    AffairDetailActivity lisiOpens() {
        String lisi = use("lisi");
        long[] ids = syncPending(lisi);
        return open(ids[0], 0, ids);
    }

    /** The user's pending affairs on the server. */
    ArrayList pendingOf(String account) {
        return api.getUpdates("", use(account)).newTasks;
    }

    void click(AffairDetailActivity detail, int id) {
        detail.getAffairInfoView().findViewById(id).performClick();
        idle();
    }

    void type(AffairDetailActivity detail, int id, String text) {
        ((EditText) detail.getAffairInfoView().findViewById(id)).setText(text);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void agreesAndSendsToTheNextNode() {
        AffairDetailActivity detail = lisiOpens();
        click(detail, R.id.affair_info_agree);
        Intent request = shadowOf(detail).getNextStartedActivity();
        TransactAffairNextNode next = Robolectric.buildActivity(TransactAffairNextNode.class, request).setup().get();
        idle();
        assertEquals(1, next.selectedMap.size());
        next.findViewById(R.id.affair_info_ok).performClick();
        idle();
        answer(detail, request, next);
        assertTrue(detail.isFinishing());
        assertEquals(0, pendingOf("lisi").size());
        assertEquals(1, pendingOf("wangwu").size());
    }

    @Test
    public void endsAnAffairThatHasNoNextNode() {
        use("zhangsan");
        AffairDetailActivity detail = create(3);
        ((EditText) AffairDetailTest.field("body").findViewById(R.id.field_item_text_content)).setText("周五停电");
        click(detail, R.id.affair_info_submit);
        Intent request = shadowOf(detail).getNextStartedActivity();
        TransactAffairHasNoNextNode none = Robolectric.buildActivity(TransactAffairHasNoNextNode.class, request).setup().get();
        none.findViewById(R.id.returnedAStep).performClick();
        none.findViewById(R.id.affair_info_ok).performClick();
        idle();
        assertEquals(context.getString(R.string.return_reason), toast());
        none.reasonEdit.setText("已通知");
        none.findViewById(R.id.affair_info_ok).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
    }

    @Test
    public void returnsToTheStarter() {
        AffairDetailActivity detail = lisiOpens();
        click(detail, R.id.affair_info_rollback);
        click(detail, R.id.confirm_rollback);
        assertEquals(context.getString(R.string.return_reason), toast());
        type(detail, R.id.mRollback_subscription, "天数不对");
        click(detail, R.id.confirm_rollback);
        assertEquals(context.getString(R.string.operate_success), toast());
        assertEquals(1, pendingOf("zhangsan").size());
    }

    @Test
    public void refusesWithAReason() {
        AffairDetailActivity detail = lisiOpens();
        click(detail, R.id.affair_info_refuse);
        click(detail, R.id.confirm_refuse);
        assertEquals(context.getString(R.string.reject_reason), toast());
        type(detail, R.id.mRefuse_subscription, "人手不够");
        click(detail, R.id.confirm_refuse);
        assertEquals(context.getString(R.string.operate_success), toast());
        assertEquals(0, pendingOf("lisi").size());
    }

    @Test
    public void countersignsIntoTheOpinions() {
        AffairDetailActivity detail = lisiOpens();
        type(detail, R.id.affair_info_subscription, "请王总定");
        click(detail, R.id.affair_info_countersign);
        assertEquals(context.getString(R.string.counter_sign_success), toast());
        ArrayList opinions = detail.affair.subscriptions;
        assertEquals("请王总定", ((LocationEntity) opinions.get(opinions.size() - 1)).content);
    }

    @Test
    public void recallsBeforeTheNextActorActs() {
        long first = startLeave("1");
        long second = startLeave("2");
        AffairDetailActivity detail = open(first, 1, new long[] { first });
        detail.onOptionsItemSelected(new RoboMenuItem(5));
        idle();
        assertEquals(context.getString(R.string.operate_success), toast());
        assertTrue(detail.isFinishing());

        use("lisi");
        api.addRemark(second, "已阅");
        use("zhangsan");
        detail = open(second, 1, new long[] { second });
        detail.onOptionsItemSelected(new RoboMenuItem(5));
        idle();
        assertEquals("该事务无法撤回", toast());
    }

    @Test
    public void urgesWithItsErrorCodes() {
        long id = startLeave("1");
        AffairDetailActivity detail = open(id, 1, new long[] { id });
        detail.onOptionsItemSelected(new RoboMenuItem(13));
        idle();
        assertEquals(context.getString(R.string.forewarn_success), toast());
        use("lisi");
        new ForewarnTask(detail, id).execute();
        idle();
        assertEquals(context.getString(R.string.err_60323), toast());
    }

    /** A leave request lisi has sent back to zhangsan, open on zhangsan's screen. */
    AffairDetailActivity returnedToZhangsan() {
        long id = startLeave("1");
        use("lisi");
        api.sendBackStep(id, "重填", new ArrayList(), "");
        String zhangsan = use("zhangsan");
        syncPending(zhangsan);
        return open(id, 0, new long[] { id });
    }

    @Test
    public void terminatesDeletesAndStartsAgain() {
        AffairDetailActivity detail = returnedToZhangsan();
        detail.onOptionsItemSelected(new RoboMenuItem(15));
        idle();
        assertEquals(context.getString(R.string.operate_success), toast());
        assertEquals(0, pendingOf("zhangsan").size());

        detail = returnedToZhangsan();
        long id = detail.affair.affairId;
        detail.onOptionsItemSelected(new RoboMenuItem(14));
        idle();
        assertEquals(context.getString(R.string.operate_success), toast());
        assertEquals(60302, api.getAffairFromServer(id, 1).code);

        long sent = startLeave("4");
        detail = open(sent, 1, new long[] { sent });
        detail.onOptionsItemSelected(new RoboMenuItem(12));
        idle();
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(3, again.getIntExtra("affair_type", 0));
        assertEquals(1, again.getIntExtra("flowId", 0));
    }

    /** The phone's contacts, empty here. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return new MatrixCursor(columns == null ? new String[] { "_id" } : columns);
        }

        public String getType(Uri uri) {
            return null;
        }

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

    /** The list screen a row's long press starts from. */
    public static class Host extends BaseActivity {
    }

    @Test
    public void quickOperationsReachTheirActions() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        String lisi = use("lisi");
        syncPending(lisi);
        TaskItem row = (TaskItem) com.c35.mtd.oa.database.AffairDatabaseHelper.getPendingAffairs().get(0);
        Host list = Robolectric.buildActivity(Host.class).setup().get();
        FastOperationListStyleTwo.startFastOperation(list, row, "张三: 请假申请");
        FastOperationListStyleTwo menu = Robolectric.buildActivity(FastOperationListStyleTwo.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        tap(menu, R.string.view_affair);
        assertEquals(AffairDetailActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent()
                .getClassName());

        tap(menu, R.string.affair_info_refuse);
        Intent request = shadowOf(menu).getNextStartedActivity();
        RefuseReasonActivity refuse = Robolectric.buildActivity(RefuseReasonActivity.class, request).setup().get();
        refuse.reasonEdit.setText("不批");
        refuse.findViewById(R.id.refuse_sure_bt).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(refuse).getResultCode());
        assertEquals(0, pendingOf("lisi").size());
    }

    static void tap(FastOperationListStyleTwo menu, int title) {
        ListView rows = (ListView) menu.findViewById(R.id.fast_operation_listView);
        String text = menu.getString(title);
        for (int i = 0; i < rows.getCount(); i++) {
            if (text.equals(((java.util.Map) rows.getItemAtPosition(i)).get("title"))) {
                rows.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A new affair of the flow, as the flow list opens it. */
    AffairDetailActivity create(long flow) {
        new com.c35.mtd.oa.util.CreateAffairTask(launcher, flow, null, 0).execute();
        idle();
        return start(shadowOf(launcher).getNextStartedActivity());
    }
}
