/*
 * Drives the affair detail screen end to end against the fixtures set up by AffairTestBase,
 * logging in as lisi or zhangsan and opening affairs through the shared helpers. Each test reaches
 * in through the activity's fields or the form's static map of field views, clicks the real
 * widgets, and runs the main looper with idle() before asserting. Pickers such as file upload,
 * directory picker and location list are built as separate activities from the intent the detail
 * screen started. Their results are handed back to the detail screen with answer().
 */
package com.c35.mtd.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.a_2;
import com.baidu.location.e;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.LabeledEntity;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.entity.LocationEntity;
import com.c35.mtd.oa.widget.AffairInfoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The affair screen: open and page, form fields, attachments, drafts, location and live update.
 */
@RunWith(RobolectricTestRunner.class)
public class AffairDetailTest extends AffairTestBase {

    @Test
    public void opensPagesAndReportsAGoneAffair() throws Exception {
        // with no account on the phone, the screen says so and closes
        AffairDetailActivity none = Robolectric.buildActivity(AffairDetailActivity.class, new Intent()).create().get();
        // The toast and the finishing state are only checked after the looper has run, since the
        // screen closes asynchronously.
        idle();
        assertEquals(context.getString(R.string.account_not_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        long second = startLeave("3");
        logIn("lisi", "affairDeal", 2);
        AffairDetailActivity detail = tap(row(0));
        assertEquals(row(0), detail.affair.affairId);
        // Which leave affair sorts first is not fixed, so the expected value follows the top row:
        // "3 " when it is the one just started, else "2 ". The trailing space is part of the
        // displayed text.
        assertEquals(row(0) == second ? "3 " : "2 ", ((TextView) detail.findViewById(R.id.field_value)).getText()
                .toString());

        detail.findViewById(R.id.next).performClick();
        idle();
        // Next advances both the shown affair and affairIndex, from row 0 to row 1.
        assertEquals(row(1), detail.affair.affairId);
        assertEquals(1, detail.affairIndex);

        // zhangsan recalls and deletes it while it is still on lisi's list
        use("zhangsan");
        api.sendOpinion(second, "", null);
        api.deleteAffair(String.valueOf(second));
        use("lisi");
        // The id is still in lisi's local list, so the tap opens the screen, which then finds the
        // affair gone on the server.
        AffairDetailActivity gone = tap(second);
        assertEquals(context.getString(R.string.affair_not_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(gone.isFinishing());
    }

    @Test
    public void checksCollectsAndComputesTheForm() throws Exception {
        logIn("zhangsan", "affairDeal", 0);
        AffairInfoView form = create("报销").getAffairInfoView();
        // Submitting before the required fields are filled is refused with a toast.
        form.findViewById(R.id.affair_info_submit).performClick();
        idle();
        assertEquals(context.getString(R.string.affair_info_bad_field_submit), ShadowToast.getTextOfLatestToast());

        text("amount", R.id.field_item_money_content).setText("300");
        text("count", R.id.field_item_number_content).setText("2");
        // The total field is only recomputed when its refresh image is clicked: 300 × 2 gives 600.
        field("total").findViewById(R.id.refreshImage).performClick();
        idle();
        assertEquals("600", text("total", R.id.field_item_charactor_content).getText().toString());
        EditText capital = text("capital", R.id.field_item_money_content);
        // Focus is gained and then lost so the listener rewrites the text on leaving: 1234.5
        // becomes the capital-character amount.
        capital.getOnFocusChangeListener().onFocusChange(capital, true);
        capital.setText("1234.5");
        capital.getOnFocusChangeListener().onFocusChange(capital, false);
        assertEquals("壹仟贰佰叁拾肆元伍角", capital.getText().toString());
        EditText fee = text("fee", R.id.field_item_finance_money_content);
        // Leaving an empty finance field keeps it empty rather than writing a zero.
        fee.getOnFocusChangeListener().onFocusChange(fee, false);
        assertEquals("", fee.getText().toString());
        fee.setText("1234567.5");
        fee.getOnFocusChangeListener().onFocusChange(fee, false);
        // 1234567.5 gains thousands separators and two decimals.
        assertEquals("1,234,567.50", fee.getText().toString());
        Map sent = new HashMap();
        // The values are keyed by field id so the asserts check the derived and reformatted text
        // that would be sent, not only what was typed.
        ArrayList values = form.collectFieldValues();
        for (int i = 0; i < values.size(); i++) {
            sent.put(((LabeledEntity) values.get(i)).entity.id, ((LabeledEntity) values.get(i)).label);
        }
        assertEquals("300", sent.get("amount"));
        assertEquals("600", sent.get("total"));
        assertEquals("壹仟贰佰叁拾肆元伍角", sent.get("capital"));
        assertEquals("1,234,567.50", sent.get("fee"));
    }

    @Test
    public void uploadsDownloadsOpensAndDeletesAnAttachment() throws Exception {
        logIn("lisi", "affairDeal", 1);
        AffairDetailActivity detail = tap(row(0));
        AffairInfoView form = detail.getAffairInfoView();
        form.findViewById(R.id.affair_info_attachment_uploadImageView).performClick();
        // The first item of the upload dialog starts the file picker, whose intent is reused for
        // both attempts below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent request = shadowOf(detail).getNextStartedActivity();
        FileUpLoadActivity upload = Robolectric.buildActivity(FileUpLoadActivity.class, request).setup().get();
        // backed out of without a file: no attachment
        upload.finish();
        // The upload activity finished without picking a file, so answering leaves the attachment
        // list empty.
        answer(detail, request, upload);
        assertTrue(detail.affair.attachments.isEmpty());
        upload = Robolectric.buildActivity(FileUpLoadActivity.class, request).setup().get();
        File dir = new File(context.getCacheDir(), "up");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "plan.txt"));
        out.write("五月计划".getBytes("UTF-8"));
        out.close();
        // The picker is pointed at the folder just written and relisted before position 1 is
        // clicked.
        upload.currentPath = dir.getPath() + "/";
        upload.refreshFileList();
        upload.itemClickListener.onItemClick(null, null, 1, 1);
        upload.okButton.performClick();
        idle();
        answer(detail, request, upload);
        assertEquals("plan.txt", ((Attachment) detail.affair.attachments.get(0)).fileName);

        form.findViewById(R.id.file_down).performClick();
        idle();
        // The open button only shows once the download has run.
        assertEquals(View.VISIBLE, form.findViewById(R.id.file_open).getVisibility());
        form.findViewById(R.id.file_open).performClick();
        assertEquals(FileOpenActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // save as: the picker opens at its folder, which nothing has made yet
        assertEquals(context.getString(R.string.attachment_saveas_ok), saveAs(detail));
        File saved = new File(DirectoryPicker.rootPath + "plan.txt");
        // The copy must hold the exact UTF-8 bytes written: four characters of three bytes each,
        // 12 bytes.
        assertEquals("五月计划".getBytes("UTF-8").length, saved.length());
        // a file of that name already there stands as saved; a folder of that name fails the copy
        assertEquals(context.getString(R.string.attachment_saveas_ok), saveAs(detail));
        // Replacing the saved file with a directory of the same name makes the next copy fail.
        assertTrue(saved.delete() && saved.mkdir());
        assertEquals(context.getString(R.string.operate_failed), saveAs(detail));

        form.findViewById(R.id.file_delete).performClick();
        // Deleting asks for confirmation first, and the attachment only goes once sure is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_bt).performClick();
        idle();
        assertTrue(detail.affair.attachments.isEmpty());
    }

    /** The attachment's save-as into the picker's folder: the toast it ends with. */
    private String saveAs(AffairDetailActivity detail) {
        // The toast is reset first so the text returned comes from this save alone.
        ShadowToast.reset();
        detail.getAffairInfoView().findViewById(R.id.file_save).performClick();
        Intent request = shadowOf(detail).getNextStartedActivity();
        DirectoryPicker picker = Robolectric.buildActivity(DirectoryPicker.class, request).setup().get();
        picker.findViewById(R.id.directorypicker_btn_save).performClick();
        // The picker saves into its root path, which the caller reads as DirectoryPicker.rootPath.
        answer(detail, request, picker);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savesOffersAndDiscardsADraft() throws Exception {
        logIn("zhangsan", "affairDeal", 0);
        AffairDetailActivity first = create("请假");
        text("days", R.id.field_item_number_content).setText("5");
        close(first);
        AffairDetailActivity second = create("请假");
        // Creating the same kind again offers the stored draft, and the positive button restores
        // the typed 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("5", text("days", R.id.field_item_number_content).getText().toString());

        // Back on a form with content asks first, and confirming closes the screen.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(second.isFinishing());
        close(second);
        create("请假");
        // After that close a new form of the same kind starts empty, so the draft is gone.
        assertEquals("", text("days", R.id.field_item_number_content).getText().toString());
    }

    @Test
    public void locatesAndFillsInTheChosenPlace() throws Exception {
        logIn("lisi", "affairDeal", 1);
        AffairDetailActivity detail = tap(row(0));
        e.position = new a_2(39.9, 116.4, "北京市东城区",
                "{\"p\":[{\"addr\":\"王府井大街1号\",\"dis\":120,\"x\":\"116.41\",\"y\":\"39.91\",\"name\":\"王府井\"}]}");
        detail.getAffairInfoView().locTextButton.performClick();
        idle();
        // The location button starts the place list rather than filling in a place directly.
        Intent pick = shadowOf(detail).getNextStartedActivity();
        LocationListActivity places = Robolectric.buildActivity(LocationListActivity.class, pick).setup().get();
        ((ListView) places.findViewById(R.id.location_list_listview)).performItemClick(null, 1, 1);
        answer(detail, pick, places);
        assertEquals("王府井", detail.getAffairInfoView().locTextButton.getText().toString());
        // The latitude kept is the picked place's "y", 39.91, not the 39.9 passed beside it.
        assertEquals("39.91", AffairDetailActivity.latitude);
    }

    @Test
    public void reloadsTheAffairAnUpdateNames() throws Exception {
        logIn("lisi", "affairDeal", 1);
        long id = row(0);
        AffairDetailActivity detail = tap(id);
        use("zhangsan");
        api.addRemark(id, "请尽快");
        use("lisi");
        Intent update = new Intent("com.c35.mtd.oa.updateMessage");
        // The extra is the affair id followed by "_mod", which the screen matches against the
        // affair it shows.
        update.putExtra("ID_OPERATE", id + "_mod");
        context.sendBroadcast(update);
        idle();
        // The update is not applied until the sync dialog is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.syn_sure_bt).performClick();
        idle();
        // The remark just added is expected as the last entry of the reloaded subscriptions.
        LocationEntity last = (LocationEntity) detail.affair.subscriptions.get(detail.affair.subscriptions.size() - 1);
        assertEquals("请尽快", last.content);
    }

    static View field(String id) {
        // Field views are looked up by field id in AffairInfoView's static map, so the form built
        // most recently is the one found.
        return (View) AffairInfoView.fieldViews.get(id);
    }

    static EditText text(String id, int view) {
        // The view id picks which EditText of the field row to use, since each field type has its
        // own content view.
        return (EditText) field(id).findViewById(view);
    }
}
