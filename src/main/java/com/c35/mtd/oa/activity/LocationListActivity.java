/*
 * Shows a list of locations read from TempDataStore under "loc_list", handing the list and the
 * intent's "locName" extra to a LocationAdapter. Taps on items go to LocationItemClickListener and
 * the action-bar home-up goes to LocationCancelListener, so the store must hold the list before
 * this screen starts.
 */
package com.c35.mtd.oa.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.adapter.LocationAdapter;
import com.c35.mtd.oa.config.TempDataStore;
import com.c35.mtd.oa.widget.ActionBarHelper;

import java.util.List;

/**
 * 地址列表
 */
public class LocationListActivity extends BaseActivity {

	private ListView locationListView;

	private LocationAdapter adapter = null;

	List locations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature is requested before super.onCreate and setContentView, ahead of
		// any content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_list);

		LinearLayout titleView = (LinearLayout) this.getLayoutInflater()
				.inflate(R.layout.actionbar_title_cloud_office, null);
		TextView titleTextView = (TextView) titleView
				.findViewById(R.id.cloud_office_title);
		titleTextView.setText(R.string.oa_setting_title);
		ActionBarHelper actionBarHelper = new ActionBarHelper(this);
		actionBarHelper.setTitleView(titleView);
		actionBarHelper.setHomeUpListener(new LocationCancelListener(this));
		
		String locName = getIntent().getStringExtra("locName");
		
		locationListView = (ListView) findViewById(R.id.location_list_listview);
		// The stored object is cast to a raw List and given to the adapter as is.
		locations = (List) TempDataStore.getInstance().get(
				"loc_list");
		adapter = new LocationAdapter(locations, this, locName);
		locationListView.setAdapter(adapter);
		locationListView
				.setOnItemClickListener(new LocationItemClickListener(this));
	}

}
