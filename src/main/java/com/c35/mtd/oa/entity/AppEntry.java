/*
 * Bundles an icon Drawable, a label and a ComponentName in public mutable fields; the constructor
 * stores its three arguments as given.
 */
package com.c35.mtd.oa.entity;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * 
 * @desc: 应用程序的图标，名称和启动项
 */
public final class AppEntry {
    public Drawable icon;
    public String label;
    public ComponentName component;
    
    public AppEntry(Drawable icon, String label, ComponentName component) {
        super();
        this.icon = icon;
        this.label = label;
        this.component = component;
    }
    
}
