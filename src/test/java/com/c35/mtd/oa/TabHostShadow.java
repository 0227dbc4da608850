/*
 * Lets the real TabHost and TabSpec run under Robolectric and replaces LocalActivityManager so
 * that each tab's activity is really started. startActivity builds a tab's activity through
 * Robolectric the first time its id is seen, caches it and returns its window. Later tab switches
 * reuse that instance. getCurrentActivity, getActivity and dispatchDestroy all work from the same
 * per-id maps.
 */
package com.c35.mtd.oa;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow only records the tabs, and its host can't start an embedded
 * activity; these let the real TabHost and TabSpec run and start each tab's activity under
 * Robolectric, so the tabs show their screens as on a device (registered in
 * robolectric.properties).
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

    /**
     * Declares no implementation methods, so every TabSpec call runs the framework's own code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }

    @Implements(LocalActivityManager.class)
    public static class LocalActivityManagerShadow {

        private final Map<String, Activity> activities = new HashMap<String, Activity>();

        private Activity current;

        private final Map<String, ActivityController<?>> controllers = new HashMap<String, ActivityController<?>>();

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            // current is set before the lookup, so a repeated id makes the cached activity current
            // again without running its lifecycle a second time.
            current = activities.get(id);
            if (current == null) {
                try {
                    // The class comes from the intent's explicit component, so a tab intent must
                    // name one; a class that can't be found becomes an IllegalStateException.
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    ActivityController<?> controller = Robolectric.buildActivity(type, intent);
                    controllers.put(id, controller);
                    // Runs create, start, postCreate and resume, so the window returned below
                    // belongs to a resumed activity.
                    current = controller.create().start().postCreate(null).resume().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                activities.put(id, current);
            }
            return current.getWindow();
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            // Pauses, stops and destroys every activity built here, whatever finishing says; both
            // maps keep their entries afterwards.
            for (ActivityController<?> controller : controllers.values()) {
                controller.pause().stop().destroy();
            }
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }

        @Implementation
        protected Activity getActivity(String id) {
            return activities.get(id);
        }
    }
}
