/*
 * Stores an account, sets SP_PUSH_STATUS to 0, starts PushService, and polls the started services
 * until the push produces a GetPendingAffairService intent. That service is then run directly, and
 * the test checks the stored pending affair and its notification. PushService is destroyed before
 * the server is stopped.
 */
package com.c35.mtd.oa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The seed hands an affair to lisi, so the push server holds a "new pending affair" message for
 * him: PushService registers, long-polls, and the message ends as a stored, notified affair.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void registersPollsAndTurnsThePushIntoAStoredAffair() throws Exception {
        AppStart start = new AppStart();
        ServiceController<PushService> push = null;
        try {
            Application app = start.app;
            MailAddress lisi = new MailAddress("lisi", "123456", "test.oa");
            UserDbHelper.getInstance(app).saveUser(lisi);
            // The preference is fixed to a known value before the push starts.
            PrefsUtil.putInt2("SP_PUSH_STATUS", 0);

            PushService.startPush(app, lisi, true);
            push = Robolectric.buildService(PushService.class).create().startCommand(0, 1);

            Intent fetch = null;
            // Each pass drains every service started so far, since other services may be started
            // before the fetch.
            for (int i = 0; i < 150 && fetch == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent started; fetch == null && (started = shadowOf(app).getNextStartedService()) != null;) {
                    if (started.getComponent().getClassName().equals(GetPendingAffairService.class.getName())) {
                        fetch = started;
                    }
                }
            }
            assertNotNull(fetch);
            assertEquals(lisi.address, fetch.getStringExtra("USER_ID"));
            long id = fetch.getLongExtra("taskInstanceId", 0);
            // A 0 here means the extra is missing.
            assertTrue(id > 0);

            GetPendingAffairService service = Robolectric.buildService(GetPendingAffairService.class, fetch).create().get();
            service.onHandleIntent(fetch);
            AffairDatabaseHelper.initialize(app);
            // The stored affair's query key is its id as a string.
            assertEquals(String.valueOf(id), AffairDatabaseHelper.findPendingAffairForUser(id, lisi.address).queryKey);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = shadowOf(nm).getNotification(lisi.address.hashCode());
            assertEquals("lisi@test.oa：您有1件新待办事宜",
                    notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        } finally {
            // The service is destroyed only if it was built, and before the server goes away.
            if (push != null) {
                push.destroy();
            }
            start.stop();
        }
    }
}
