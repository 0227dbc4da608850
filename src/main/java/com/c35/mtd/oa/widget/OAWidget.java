package com.c35.mtd.oa.widget;

/**
 * The home-screen widget of pending affairs; BaseWidget hands its broadcasts to OAWidgetService.
 */
public class OAWidget extends BaseWidget {
}
