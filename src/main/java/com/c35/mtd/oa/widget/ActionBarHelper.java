/*
 * Builds a custom title bar inside an Activity window. The constructor installs the actionbar
 * layout as the window's custom title, looks up its logo, title and menu containers, and keeps
 * them in fields for later calls to fill. Callers then set a home-up click handler with chosen
 * visibilities, replace the title area with a view or text, and append menu items to the
 * right-hand row. The context passed in must be an Activity, and the window must have requested
 * FEATURE_CUSTOM_TITLE for setFeatureInt to take effect.
 */
package com.c35.mtd.oa.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.R;

import java.util.ArrayList;
import java.util.List;

public class ActionBarHelper {

	public Context context;
	public Activity activity;
	LinearLayout logoLayout;
	LinearLayout titleLayout;
	LinearLayout menuLayout;
	TextView homeUpImage;
	TextView logoImage;
	TextView lineImage;

	/**
	 * Items added so far, in order; only the newest keeps the last-item background that
	 * ActionBarMenuItem gives it.
	 */
	List menuItems = new ArrayList();

	private TextView setTitleText(final String title) {
		TextView textView = (TextView) activity.findViewById(R.id.title);
		textView.setText(title);
		return textView;
	}

	private void bindViews(final Context context) {

		this.context = context;

		// The cast throws ClassCastException when the context is not an Activity.
		this.activity = (Activity) context;

		// Must run before the lookups below, because those ids live in the custom title layout.
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar);
		logoLayout = (LinearLayout) activity.findViewById(R.id.logoLayout);
		titleLayout = (LinearLayout) activity.findViewById(R.id.titleLayout);
		menuLayout = (LinearLayout) activity.findViewById(R.id.menuLayout);
		homeUpImage = (TextView) activity.findViewById(R.id.homeUpImage);
		logoImage = (TextView) activity.findViewById(R.id.logoImage);
		lineImage = (TextView) activity.findViewById(R.id.lineImage);

		// Default state: home-up arrow and divider shown, logo hidden.
		homeUpImage.setVisibility(View.VISIBLE);
		logoImage.setVisibility(View.GONE);
		lineImage.setVisibility(View.VISIBLE);

	}

	public ActionBarHelper(final Context context) {
		super();
		this.bindViews(context);
	}

	public final void setHomeUpListener(final android.view.View.OnClickListener listener) {
		// 0 and 8 are View.VISIBLE and View.GONE, so this shows home-up and the divider and hides
		// the logo.
		setHomeUpListener(listener, 0, 8, 0);
	}

	public final void setHomeUpListener(
			final android.view.View.OnClickListener listener,
			int homeUpvisiable, int logoVisiable, int lineVisiable) {

		homeUpImage.setVisibility(homeUpvisiable);
		logoImage.setVisibility(logoVisiable);
		lineImage.setVisibility(lineVisiable);

		// The whole logo area takes the click, not only the arrow.
		logoLayout.setOnClickListener(listener);

	}

	public final void setTitleView(final View view) {

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		// A view with no layout params gets fill-both defaults; existing params are kept, and the
		// cast above fails if they are not LinearLayout params.
		if (lp == null) {
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		}
		titleLayout.removeAllViews();
		titleLayout.addView(view);

	}

	public final TextView setTitleText(final int titleId) {
		return this.setTitleText(context.getString(titleId));
	}

	public final void addMenuItem(final ActionBarMenuItem item) {

		// The previous tail item is switched to the normal background before appending, so only
		// the new tail keeps the last-item background.
		if (menuItems != null && menuItems.size() > 0) {
			((ActionBarMenuItem) menuItems.get(menuItems.size() - 1))
					.setBackgroundResource(R.drawable.menu_item_bg);
		}

		menuItems.add(item);
		menuLayout.addView(item);

	}

	public final void setBackToLoginHome() {

		this.setHomeUpListener(new BackClickListener(this), 0, 8, 0);

	}

	/**
	 * The byte argument only selects this overload; it sets a back handler that finishes the
	 * activity and shows the login title.
	 */
	public ActionBarHelper(final Context context, byte mark) {
		super();
		this.bindViews(context);
		// 初始化标题
		this.setBackToLoginHome();
		this.setTitleText(context.getString(R.string.login_activity_title));
	}

}
