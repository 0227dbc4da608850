/*
 * Returns the tapped location to the caller as RESULT_OK extras and closes the list.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.entity.ItemConfig;

final class LocationItemClickListener implements AdapterView.OnItemClickListener {
	final LocationListActivity activity;

	LocationItemClickListener(LocationListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		ItemConfig itemConfig = (ItemConfig) activity.locations.get(arg2);
		Intent resultIntent = new Intent();
		// The extras come from reused ItemConfig fields: url goes to "addr", iconUrl to "locName",
		// title to "latitude" and subtitle to "longitude", so the caller must read them under
		// these keys.
		resultIntent.putExtra("addr", itemConfig
				.getUrl());
		resultIntent.putExtra("locName",
				itemConfig.getIconUrl());
		resultIntent.putExtra("latitude",
				itemConfig.getTitle());
		resultIntent.putExtra("longitude",
				itemConfig.getSubtitle());
		activity.setResult(Activity.RESULT_OK, resultIntent);
		activity.finish();
	}
}
