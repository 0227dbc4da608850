/*
 * Binds the progress entries of a ProgressView to list rows built from progress_listview_item. Row
 * views are reused: the first inflation stores a ProgressViewHolder as the view's tag, and later
 * calls read it back. Each row shows the step number, actor, node name, state and start date. A
 * single named actor other than "我" becomes clickable and opens that contact through
 * ProgressItemClickListener. Only the row at position 0 can show the processed/processing counts
 * and the urge count, and only while its endFlag is "0".
 */
package com.c35.mtd.oa.activity;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AffairProgress;
import com.c35.mtd.oa.util.DateUtil;

final class ProgressAdapter extends BaseAdapter {
    final ProgressView progressView;

    ProgressAdapter(ProgressView progressview) {
        super();
        progressView = progressview;
    }

    public final int getCount() {
        return progressView.items.size();
    }

    /**
     * Delegates to ProgressView.getItem, the same lookup getView uses.
     */
    public final Object getItem(int i) {
        return progressView.getItem(i);
    }

    public final long getItemId(int i) {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        AffairProgress affairprogress = new AffairProgress();
        View view1 = null;
        affairprogress = progressView.getItem(i);
        // A null entry returns a null row view.
        if (affairprogress == null) {
            view1 = null;
        } else {
            ProgressViewHolder progressviewholder;
            if (view == null) {
                progressviewholder = new ProgressViewHolder(progressView);
                // Inflated without a parent; the holder keeps direct references to the seven text
                // views so recycled rows skip findViewById.
                view1 = progressView.getLayoutInflater().inflate(R.layout.progress_listview_item, null);
                progressviewholder.sortNoView = (TextView)view1.findViewById(R.id.tv_sortNo);
                progressviewholder.stateView = (TextView)view1.findViewById(R.id.tv_state);
                progressviewholder.nodeNameView = (TextView)view1.findViewById(R.id.tv_nodeName);
                progressviewholder.actorNameView = (TextView)view1.findViewById(R.id.tv_actorName);
                progressviewholder.startDateView = (TextView)view1.findViewById(R.id.tv_startDate);
                progressviewholder.noticeTimesView = (TextView)view1.findViewById(R.id.tv_noticeTimes);
                progressviewholder.moreDoneView = (TextView)view1.findViewById(R.id.more_done);
                view1.setTag(progressviewholder);
            } else {
                progressviewholder = (ProgressViewHolder) view.getTag();
                view1 = view;
            }
            if (progressviewholder != null) {
                // Step number followed by a dot, e.g. sortNo 3 shows "3.".
                progressviewholder.sortNoView.setText((new StringBuilder(String.valueOf(affairprogress.sortNo))).append(".").toString());
                String s = affairprogress.actorName;
                String s2 = affairprogress.actorAccount;
               
                // Multi-actor rows and the user's own row clear the background and click listener
                // explicitly, because a recycled view may still carry the listener set for another
                // actor.
                if("1".equals(affairprogress.multiActor)){
                	progressviewholder.actorNameView.setBackgroundDrawable(null);
                	progressviewholder.actorNameView.setOnClickListener(null);
                	progressviewholder.actorNameView.setText("(多人)");
                }else {
                	 // actorName must not be null here, since it is trimmed.
                	 if ("我".equals(s.trim())) {
                         progressviewholder.actorNameView.setBackgroundDrawable(null);
                         progressviewholder.actorNameView.setOnClickListener(null);
                         progressviewholder.actorNameView.setText(s);
                     } else {
                         // Other actors get a leading space, a name passed through
                         // DateUtil.truncate with limit 10, a selector background and a listener
                         // carrying name and account.
                         progressviewholder.actorNameView.setText((new StringBuilder(" ")).append(DateUtil.truncate(s, 10)).toString());
                         progressviewholder.actorNameView.setBackgroundResource(R.color.affairinfo_button_seletor);
                         progressviewholder.actorNameView.setOnClickListener(new ProgressItemClickListener(this, s, s2));
                     }
				}

                progressviewholder.nodeNameView.setText(affairprogress.nodeName);
                progressviewholder.stateView.setText(affairprogress.state);
                // "办理中" states are red; every other state is green.
                if ("办理中".equals(affairprogress.state))
                    progressviewholder.stateView.setTextColor(progressView.getResources().getColor(R.color.red));
                else
                    progressviewholder.stateView.setTextColor(progressView.getResources().getColor(R.color.green));
                if (i == 0) {
                    if("1".equals(affairprogress.multiActor)){
                    	// The processed and processing texts are joined, with green over the first
                    	// text and red over the second. With lengths 5 and 6 the spans are 0–5 and
                    	// 5–11.
                    	String s3 = progressView.getResources().getString(R.string.processed, new Object[] { affairprogress.processedCount });
                   	 String s4 = progressView.getResources().getString(R.string.sprocessing, new Object[] { affairprogress.processingCount });
                   	 SpannableString spannablestring2 = new SpannableString((new StringBuilder(String.valueOf(s3))).append(s4).toString());
                        int k1 = s3.length();
                        int l1 = s4.length();
                        spannablestring2.setSpan(new ForegroundColorSpan(progressView.getResources().getColor(R.color.green)), 0, k1, 34);
                        spannablestring2.setSpan(new ForegroundColorSpan(progressView.getResources().getColor(R.color.red)), k1, k1 + l1, 34);
                        progressviewholder.moreDoneView.setText(spannablestring2);
                        // endFlag must be non-null; "0" shows the line, and any other value hides
                        // it.
                        if(affairprogress.endFlag.equals("0")){
                        	progressviewholder.moreDoneView.setVisibility(View.VISIBLE);
                        }else {
                        	progressviewholder.moreDoneView.setVisibility(View.GONE);
                        }
                    }

                    if (progressView.entity.priority > 0) {
                        String s1 = progressView.getResources().getString(R.string.affair_cuiban_info, new Object[]{Integer.valueOf(progressView.entity.priority)});
                        SpannableString spannablestring = new SpannableString(s1);
                        // Only the priority digits turn red: the span starts at the first
                        // occurrence of the number's decimal text in the formatted string and
                        // covers its length, so priority 12 colors two characters.
                        spannablestring.setSpan(new ForegroundColorSpan(progressView.getResources().getColor(R.color.red)), s1.indexOf((new StringBuilder()).append(progressView.entity.priority).toString()), s1.indexOf((new StringBuilder()).append(progressView.entity.priority).toString()) + String.valueOf(progressView.entity.priority).length(), 34);
                        progressviewholder.noticeTimesView.setText(spannablestring);
                        if(affairprogress.endFlag.equals("0")){
                        	progressviewholder.noticeTimesView.setVisibility(View.VISIBLE);
                        }else {
                        	progressviewholder.noticeTimesView.setVisibility(View.GONE);
                        }
                    }
                } else {
                	// Every other row hides both extra lines, since a recycled view that last
                	// showed row 0 may still have them visible.
                	progressviewholder.moreDoneView.setVisibility(View.GONE);
                    progressviewholder.noticeTimesView.setVisibility(View.GONE);
                }
                progressviewholder.startDateView.setText(DateUtil.formatDate(affairprogress.startDate, "MM-dd HH:mm"));
                view1.setClickable(true);
            }
        }

        return view1;
    }
}
