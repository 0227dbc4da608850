/*
 * Runs GetMyAffairService for an affair id that the test server reports in an account's paged
 * updates. It then checks that the affair is stored in the local affair database and that the
 * history screens were told to refresh through an ACTION_FRESH_M broadcast.
 */
package com.c35.mtd.oa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.UpdatableItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetMyAffairServiceTest {

    @Test
    public void storesTheHandledAffairAndRefreshesTheHistory() throws Exception {
        AppStart start = new AppStart();
        try {
            Application app = start.app;
            String zhangsan = AppStart.use(app, "zhangsan");
            // The id is taken from the server's first new task, so the service fetches an affair
            // the server really has.
            long id = ((UpdatableItem) ServerApi.getInstance(app).getPagedUpdates("pre", "", "", zhangsan)
                    .newTasks.get(0)).id;

            Intent intent = new Intent().putExtra("affairId", id);
            // onHandleIntent is called directly, so the fetch and store finish before the next
            // line.
            Robolectric.buildService(GetMyAffairService.class, intent).create().get().onHandleIntent(intent);

            AffairDatabaseHelper.initialize(app);
            assertEquals(id, AffairDatabaseHelper.getMyAffair(id).taskId);
            boolean refreshed = false;
            // Every broadcast sent so far is scanned, since the refresh may not be the only one or
            // the last one.
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                refreshed |= "ACTION_FRESH_M".equals(sent.getAction());
            }
            assertTrue(refreshed);
        } finally {
            // The server is stopped even when an assertion fails.
            start.stop();
        }
    }
}
