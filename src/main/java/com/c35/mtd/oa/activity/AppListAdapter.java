/*
 * Supplies rows for the activity's app list: icon, name, description, version and one function
 * button whose label depends on the entry's install state. The install, up-to-date and
 * download-status values come from AppInfoLoadTask. Each bind attaches an AppButtonClickListener
 * that acts on the same state when pressed.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AppEntry2;

final class AppListAdapter extends BaseAdapter {
    
    /**
     * Activity.
     */
    final AppActivity activity;
    
    private LayoutInflater inflater;

    /**
     * Adapter's constructor.
     * @param paramActivity Activity.
     * @param context Context.
     */
    public AppListAdapter(
            final AppActivity paramActivity,
            final Context context) {
        this.activity = paramActivity;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public final int getCount() {
        return this.activity.appList.size();
    }
    
    @Override
    public final Object getItem(final int arg0) {
        // No item or id is exposed, so callers must read appList by position themselves.
        return null;
    }
    
    @Override
    public final long getItemId(final int arg0) {
        return 0;
    }
    
    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup arg2) {
        AppEntry2 appInfo = (AppEntry2) this.activity.appList.get(position);
        View view = convertView;
        // Recycled rows are reused, but the child views are looked up again on every bind because
        // no holder is kept.
        if (view == null) {
            view = this.inflater.inflate(R.layout.c35_list_item, null);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
        TextView name = (TextView) view.findViewById(R.id.app_name);
        TextView desc = (TextView) view.findViewById(R.id.app_desc);
        TextView version = (TextView) view.findViewById(R.id.app_version);
        Button funBtn = (Button) view.findViewById(R.id.function_button);
        
        // The button is made visible first, so a recycled row whose button was hidden for an
        // earlier entry shows it again unless the last branch hides it.
        funBtn.setVisibility(View.VISIBLE);
        name.setText(appInfo.getName());
        desc.setText(appInfo.getDesc());
        icon.setImageResource(appInfo.getIconRes());
        version.setText(appInfo.getVersionName());
        // Installed and current shows run; installed and outdated shows update; not installed with
        // status "200" shows install; in every other case there is no button.
        if (appInfo.isInstalled()) {
            if (appInfo.isUpToDate()) {
                funBtn.setText(R.string.c35_app_run);
                funBtn.setVisibility(View.VISIBLE);
            } else {
                funBtn.setText(R.string.c35_app_update);
                funBtn.setVisibility(View.VISIBLE);
            }
            
        } else {
            if ("200".equals(appInfo.getDownloadStatus())) {
                funBtn.setText(R.string.c35_app_install);
                funBtn.setVisibility(View.VISIBLE);
            } else {
                funBtn.setVisibility(View.GONE);
            }
        }
        // A new listener on each bind keeps a recycled button tied to its current entry.
        funBtn.setOnClickListener(new AppButtonClickListener(this, appInfo));
        return view;
    }
}
