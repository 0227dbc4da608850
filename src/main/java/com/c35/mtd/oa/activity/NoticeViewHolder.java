/*
 * Keeps the views of one notice row so CompanyNoticeAdapter can refill a recycled row. The adapter
 * stores it as the row's tag.
 */
package com.c35.mtd.oa.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 公告的ViewHolder
 *
 */
final class NoticeViewHolder {
	final CompanyNoticeAdapter adapter;

	NoticeViewHolder(final CompanyNoticeAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	/** 序号 */
	TextView numberView;
    /** 公告标题 */
	TextView nameView;
    /** 发起者 */  
	TextView creatorView;
	/** 发起日期 */
	TextView launchDateView;
	/** 附件 */
	ImageView attachIcon;
	
    /** 未读标识 */
	ImageView unreadIcon;
}
