/*
 * Drives a full alarm-triggered sync for one account. The reschedule request sets an alarm, and
 * its saved intent is replayed into OAService. The test then waits for the worker's update
 * broadcast and checks the stored pending affair, the counted notification and the MessageActivity
 * preview.
 */
package com.c35.mtd.oa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.activity.MessageActivity;
import com.c35.mtd.oa.database.AffairDatabaseHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OAServiceTest {

    @Test
    public void alarmSyncStoresNotifiesAndPreviewsNewPendingAffairs() throws Exception {
        AppStart start = new AppStart();
        try {
            Application app = start.app;
            String lisi = AppStart.use(app, "lisi");

            // the settings' reschedule sets the sync alarm, which then goes off
            OAService.requestReschedule(app);
            // Runs the services the reschedule started, which is what sets the alarm read below.
            start.runServices();
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // The alarm's PendingIntent keeps the intent it will fire, and that intent is
            // delivered to OAService by hand.
            Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
            Robolectric.buildService(OAService.class, alarm).create().startCommand(0, 2);

            // the worker ends each account's pass by telling open screens what changed
            Intent changed = null;
            // Polls for up to about 15 seconds. The broadcast list is copied because the worker
            // thread may add to it while it is being read.
            for (int i = 0; i < 150 && changed == null; i++) {
                Thread.sleep(100);
                for (Intent sent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
                    changed = "com.c35.mtd.oa.updateMessage".equals(sent.getAction()) ? sent : changed;
                }
            }
            assertTrue(changed.getStringExtra("ID_OPERATE").endsWith("_mod,"));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is keyed by the account's hash, and its number counts the one new
            // affair.
            Notification notification = shadowOf(nm).getNotification(lisi.hashCode());
            assertNotNull(notification);
            assertEquals(1, notification.number);
            assertEquals("lisi@test.oa：您有1件新待办事宜",
                    notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            AffairDatabaseHelper.initialize(app);
            // After the sync, exactly one affair of type 0 is stored for the account.
            assertEquals(1, AffairDatabaseHelper.countAffairsByTypeForUser(0, lisi));

            // Idling runs the posted start of the preview activity.
            shadowOf(Looper.getMainLooper()).idle();
            Intent preview = shadowOf(app).getNextStartedActivity();
            assertEquals(MessageActivity.class.getName(), preview.getComponent().getClassName());
        } finally {
            start.stop();
        }
    }
}
