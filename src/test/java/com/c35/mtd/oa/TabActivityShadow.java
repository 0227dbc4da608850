package com.c35.mtd.oa;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own TabActivity shadow hands out a detached TabHost; this one lets TabActivity
 * return the TabHost of its layout, as on a device (registered in robolectric.properties).
 */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowTabActivity {

    @RealObject
    private TabActivity real;

    @Implementation
    @Override
    protected TabHost getTabHost() {
        return reflector(TabActivityReflector.class, real).getTabHost();
    }

    @Implementation
    @Override
    protected TabWidget getTabWidget() {
        return reflector(TabActivityReflector.class, real).getTabWidget();
    }

    /** ActivityGroup's shadow keeps a current activity of its own; this one asks the tab host's manager. */
    @Implementation
    @Override
    protected Activity getCurrentActivity() {
        return real.getLocalActivityManager().getCurrentActivity();
    }

    @ForType(TabActivity.class)
    interface TabActivityReflector {

        @Direct
        TabHost getTabHost();

        @Direct
        TabWidget getTabWidget();
    }
}
