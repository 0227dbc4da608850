/*
 * Feeds a list of affair progress nodes, read by position from the CirculationTime screen, into
 * recycled list rows. getView inflates a row once, keeps its views in a CirculationViewHolder
 * stored as the row tag, and then fills in the sequence number, state, actor, start date and
 * duration on every bind. Only the first row can also show the multi-actor processed and pending
 * counts and the reminder count. Tapping a single actor's name opens that contact through
 * CirculationContactClickListener.
 */
package com.c35.mtd.oa.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AffairProgress;
import com.c35.mtd.oa.util.DateUtil;

/**
 * 传阅适配器
 */
final class CirculationAdapter extends BaseAdapter {
	/**
	 * Screen that owns the node list. getCount and getItem read it, and it also supplies
	 * resources, the layout inflater and the current affair.
	 */
	final CirculationTime time;
	
	/**
	 * These unit labels are read once in the constructor and reused by every duration format in
	 * getView.
	 */
	String dayUnit;
	String hourUnit;
	String minuteShortUnit;
	String minuteUnit;
	/**
	 * 构造函数
	 * @param time 流转时间界面
	 */
	CirculationAdapter(final CirculationTime time) {
		super();
		this.time = time;
	
		dayUnit = time.getString(R.string.days);
		hourUnit = time.getString(R.string.hours);
		minuteShortUnit = time.getString(R.string._m);
		minuteUnit = time.getString(R.string._minutes);
	}

	@Override
	public final int getCount() {
		return time.nodes.size();
	}

	@Override
	public final Object getItem(final int position) {
		return time.getNode(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		CirculationViewHolder holder = null;
		View newConvertView = convertView;
		
		AffairProgress node = new AffairProgress();
		node = time.getNode(position);
		
		if (node != null) {
			// A new row is inflated only when there is no view to recycle. A recycled view carries
			// its holder in the tag, so findViewById runs once per row.
			if (newConvertView == null) {
				holder = new CirculationViewHolder(time);
				newConvertView = time.getLayoutInflater().inflate(R.layout.circulaction_time_item, null);
				holder.sortNoView = (TextView) newConvertView.findViewById(R.id.tv_sortNo);
				holder.stateView = (TextView) newConvertView.findViewById(R.id.tv_state);
				holder.nodeNameView = (TextView) newConvertView.findViewById(R.id.tv_nodeName);
				
				holder.actorNameView = (TextView) newConvertView.findViewById(R.id.tv_actorName);
				holder.startDateView = (TextView) newConvertView.findViewById(R.id.tv_startDate);
				holder.durationView = (TextView) newConvertView.findViewById(R.id.duration_time);
				holder.noticeTimesView = (TextView) newConvertView.findViewById(R.id.tv_noticeTimes);
				holder.moreDoneView = (TextView) newConvertView.findViewById(R.id.more_done);
				
				newConvertView.setTag(holder);
			} else {
				holder = (CirculationViewHolder) newConvertView.getTag();
			}
			if (holder != null) {
				// Shows the node's sort number followed by a dot, so 3 becomes "3.".
				holder.sortNoView.setText(node.sortNo + ".");
				
				String nodeName = node.nodeName;
				holder.nodeNameView.setText(nodeName);
				holder.stateView.setText(node.state);
				/**
				 * 设置办理中状态为红色
				 */
				if ("\u529e\u7406\u4e2d".equals(node.state)) {
					holder.stateView.setTextColor(time.getResources().getColor(R.color.red));
				} else {
					holder.stateView.setTextColor(time.getResources().getColor(R.color.green));
				}
				
				String actorName = node.actorName;
				String actorId = node.actorAccount;
				
				/**
				 * 多人处理待办单位不显示名字，显示为多人
				 */
				if ("1".equals(node.multiActor)) {
					// The background and listener are cleared because a recycled row may still
					// carry the ones set for a clickable name.
					holder.actorNameView.setBackgroundDrawable(null);
					holder.actorNameView.setOnClickListener(null);
					holder.actorNameView.setText("(\u591a\u4eba)");
				} else {
					if ("\u6211".equals(actorName.trim())) {
						holder.actorNameView.setBackgroundDrawable(null);
						holder.actorNameView.setOnClickListener(null);
						holder.actorNameView.setText(actorName);
					} else {
						// Any other actor name is cut to 10 with DateUtil.truncate, prefixed with
						// a space and made clickable to open that contact, with actorAccount
						// passed along as the number.
						holder.actorNameView.setText(" " + DateUtil.truncate(actorName, 10));
						holder.actorNameView.setBackgroundResource(R.color.affairinfo_button_seletor);
						holder.actorNameView.setOnClickListener(new CirculationContactClickListener(this, actorName, actorId));
					}
				}
				
				holder.actorNameView.setVisibility(View.VISIBLE);
				
				// Only the first row carries the affair-wide counters. Other rows hide them,
				// because a recycled view may have shown them before.
				if (position == 0) {
					//添加用户名后面  已办和剩余待办的人
					if ("1".equals(node.multiActor)) {
						String ysbTex = time.getResources().getString(R.string.processed, node.processedCount);
						String dbtxt = time.getResources().getString(R.string.sprocessing, node.processingCount);
						SpannableString builder = new SpannableString(ysbTex + dbtxt);
						int ysbLen = ysbTex.length();
						int dbLen = dbtxt.length();
						// The processed part is colored green and the pending part red. For
						// example, with text lengths 5 and 6 the spans cover 0 to 5 and 5 to 11.
						builder.setSpan(new ForegroundColorSpan(time.getResources()
								.getColor(R.color.green)), 0, ysbLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						builder.setSpan(new ForegroundColorSpan(time.getResources()
								.getColor(R.color.red)), ysbLen, ysbLen + dbLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						
						holder.moreDoneView.setText(builder);
						holder.moreDoneView.setVisibility(View.VISIBLE);
					}

					//添加催办次数显示
					if (time.affair.priority > 0) {
						String cbtxt = time.getResources().getString(R.string.affair_cuiban_info, time.affair.priority);

						SpannableString cbsb = new SpannableString(cbtxt);
						// Only the affair's priority value inside the formatted text is colored
						// red. The span starts at the first occurrence of that number and runs for
						// its digit count, so a value of 12 colors two characters.
						cbsb.setSpan(new ForegroundColorSpan(Color.rgb(240, 15, 15)), cbtxt.indexOf(time.affair.priority + ""), cbtxt.indexOf(time.affair.priority + "")+ String.valueOf(time.affair.priority).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.noticeTimesView.setText(cbsb);
						holder.noticeTimesView.setVisibility(View.VISIBLE);	
					}

				} else {
					holder.moreDoneView.setVisibility(View.GONE);
					holder.noticeTimesView.setVisibility(View.GONE);
				}

				holder.startDateView.setText(DateUtil.formatDate(node.startDate, 
						"MM-dd HH:mm"));
				//有持续时间文本时直接显示，否则按时长计算
				if(node.durationText!= null && !"".equals(node.durationText)) {
					holder.durationView.setText(node.durationText);
				} else {
					// When there is no duration text, the numeric duration is formatted with the
					// unit labels loaded in the constructor.
					holder.durationView.setText(DateUtil.formatDuration(node.duration, 
							dayUnit, hourUnit, minuteShortUnit, minuteUnit));
				}
				newConvertView.setClickable(true);
			}
		}
		return newConvertView;
	}

}
