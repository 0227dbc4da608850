/*
 * Feeds the account-list popup. Each row shows an account address, a count looked up by that
 * address, a current-account marker and an optional delete icon. AffairActionBar fills accounts
 * and unreadCounts in refreshUserList before notifying, and each row gets fresh delete and switch
 * listeners that point back to this adapter.
 */
package com.c35.mtd.oa.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.MailAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 before the first refresh; the list holds MailAddress
     * objects.
     */
    List accounts = new ArrayList();
    /**
     * Null until refreshUserList sets it. getView reads it only while binding rows, and rows exist
     * only after that same call has set both fields.
     */
    Map unreadCounts;
    final AffairActionBar actionBar;

    public UserListAdapter(AffairActionBar actionBar, Context context) {
        this.actionBar = actionBar;
        this.context = context;
        // The context must be an Activity; the cast throws otherwise.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return (MailAddress) accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserListViewHolder holder;
        View view = convertView;

        // A recycled row reuses the holder stored in its tag, so findViewById runs once per
        // inflated row.
        if (convertView == null) {
            view = inflater.inflate(R.layout.user_list_item, null);
            holder = new UserListViewHolder(this);

            holder.currentIcon = (ImageView) view.findViewById(R.id.isCurrent);
            holder.userIdText = (TextView) view.findViewById(R.id.userId);
            holder.dealNumText = (TextView) view.findViewById(R.id.dealNum);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.delUser);
            holder.infoLayout = (LinearLayout) view.findViewById(R.id.userInfoLayout);

            view.setTag(holder);
        } else {
            holder = (UserListViewHolder) convertView.getTag();
        }

        MailAddress account = (MailAddress) accounts.get(position);

        // An account whose nickname equals "1" gets the visible marker. Others get INVISIBLE
        // rather than GONE, so the icon still takes up its space.
        if (account.nickname.equals("1")) {
            holder.currentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.currentIcon.setVisibility(View.INVISIBLE);
        }

        holder.userIdText.setText(account.address);

        // An address missing from the map shows "0"; the cast requires the map's values to be
        // Strings.
        String unread = (String) unreadCounts.get(account.address);
        if (unread != null) {
            holder.dealNumText.setText(unread);
        } else {
            holder.dealNumText.setText("0");
        }

        // 根据删除状态显示或隐藏删除按钮，并调整数字的右边距
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.dealNumText.getLayoutParams();
        if (actionBar.deleteMode) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            params.rightMargin = 0;
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            params.rightMargin = 10;
        }
        holder.dealNumText.setLayoutParams(params);

        // 为每个item的删除按钮设置监听器
        holder.deleteIcon.setOnClickListener(new AccountDeleteClickListener(this, account));

        // account item背景设置
        view.setBackgroundResource(R.drawable.userlist_item_bg);

        // 为每个item设置监听器
        String emailAddress = account.address;
        view.setOnClickListener(new AccountSwitchClickListener(this, emailAddress)); // 点击账户item进行用户切换

        return view;
    }
}
