/*
 * Keeps the text views of one circulation row so CirculationAdapter can refill a recycled row
 * without looking up its children again. The adapter stores it as the row's tag.
 */
package com.c35.mtd.oa.activity;

import android.widget.TextView;

/**
 * 传阅的ViewHolder
 */
final class CirculationViewHolder {
	final CirculationTime time;
	/** 序号 **/
	TextView sortNoView;
	/** 节点状态如已办完成 **/
	TextView stateView;
	/** 节点名称 **/
	TextView nodeNameView;
	/** 节点办理人名称 */
	TextView actorNameView;
	/** 节点开始时间 */
	TextView startDateView;
	/** 持续时间 */
	TextView durationView;
	/** 节点催办次数 **/
	TextView noticeTimesView;
	/** 多人处理时显示已办和待办的人数 **/
	TextView moreDoneView;
	
	CirculationViewHolder(final CirculationTime time) {
		super();
		this.time = time;
	}
}
