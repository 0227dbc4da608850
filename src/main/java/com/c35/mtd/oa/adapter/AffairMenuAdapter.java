/*
 * Adapter for the "more" menu: each row is a TextView showing one ActionItem's label, with the row
 * position as its id.
 */
package com.c35.mtd.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.ActionItem;

import java.util.List;

/**
 * 事务详情标题栏“更多”菜单：每行一个操作（ActionItem）的文字
 */
public final class AffairMenuAdapter extends BaseAdapter {

    private final List items;
    private final Context context;

    public AffairMenuAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // Padding of 10 dp in pixels: at density 2.0 it is 20 px.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(context.getResources().getColor(R.color.black));
        }
        view.setText(((ActionItem) items.get(position)).label);
        // Set on every bind, because a recycled row may have been the last row before.
        view.setBackgroundResource(position == items.size() - 1 ? R.drawable.menu_item_bg_last : R.drawable.menu_item_bg);
        return view;
    }
}
