/*
 * Wraps the actionbar_menu_item layout in a LinearLayout so a menu entry can be added to the bar
 * row, exposing its icon and progress indicator for callers to toggle. Each new item starts with
 * the last-item background, and ActionBarHelper.addMenuItem swaps that for the normal one once
 * another item follows.
 */
package com.c35.mtd.oa.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.c35.mtd.oa.R;

public final class ActionBarMenuItem extends LinearLayout {

	private ImageView icon;
	private ProgressBar progressBar;

	public ActionBarMenuItem(final Context context) {
		super(context);
		this.initView(context);
	}

	private void initView(final Context context) {

		// This needs an Activity context for its inflater; with a null root, the layout's own root
		// params are not applied.
		LinearLayout linearLayout = (LinearLayout) ((Activity) context)
				.getLayoutInflater().inflate(R.layout.actionbar_menu_item, null);
		icon = (ImageView) linearLayout.findViewById(R.id.icon);
		progressBar = (ProgressBar) linearLayout.findViewById(R.id.progressBar);

		this.removeAllViews();
		addView(linearLayout);
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.menu_item_bg_last));

	}

	public final void setIconBackground(final int icon) {
		this.icon.setBackgroundResource(icon);
	}

	public final void setIconVisibility(final int visiable) {
		this.icon.setVisibility(visiable);
	}

	public final void setProgressVisibility(final int visiable) {
		this.progressBar.setVisibility(visiable);
	}

	public ActionBarMenuItem(final Context context, final int icon) {
		super(context);
		this.initView(context);
		setIconBackground(icon);
	}
}
