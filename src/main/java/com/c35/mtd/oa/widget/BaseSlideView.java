/*
 * A plain LinearLayout subtype; SlideView accepts only instances of it as children.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseSlideView extends LinearLayout {
	public BaseSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
