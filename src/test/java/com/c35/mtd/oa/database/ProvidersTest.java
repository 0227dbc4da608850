/*
 * Checks what the app's two content providers hand to another app on the device. An account
 * inserted through the user URI comes back with its password stored encrypted. The affair-number
 * provider lists the stored account's pending affair ids with the later one first, and leaves out
 * an affair saved for an account that is not stored. savePending writes rows straight through
 * AffairDatabaseHelper, so that helper has to be initialized before the first call.
 */
package com.c35.mtd.oa.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.entity.AffairDetails;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.util.CryptoHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    /**
     * The id doubles as taskId and as its string query key, and subject carries the received time.
     * The later time given to id 102 is what should place it before 101 in the provider's list.
     */
    private static void savePending(long id, String receivedAt, String user) {
        AffairDetails details = new AffairDetails(null);
        details.task = new TaskItem();
        details.task.taskId = id;
        details.task.queryKey = String.valueOf(id);
        details.task.subject = receivedAt;
        details.task.state = 2;
        AffairDatabaseHelper.updateAffairNode(details, 0, user);
    }

    @Test
    public void siblingAppsReadAccountsAndPendingIds() throws Exception {
        AppStart start = new AppStart(); // the device as the app finds it; no server is needed
        // Stopped at once, because only local storage is used from here on.
        start.stop();
        Application app = start.app;
        // Each provider is registered under the authority its URI uses, so the resolver routes the
        // queries below to it.
        Robolectric.setupContentProvider(OAProvider.class, "com.c35.ptc.oa.oacontentprovider");
        Robolectric.setupContentProvider(OAaffairNumberProvider.class, "com.c35.mtd.oa.affairnumberprovider");
        ContentResolver resolver = app.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("id", "alice@oa.example");
        values.put("name", "alice");
        values.put("password", "secret");
        values.put("domain", "oa.example");
        // The account is inserted under "id", but it is read back below from the "user_name"
        // column.
        resolver.insert(AppConfig.oaGetUserUri, values);

        // other tests' accounts may share this process's database, so alice's row is looked up
        Cursor users = resolver.query(AppConfig.oaGetUserUri, null, null, null, null);
        // A non-null default makes a missing row fail the assertion with a readable value instead
        // of a null.
        String password = "none";
        while (users.moveToNext()) {
            if ("alice@oa.example".equals(users.getString(users.getColumnIndex("user_name")))) {
                password = users.getString(users.getColumnIndex("password"));
            }
        }
        // The stored password matches CryptoHelper.encrypt of the plain text, so the comparison
        // holds only while that encryption gives the same output for the same input.
        assertEquals(CryptoHelper.encrypt("secret"), password);

        // Must run before savePending, which writes through this helper.
        AffairDatabaseHelper.initialize(app);
        savePending(101, "2024-05-01 09:00:00", "alice@oa.example");
        savePending(102, "2024-05-03 09:00:00", "alice@oa.example");
        savePending(103, "2024-05-04 09:00:00", "bob@oa.example");

        Cursor cursor = resolver.query(OAaffairNumberProvider.CONTENT_URI, null, null, null, null);
        List ids = new ArrayList();
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        // indexOf gives -1 for a missing id, so a missing 102 fails the first check, and a missing
        // 101 fails the second, since no index is below -1.
        assertTrue(ids.indexOf(102L) >= 0 && ids.indexOf(102L) < ids.indexOf(101L)); // newest first
        assertFalse(ids.contains(103L)); // bob's phone account is not stored here
    }
}
