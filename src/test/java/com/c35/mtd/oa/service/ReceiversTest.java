/*
 * Checks two receivers. A connectivity change drops the held session, so the next login check has
 * to reach the server again, which by then is stopped. A media-mounted broadcast starts
 * OAWidgetService with the widget update action.
 */
package com.c35.mtd.oa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.config.ServerApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Test
    public void connectivityChangeDropsTheSessionAndMountRefreshesTheWidget() throws Exception {
        AppStart start = new AppStart();
        Application app = start.app;
        String lisi = AppStart.use(app, "lisi");
        ServerApi api = ServerApi.getInstance(app);
        // With the server running, the login check succeeds.
        assertTrue(api.checkNetworkLogin("no"));
        // The server is stopped before the broadcast, so a fresh login can only fail.
        start.stop();
        assertTrue(api.checkNetworkLogin("no")); // the session is still held

        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(api.checkNetworkLogin("no")); // logs in again, and the server is gone

        // Cleared so that the next started service can only come from the mount broadcast.
        shadowOf(app).clearStartedServices();
        // Robolectric keeps the action but not the file scheme of the manifest filter
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(OAWidgetService.class.getName(), update.getComponent().getClassName());
        // The widget service is started with the update action.
        assertEquals("com.android.widget.UPDATE_OAWIDGET", update.getAction());
    }
}
