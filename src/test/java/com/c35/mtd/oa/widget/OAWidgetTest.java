/*
 * Runs the home-screen widget under Robolectric from start to finish. The test saves a current
 * user, stores four pending affairs for that user, creates the widget, and feeds each service
 * intent the widget sends to one OAWidgetService controller. It then reads the widget's rendered
 * views to check the count, the sort order and paging. The user and affairs are stored before the
 * widget is created, because the count is asserted right after the first start command. The tap
 * helper drains the queued intents after every click, so each assertion sees the redrawn views.
 */
package com.c35.mtd.oa.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.entity.AffairDetails;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.service.OAWidgetService;
import com.c35.mtd.oa.util.MailAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class OAWidgetTest {

    /**
     * The assertions read the row's creator view as the person's name, so the name goes into
     * task.extra, and level and urged go into state and priority. The subject date is only well
     * formed for single-digit ids.
     */
    private static void savePending(long id, String creator, int level, int urged, String user) {
        AffairDetails details = new AffairDetails(null);
        details.task = new TaskItem();
        details.task.taskId = id;
        details.task.queryKey = String.valueOf(id);
        details.task.extra = creator;
        details.task.creator = "事务" + id;
        details.task.subject = "2024-05-0" + id + " 09:00:00";
        details.task.state = level;
        details.task.priority = urged;
        AffairDatabaseHelper.updateAffairNode(details, 0, user);
    }

    /**
     * Reads the rendering current at the time of the call, so it reflects only the taps already
     * handed to the service.
     */
    private static String firstCreator(ShadowAppWidgetManager widgets, int widgetId) {
        View view = widgets.getViewFor(widgetId);
        return ((TextView) view.findViewById(R.id.first_affair_creator)).getText().toString();
    }

    @Test
    public void showsPendingAffairsAndSortsThem() throws Exception {
        AppStart start = new AppStart(); // the device as the app finds it; no server is needed
        start.stop();
        Application app = start.app;
        MailAddress wendy = new MailAddress("wendy", "secret", "oa.example");
        UserDbHelper.getInstance(app).saveUser(wendy);
        UserDbHelper.getInstance(app).setCurrentUser(wendy.address);
        OAApp.resetAccountCache(app);
        // Comes before savePending, which writes through this helper.
        AffairDatabaseHelper.initialize(app);
        // The four affairs have urge counts 0, 3, 1, 0 and levels 2, 3, 1, 2. Urged order
        // therefore starts with 李四 (3), and level order is 王五 (1), then 张三 and 赵六 (2), then 李四
        // (3).
        savePending(1, "张三", 2, 0, wendy.address);
        savePending(2, "李四", 3, 3, wendy.address);
        savePending(3, "王五", 1, 1, wendy.address);
        savePending(4, "赵六", 2, 0, wendy.address);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget starts OAWidgetService, and that intent is the one checked and
        // passed to the controller below.
        int widgetId = widgets.createWidget(OAWidget.class, R.layout.oawidget);
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals(OAWidgetService.class.getName(), init.getComponent().getClassName());
        // After this single start command the widget already shows all four affairs and a visible
        // third row.
        ServiceController<OAWidgetService> service = Robolectric.buildService(OAWidgetService.class, init).create()
                .startCommand(0, 1);
        View view = widgets.getViewFor(widgetId);
        assertEquals("4", ((TextView) view.findViewById(R.id.pendingAffair_count)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.third_pending_affair).getVisibility());

        tap(service, widgets, widgetId, R.id.sort_imageView); // 排序: the sort bar in place of the operation bar
        assertTrue(shown(widgets, widgetId, R.id.reminders_imageView));
        assertFalse(shown(widgets, widgetId, R.id.sort_imageView));
        // Choosing the urge sort also brings the affair list back in place of the sort bar.
        tap(service, widgets, widgetId, R.id.reminders_imageView);
        assertTrue(shown(widgets, widgetId, R.id.first_pending_affair));
        assertEquals("李四", firstCreator(widgets, widgetId)); // most urged first
        tap(service, widgets, widgetId, R.id.sort_imageView);
        tap(service, widgets, widgetId, R.id.import_imageView);
        assertEquals("王五", firstCreator(widgets, widgetId)); // level 1 (important) first

        tap(service, widgets, widgetId, R.id.next_imageView); // page 2: the fourth affair alone
        // Three rows fit on a page, so page 2 holds only the fourth affair in level order, 李四, and
        // its second row is hidden.
        assertEquals("李四", firstCreator(widgets, widgetId));
        assertFalse(shown(widgets, widgetId, R.id.second_pending_affair));
        tap(service, widgets, widgetId, R.id.pre_imageView);
        assertEquals("王五", firstCreator(widgets, widgetId));
    }

    /** Taps a view of the widget; the service gets the intents sent till then, as on a device. */
    private static void tap(ServiceController<OAWidgetService> service, ShadowAppWidgetManager widgets, int widgetId,
            int id) {
        widgets.getViewFor(widgetId).findViewById(id).performClick();
        // Hands every queued start intent to the same controller, in order. Without this the
        // widget keeps its previous rendering, and a leftover intent would be delivered by a later
        // tap.
        for (Intent sent; (sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
            service.withIntent(sent).startCommand(0, 1);
        }
    }

    private static boolean shown(ShadowAppWidgetManager widgets, int widgetId, int id) {
        View widget = widgets.getViewFor(widgetId);
        // Walks from the view up to the widget root and fails on any view that is not VISIBLE. A
        // visible button inside a hidden bar therefore counts as not shown, and the root itself is
        // not checked.
        for (View v = widget.findViewById(id); v != widget; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
