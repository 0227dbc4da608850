/*
 * Sends push texts as broadcasts and checks what the receiver starts for each. A pending-affair
 * text starts GetPendingAffairService with the id and account, and a notice text starts
 * NoticeService. A text for an unknown account starts nothing, and the close text stores "0" in
 * the push config. The second test also runs NoticeService and OAService against AppStart's
 * server, then checks the notifications, the MessageActivity preview and the widget refresh.
 */
package com.c35.mtd.oa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.MessageActivity;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PushConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OAPushMessageReceiverTest {

    /**
     * The main looper is idled so the receiver runs before the started service is read. The result
     * is null when the text started nothing.
     */
    private static Intent push(Application app, String text) {
        app.sendBroadcast(new Intent("com.c35.mtd.oa.pushsmsbroadcast").putExtra("SmsData", text));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void turnsPushTextsIntoTheirActions() {
        Application app = RuntimeEnvironment.getApplication();
        // Only this stored account's texts are acted on.
        UserDbHelper.getInstance(app).saveUser(new MailAddress("alice", "secret", "oa.example"));

        // The text is a marker, then the id and the account separated by underscores, and these
        // become the intent's taskInstanceId and USER_ID extras.
        Intent pending = push(app, "{o!@a#_77_alice@oa.example");
        assertEquals(GetPendingAffairService.class.getName(), pending.getComponent().getClassName());
        assertEquals(77L, pending.getLongExtra("taskInstanceId", 0));
        assertEquals("alice@oa.example", pending.getStringExtra("USER_ID"));

        // The notice form carries the notice id 5 as an int extra.
        Intent notice = push(app, "#@!{OAPUSH}!@#NOTICE_5_alice@oa.example");
        assertEquals(NoticeService.class.getName(), notice.getComponent().getClassName());
        assertEquals(5, notice.getIntExtra("noticeId", 0));

        // texts for an account not stored here are dropped
        assertNull(push(app, "{o!@a#_78_bob@oa.example"));

        // The close text starts no service. Its effect is read from the push config store instead.
        push(app, "#@!{oapushclose}!@#");
        assertEquals("0", PushConfigStore.getInstance(app).getString("push_config_state"));
    }

    @Test
    public void noticeAndShowPushesReachTheCurrentUser() throws Exception {
        AppStart start = new AppStart();
        try {
            Application app = start.app;
            String lisi = AppStart.use(app, "lisi");
            AffairDatabaseHelper.initialize(app);

            // a published notice: its notification tells the notice's text and title
            long id = start.server.addNotice("年会安排");
            Intent notice = push(app, "#@!{OAPUSH}!@#NOTICE_" + id + "_" + lisi);
            Robolectric.buildService(NoticeService.class, notice).create().get().onHandleIntent(notice);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is the notice id plus the account's hash. Both sides of the
            // colon in the text equal the single string given to addNotice.
            Notification shown = shadowOf(nm).getNotification((int) id + lisi.hashCode());
            assertEquals("年会安排:年会安排", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // "show" names no account: the current user's new pending affairs are previewed
            Robolectric.buildService(OAService.class, push(app, "pushBroadcastToShow")).create().startCommand(0, 1);
            Intent preview = null;
            // The preview is started from other work, so the test polls for up to about 15
            // seconds. It idles the looper on each pass so that posted starts run.
            for (int i = 0; i < 150 && preview == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                preview = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(MessageActivity.class.getName(), preview.getComponent().getClassName());
            // The pending-affair notification is keyed by the account's hash alone.
            assertNotNull(shadowOf(nm).getNotification(lisi.hashCode()));
            // the preview shows the pushed affair, and the widget is redrawn
            MessageActivity shownPreview = Robolectric.buildActivity(MessageActivity.class, preview).setup().get();
            // The expected text is the content of the pending affair on the test server.
            assertEquals("回家探亲", ((TextView) shownPreview.findViewById(R.id.content)).getText().toString());
            boolean widget = false;
            // All started services are scanned. The component check skips intents that name no
            // class.
            for (Intent started : shadowOf(app).getAllStartedServices()) {
                widget |= started.getComponent() != null
                        && OAWidgetService.class.getName().equals(started.getComponent().getClassName());
            }
            assertTrue(widget);
        } finally {
            start.stop();
        }
    }
}
