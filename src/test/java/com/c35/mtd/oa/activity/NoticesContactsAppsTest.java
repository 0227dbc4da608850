/*
 * Drives the notice list, the notice reader, the contact card, the company-apps page, the
 * efficiency screen and the mail launcher list end to end inside Robolectric, logged in as lisi
 * against the stub server that AppStart starts. Each test gets a fresh AppStart in logIn, and
 * stopServer stops its server. Robolectric does not run started services or activities on its own,
 * so helpers pull the started Intents off the shadow application queues and build OAService,
 * DownloadService or the next activity from them by hand. Waits are polling loops of step() calls
 * capped by a count, followed by asserts that fail if the cap ran out.
 */
package com.c35.mtd.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.Notice2;
import com.c35.mtd.oa.service.DownloadService;
import com.c35.mtd.oa.service.OAService;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Company notices, the contact card, the company apps, my efficiency and the mail-app list, as
 * 李四 (lisi@test.oa) against the replacement server, which starts with the notices 放假通知 (with
 * 安排.txt) and 报销规定.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesContactsAppsTest {

    /**
     * Per-test harness; its server field is used to add and delete notices and to stop the server
     * mid-test.
     */
    private AppStart start;

    private Application app;

    private MainActivity main;

    /**
     * Runs before every test, so each test starts from a new AppStart and a fresh login.
     */
    @Before
    public void logIn() throws Exception {
        start = new AppStart();
        app = start.app;
        // Registers 100000 total, free and available blocks for the external storage directory, so
        // a free-space query on that path sees room for the downloads these tests make.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Logs in as lisi and keeps the MainActivity whose tabs and menu the tests drive.
        main = start.main("lisi");
    }

    @After
    public void stopServer() {
        start.stop();
    }

    /**
     * One polling tick: drain pending work with AppStart.idle(0), then sleep 20 ms so work on
     * other threads can advance. A loop capped at 200 ticks therefore waits at least 4 s, and the
     * 400-tick cap in sync waits at least 8 s.
     */
    private static void step() throws InterruptedException {
        AppStart.idle(0);
        Thread.sleep(20);
    }

    /**
     * Consumes started-activity Intents until one targets the given class, discarding every Intent
     * before it; returns null once the queue is empty. Intents with no component are skipped as
     * well.
     */
    private Intent nextStarted(Class target) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Runs the notice sync the list asked OAService for, until the list shows count notices. */
    private void sync(CompanyNoticeActivity list, int count) throws Exception {
        // Drains every started-service Intent and keeps the last one tagged FROM_SOURCE_N, which
        // is the request the list made; older requests are dropped with the rest.
        Intent request = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
            if ("FROM_SOURCE_N".equals(i.getStringExtra("FROM_SOURCE"))) {
                request = i;
            }
        }
        assertNotNull(request);
        // The service is built from the captured Intent and started once with start id 1, because
        // nothing else runs it here.
        Robolectric.buildService(OAService.class, request).create().startCommand(0, 1);
        // Waits until the database, the activity's list and OAService's request queue all agree;
        // checking only the list could pass before the database write or a queued request had
        // finished.
        for (int i = 0; i < 400 && (AffairDatabaseHelper.getNoticeList(-1).size() != count
                || list.notices.size() != count || OAService.requestQueue.size() > 0); i++) {
            step();
        }
        // Twenty extra ticks let late UI updates land, so the final assert does not read a list
        // that is still changing.
        for (int i = 0; i < 20; i++) {
            step();
        }
        assertEquals(count, list.notices.size());
    }

    /** The main screen's companyNotice tab, filled from the server. */
    private CompanyNoticeActivity openNoticeTab() throws Exception {
        // Switching the tab makes the notice activity current; the server starts with two notices,
        // so the first sync waits for two.
        main.getTabHost().setCurrentTabByTag("companyNotice");
        CompanyNoticeActivity list = (CompanyNoticeActivity) main.getCurrentActivity();
        sync(list, 2);
        return list;
    }

    /**
     * Linear search by noticeName; returns the first match, or -1 if no notice has that title.
     */
    private static int indexOf(CompanyNoticeActivity list, String title) {
        for (int i = 0; i < list.notices.size(); i++) {
            if (title.equals(list.notices.get(i).noticeName)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void noticeListFollowsTheServer() throws Exception {
        CompanyNoticeActivity list = openNoticeTab();
        assertTrue(indexOf(list, "放假通知") >= 0);

        Thread.sleep(1100); // a later second, so the new notice is the newest
        // The server returns the new notice's id, which is used to delete it again below.
        long id = start.server.addNotice("年会安排");
        // refresh() queues a new service request, which the following sync picks up and runs.
        list.refresh();
        sync(list, 3);
        assertEquals("年会安排", list.notices.get(0).noticeName);
        // Adapter positions run one ahead of notices indices (readNoticeWithAttachment clicks
        // index + 1 as well), so position 1 is the new notice at index 0, which is still unread.
        View row = list.listView.getAdapter().getView(1, null, list.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread).getVisibility());

        start.server.deleteNotice(id);
        list.refresh();
        sync(list, 2);
        assertEquals(-1, indexOf(list, "年会安排"));

        // Deletes the two remaining notices by id, so the next sync empties the list and the
        // empty-state view must appear.
        start.server.deleteNotice(list.notices.get(0).noticeId);
        start.server.deleteNotice(list.notices.get(1).noticeId);
        list.refresh();
        sync(list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.notice_empty).getVisibility());
    }

    @Test
    public void readNoticeWithAttachment() throws Exception {
        CompanyNoticeActivity list = openNoticeTab();
        int index = indexOf(list, "放假通知");
        Notice2 listed = list.notices.get(index);
        // Building the row view before the click matches how a real list shows a row before it can
        // be tapped.
        list.listView.getAdapter().getView(index + 1, null, list.listView); // the row is shown
        list.listView.performItemClick(null, index + 1, 0);
        // The click alone sets isShow in the database, before the reader activity is even created.
        assertEquals(1, AffairDatabaseHelper.getNotice(listed.noticeId).isShow);
        // The reader is built from the Intent the click started, so it receives whatever extras
        // the list put in it.
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, nextStarted(NoticeActivity.class))
                .setup().get();
        // isRead is written asynchronously after the reader opens, so the test polls for it.
        for (int i = 0; i < 200 && AffairDatabaseHelper.getNotice(listed.noticeId).isRead != 1; i++) {
            step();
        }
        assertEquals(1, AffairDatabaseHelper.getNotice(listed.noticeId).isRead);
        String page = shadowOf((WebView) notice.findViewById(R.id.show_content)).getLastLoadedUrl();
        assertEquals(start.server.url() + "oa/notice/page?noticeId=" + listed.noticeId, page);
        String date = ((TextView) notice.getWindow().getDecorView().findViewById(R.id.date)).getText().toString();
        // Expects a four-digit year, 年, two-digit month and day, a non-space token, then HH:mm; on
        // a mismatch the assert message shows the actual text.
        assertTrue(date, date.matches("\\d{4}年\\d\\d月\\d\\d日 \\S+ \\d\\d:\\d\\d"));

        notice.findViewById(R.id.file_down).performClick();
        // The file name is appended directly to attachmentDir, so the path is correct only if
        // attachmentDir ends with a separator.
        File saved = new File(notice.attachmentDir + "安排.txt");
        View open = notice.findViewById(R.id.file_open);
        // file_open becomes visible once the download has finished, so its visibility is the
        // signal to stop waiting.
        for (int i = 0; i < 200 && open.getVisibility() != View.VISIBLE; i++) {
            step();
        }
        // Compares bytes, not characters: the attachment text is 2 + 3 + 1 + 3 + 3 + 1 + 3 = 16
        // bytes in UTF-8, while it has only 8 characters.
        assertEquals("10月1日至7日".getBytes("UTF-8").length, saved.length());
        open.performClick();
        assertNotNull(nextStarted(FileOpenActivity.class));

        // Uses next when there is one and previous otherwise, so the test does not depend on which
        // end of the list this notice sits; with two notices the other is always 报销规定.
        notice.findViewById(notice.hasNext() ? R.id.next : R.id.previous).performClick();
        // Navigation loads the other notice asynchronously, so the test polls until the title
        // changes.
        for (int i = 0; i < 200 && "放假通知".equals(notice.notice.noticeName); i++) {
            step();
        }
        assertEquals("报销规定", notice.notice.noticeName);
    }

    /** The company directory (com.c35.ptc.prm) knows two numbers of 张三; the phone has no contacts. */
    public static final class Directory extends ContentProvider {
        /**
         * Creation always succeeds; the provider keeps no state.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "phone", "type", "raw_contact_id" });
            if ("com.c35.ptc.prm".equals(uri.getAuthority()) && "zhangsan@test.oa".equals(args[0])) {
                cursor.addRow(new Object[] { "13800000001", 2, 0 });
                cursor.addRow(new Object[] { "02100000002", 3, 0 });
            }
            return cursor;
        }

        /**
         * The remaining methods are inert; the tests only query this provider.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Registers a package with the shadow package manager, with versionName derived from the code
     * (1 gives "1.0") and an ApplicationInfo carrying the same package name.
     */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionCode + ".0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Finds operation rows whose "title" entry equals the given string resource and clicks each
     * one, passing its position as the id; it does not stop at the first match.
     */
    private static void choose(ContactActivity card, int titleId) {
        for (int i = 0; i < card.operationAdapter.getCount(); i++) {
            if (card.getString(titleId).equals(((Map) card.operationAdapter.getItem(i)).get("title"))) {
                ((ListView) card.findViewById(R.id.contact_operations)).performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void contactCardDialsAndMails() throws Exception {
        // The same provider serves both authorities; for com.android.contacts it returns no rows,
        // because its query only fills the cursor for the other authority.
        Robolectric.setupContentProvider(Directory.class, "com.c35.ptc.prm");
        Robolectric.setupContentProvider(Directory.class, "com.android.contacts");
        // Puts the mail package on the device, so the mail operation below has an installed target
        // for its compose Intent.
        install("com.c35.mtd.pushmail", 1);

        // the pending row's wait time → its circulation → the creator 张三 at its start step
        AffairPendingActivity pending = (AffairPendingActivity) main.getCurrentActivity();
        // Row 1 of the pending list is the affair whose wait-time view leads to its circulation
        // screen.
        pending.listView.getAdapter().getView(1, null, pending.listView).findViewById(R.id.waitTime).performClick();
        // AppStart.next builds the activity that the given one started, so each hop here follows a
        // real click.
        CirculationTime circulation = (CirculationTime) AppStart.next(pending);
        ListView steps = (ListView) circulation.findViewById(R.id.circulation_Time);
        // Row 1 of the circulation steps holds the actor whose name opens the contact card.
        steps.getAdapter().getView(1, null, steps).findViewById(R.id.tv_actorName).performClick();
        ContactActivity card = (ContactActivity) AppStart.next(circulation);
        assertEquals(2, card.phoneNumbers.size());
        choose(card, R.string.call_operation_alert);
        CommonOpertionActivity chooser = (CommonOpertionActivity) AppStart.next(card);
        ((ListView) chooser.findViewById(R.id.phone_numbers)).performItemClick(null, 1, 1);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02100000002", call.getDataString());

        choose(card, R.string.mail_operation_alert);
        Intent compose = shadowOf(app).getNextStartedActivity();
        assertEquals("com.c35.mtd.pushmail.activity.MessageCompose", compose.getComponent().getClassName());
        assertEquals("zhangsan@test.oa", compose.getStringExtra("receiver"));
    }

    /** The action bar's more button, then an item of its popup. */
    private void moreMenu(int item) {
        // The more button is always the last child of the menu bar, so its index is taken from the
        // child count.
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.menuLayout);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // The popup is found as the latest popup window, and the item is clicked inside its
        // content view.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        AppStart.idle(0);
    }

    @Test
    public void companyAppsInstallThroughDownloadService() throws Exception {
        // The mail package installed at version 1 is why row 0 offers update, while row 1 offers
        // install.
        install("com.c35.mtd.pushmail", 1);
        moreMenu(R.id.menu_settings);
        SettingActivity settings = (SettingActivity) AppStart.next(main);
        ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
        // Finds the cloud_office preference by identity in the root adapter and clicks its list
        // position, since preferences have no click method to call directly.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == settings.findPreference("cloud_office")) {
                settings.getListView().performItemClick(null, i, i);
            }
        }
        AppActivity apps = (AppActivity) AppStart.next(settings);
        // The app list is loaded while the progress dialog is shown; its closing marks the end of
        // loading.
        for (int i = 0; i < 200 && apps.progressDialog.isShowing(); i++) {
            step();
        }
        Button update = (Button) apps.adapter.getView(0, null, null).findViewById(R.id.function_button);
        Button install = (Button) apps.adapter.getView(1, null, null).findViewById(R.id.function_button);
        assertEquals(apps.getString(R.string.c35_app_update), update.getText().toString());
        assertEquals(apps.getString(R.string.c35_app_install), install.getText().toString());

        install.performClick();
        Intent download = null;
        for (int i = 0; i < 200 && download == null; i++) {
            step();
            // After each tick, drains all started services and keeps the last DownloadService
            // Intent.
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null;) {
                download = DownloadService.class.getName().equals(s.getComponent().getClassName()) ? s : download;
            }
        }
        assertNotNull(download);
        // The download service is started by hand from that Intent, as Robolectric does not run
        // it.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        Intent installer = null;
        // The finished download shows up as an ACTION_VIEW activity Intent; other started
        // activities are skipped.
        for (int i = 0; i < 200 && installer == null; i++) {
            step();
            for (Intent a; (a = shadowOf(app).getNextStartedActivity()) != null;) {
                installer = Intent.ACTION_VIEW.equals(a.getAction()) ? a : installer;
            }
        }
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The Intent's data path must name a file that exists and is not empty.
        assertTrue(new File(installer.getData().getPath()).length() > 0);
    }

    @Test
    public void myEfficiencyKeepsCachedFiguresWhenTheServerFails() throws Exception {
        moreMenu(R.id.my_efficiency);
        MyEfficiencyActivity mine = (MyEfficiencyActivity) AppStart.next(main);
        TextView grade = (TextView) mine.findViewById(R.id.efficiency_grade);
        // Figures arrive asynchronously; an empty grade text means they have not been shown yet.
        for (int i = 0; i < 200 && grade.getText().length() == 0; i++) {
            step();
        }
        assertEquals("起步", grade.getText().toString());
        assertEquals("0", ((TextView) mine.findViewById(R.id.efficiency_month_archive)).getText().toString());

        // Stopping the server makes the refresh fail, which is the case under test.
        start.server.stop();
        mine.refreshButton.performClick();
        for (int i = 0; i < 200 && mine.progressDialog.isShowing(); i++) {
            step();
        }
        // One more tick after the dialog closes, so the toast posted on failure has been shown
        // before it is read.
        step();
        assertEquals(mine.getString(R.string.efficiency_cached), ShadowToast.getTextOfLatestToast());
        // The grade keeps the value shown before the failed refresh.
        assertEquals("起步", grade.getText().toString());
    }

    @Test
    public void launcherListStartsTheTappedMailApp() {
        // Both fake apps are registered for this MAIN/LAUNCHER Intent, so the launcher list has
        // two candidates.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String[][] apps = { { "com.example.notes", "Notes" }, { "com.c35.mtd.pushmail", "Mail" } };
        for (String[] a : apps) {
            ResolveInfo info = new ResolveInfo();
            info.isDefault = true;
            info.nonLocalizedLabel = a[1];
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = a[0];
            info.activityInfo.name = a[0] + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = a[0];
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
        LauncherList.launch(main);
        LauncherList list = Robolectric.buildActivity(LauncherList.class, nextStarted(LauncherList.class)).setup().get();
        // Only one of the two resolved apps is listed; the click below shows it is the mail
        // package.
        assertEquals(1, list.apps.size());
        // Drives the list's click listener directly at position 0.
        new LauncherItemClickListener(list).onItemClick(null, null, 0, 0);
        assertEquals("com.c35.mtd.pushmail.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
