/*
 * Feeds a list of AppEntry objects into launcher_list_item rows, showing each entry's icon and
 * label; LauncherViewHolder caches a row's views so reused rows skip the lookup.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AppEntry;

import java.util.List;

final class LauncherAdapter extends BaseAdapter {
    final LauncherList launcher;
    /**
     * Must be non-null: getCount and getItem read it directly, and getItem throws for a position
     * outside it.
     */
    private List items = null;
    LayoutInflater inflater = null;
    Activity context;

    public LauncherAdapter(LauncherList paramLauncherList,
            Activity context, List items) {
        this.launcher = paramLauncherList;
        this.context = context;
        this.inflater = ((LayoutInflater) this.context
                .getSystemService("layout_inflater"));
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    public final long getItemId(int paramInt) {
        return 0L;
    }

    public final View getView(int paramInt, View paramView,
            ViewGroup paramViewGroup) {
        LauncherViewHolder holder;
        // A recycled view without a holder tag is treated like a missing one and inflated anew;
        // inflating with a null parent ignores the row layout's own layout params.
        if ((paramView == null) || (paramView.getTag() == null)) {
            paramView = this.inflater.inflate(R.layout.launcher_list_item, null);
            holder = new LauncherViewHolder(this,paramView);
            paramView.setTag(holder);
        } else {
            holder = (LauncherViewHolder) paramView.getTag();
        }
        AppEntry apptmp = (AppEntry) getItem(paramInt);
        holder.icon.setImageDrawable(apptmp.icon);
        holder.label.setText(apptmp.label);
        return paramView;
    }
}
