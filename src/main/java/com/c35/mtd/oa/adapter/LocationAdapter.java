/*
 * Adapter for the list of found places: each row shows a place name over its address, and the row
 * whose name equals locName is red. A null list yields zero rows.
 */
package com.c35.mtd.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.ItemConfig;

import java.util.List;

/**
 * 定位得到的地址列表：每行为地名（getIconUrl）和地址（getUrl），当前选中的地名（locName）标成红色
 */
public final class LocationAdapter extends BaseAdapter {

    private final List locations;
    private final Context context;
    private final String locName;

    public LocationAdapter(List locations, Context context, String locName) {
        this.locations = locations;
        this.context = context;
        this.locName = locName;
    }

    public int getCount() {
        // A null list counts as empty; getItem and getView do not check, since they are asked only
        // for positions below the count.
        return locations == null ? 0 : locations.size();
    }

    public Object getItem(int position) {
        return locations.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
        }
        ItemConfig location = (ItemConfig) locations.get(position);
        // Two lines per row, name then address; a null part prints as "null" through string
        // concatenation.
        view.setText(location.getIconUrl() + "\n" + location.getUrl());
        // The null check avoids calling equals on a missing name; the color is set on every bind
        // because a recycled row may have been red.
        boolean current = location.getIconUrl() != null && location.getIconUrl().equals(locName);
        view.setTextColor(context.getResources().getColor(current ? R.color.red : R.color.black));
        return view;
    }
}
