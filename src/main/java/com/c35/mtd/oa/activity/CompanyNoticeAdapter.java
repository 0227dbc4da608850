/*
 * Binds company notices, read by position from CompanyNoticeActivity, to recycled list rows that
 * hold a NoticeViewHolder in their tag. Each bind sets a one-based number, an attachment icon, a
 * title prefixed with a category label, the creator, the date and an unread mark. The first time a
 * notice is bound, its id is added to the activity's shownIds buffer and the notice is flagged, so
 * the click listeners can commit those ids before opening a notice.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.Notice2;
import com.c35.mtd.oa.util.DateUtil;

/**
 * 公告的适配器
 */
final class CompanyNoticeAdapter extends BaseAdapter {
	final CompanyNoticeActivity activity;

	CompanyNoticeAdapter(final CompanyNoticeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.notices.size();
	}

	@Override
	public final Object getItem(final int position) {
		return activity.getNotice(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		Notice2 sharedObj = activity.getNotice(position);
		NoticeViewHolder holder = null;
		View newConvertView = convertView;
		if (sharedObj != null) {
			if (newConvertView == null) {
				holder = new NoticeViewHolder(this);

				// 加载可复用单元格视图
				newConvertView = activity.inflater.inflate(R.layout.notices_list_item, null);
				holder.attachIcon = (ImageView) newConvertView.findViewById(R.id.iv_attatch_image);
				holder.numberView = (TextView) newConvertView.findViewById(R.id.tv_number);
				holder.nameView = (TextView) newConvertView.findViewById(R.id.tv_notice_Name);
				holder.creatorView = (TextView) newConvertView.findViewById(R.id.tv_notice_creator);
				holder.launchDateView = (TextView) newConvertView.findViewById(R.id.tv_notice_launch_date);
				holder.unreadIcon = (ImageView) newConvertView.findViewById(R.id.unread);
				
				newConvertView.setTag(holder);
			}
			else {
				holder = (NoticeViewHolder) newConvertView.getTag();
			}

			if (holder != null) {
				holder.nameView.setFocusable(false);
				// A new listener is created on each bind, so a recycled row opens the notice it
				// now shows.
				holder.nameView.setOnClickListener(new NoticeItemClickListener(this, sharedObj));
				//设置公告的序号
				int p = position + 1;
				holder.numberView.setText(p + ".");
				// Numbers from 100 on use 8sp text instead of 12sp. For example, position 99 shows
				// "100." in the smaller size.
				if (p > 99) {
					holder.numberView.setTextSize(8f);
				} else {
					holder.numberView.setTextSize(12f);
				}

				// attachCount is a string and must be non-null. Anything but "0" shows the
				// icon; INVISIBLE keeps its space.
				if (!sharedObj.attachCount.equals("0")) {
					//设置或者隐藏附件图标
					holder.attachIcon.setVisibility(View.VISIBLE);
					holder.attachIcon.setBackgroundResource(R.drawable.attach);
				} else {
					holder.attachIcon.setVisibility(View.INVISIBLE);
				}

				
				// noticeType must be non-null. Codes 1 to 4 choose a category label, and any other
				// code gets the other-category label.
				if (sharedObj.noticeType.equals("1")) {
					holder.nameView.setText("[" + activity.getString(R.string.type_notice) + "]"
							+ sharedObj.noticeName);
				} else if (sharedObj.noticeType.equals("2")) {
					holder.nameView.setText("[" + activity.getString(R.string.type_hr) + "]"
							+ sharedObj.noticeName);
				} else if (sharedObj.noticeType.equals("3")) {
					holder.nameView.setText("[" + activity.getString(R.string.type_rewards_punish) + "]"
							+ sharedObj.noticeName);
				} else if (sharedObj.noticeType.equals("4")) {
					holder.nameView.setText("[" + activity.getString(R.string.type_administration) + "]"
							+ sharedObj.noticeName);
				} else {
					holder.nameView.setText("[" + activity.getString(R.string.type_other) + "]"
							+ sharedObj.noticeName);
				}
				holder.creatorView.setText(sharedObj.creatorName);
				holder.launchDateView.setText(DateUtil.formatDate(sharedObj.createDate, "MM-dd HH:mm"));
			}
			
			
			// An isShow of 0 marks a notice that has not been recorded yet. Its id and a trailing
			// comma are added to shownIds, giving "12,13," after two notices, and isShow becomes 1
			// so each notice is recorded only once.
			if (sharedObj.isShow == 0) {
				boolean remend = sharedObj.remind;// 是否提醒
				activity.shownIds.append(sharedObj.noticeId);
				activity.shownIds.append(",");
				sharedObj.isShow = 1; // 标记该条公告已经提示
			} else {
				newConvertView.clearAnimation(); // 清除动画
			}
			
			//根据已读状态设置未读标识
			if (sharedObj.isRead != 1) {
                //设置未读标识（红点）为可见
				holder.unreadIcon.setVisibility(View.VISIBLE);
			} else {
				holder.unreadIcon.setVisibility(View.GONE);
			}
		}
		return newConvertView;
	}
}
