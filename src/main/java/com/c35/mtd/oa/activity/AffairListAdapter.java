/*
 * Adapts the activity's affairs list to rows of myaffair_list_item, reading that list through the
 * activity so that changes show on the next redraw. getView reuses rows through an
 * AffairViewHolder kept as the view tag, then fills icons, numbering, name, step, date and creator
 * text from a TaskItem. It binds the name, step text and step layout to the detail and progress
 * click listeners. The first time an item is drawn, its task id is added to the activity's
 * idBuilder.
 */
package com.c35.mtd.oa.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.StringUtil;

final class AffairListAdapter extends BaseAdapter {
    final AffairHistoryActivity activity;

    Drawable veryImportIcon;
    Drawable attachIcon;
    /**
     * Step labels for pageIndex 1, 2 and 3; finishedText is also shown for any other non-zero
     * pageIndex.
     */
    String finishedText;
    String suspendedText;
    String terminatedText;

    private AffairListAdapter(AffairHistoryActivity activity) {

        this.activity = activity;
        veryImportIcon = activity.getResources().getDrawable(R.drawable.very_import);
        attachIcon = activity.getResources().getDrawable(R.drawable.attach);
        finishedText = activity.getResources().getString(R.string.finished);
        suspendedText = activity.getResources().getString(R.string.suspended);
        terminatedText = activity.getResources().getString(R.string.terminated);
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one, which loads
     * the icons and labels once.
     */
    AffairListAdapter(AffairHistoryActivity activity, byte b) {
        this(activity);
    }

    public final int getCount() {

        // Counts the activity's list directly, so the row count always follows that list.
        return activity.affairs.size();
    }

    public final Object getItem(int position) {

        return activity.getAffair(position);
    }

    public final long getItemId(int position) {

        // Row ids are positions, so an id follows the row's place and not the task in it.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        // When item is null nothing is bound, and convertView is returned as it was passed in.
        final TaskItem item = activity.getAffair(position);
        // Stores the position being drawn in a static AppConfig field shared across the app.
        AppConfig.startCount = position;
        if (item != null) {
            AffairViewHolder holder;
            // A new row is inflated and its child views are looked up once; a recycled row reuses
            // the holder from its tag.
            if (convertView == null) {

                holder = new AffairViewHolder(this);
                convertView = activity.inflater.inflate(R.layout.myaffair_list_item, null);

                holder.importantLevelIcon = (ImageView) convertView.findViewById(R.id.iv_important_level);
                holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
                holder.attachImageView = (ImageView) convertView.findViewById(R.id.iv_attatch_image);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_affair_Name);
                holder.stepView = (TextView) convertView.findViewById(R.id.tv_step);
                holder.launchDateView = (TextView) convertView.findViewById(R.id.tv_affair_launch_date);
                holder.creatorView = (TextView) convertView.findViewById(R.id.tv_affair_creator);
                holder.stepLayout = (LinearLayout) convertView.findViewById(R.id.stepLayout);
                holder.multiActorIcon = (ImageView) convertView.findViewById(R.id.iv_multiActor);
                holder.locationIcon = (ImageView) convertView.findViewById(R.id.iv_loc_image);
                convertView.setTag(holder);
            } else {

                holder = (AffairViewHolder) convertView.getTag();
            }
            if (holder != null) {

                // state 1 shows the important-level icon; any other value hides it.
                if (item.state == 1) {
                    holder.importantLevelIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.importantLevelIcon.setVisibility(View.GONE);
                }
                // A url of "0" or a null url hides the attachment icon.
                if (item.url != null) {
                    if (!item.url.equals("0")) {
                        holder.attachImageView.setVisibility(View.VISIBLE);
                    } else {
                        holder.attachImageView.setVisibility(View.GONE);
                    }
                } else {
                    holder.attachImageView.setVisibility(View.GONE);
                }
                // 设置地理位置图标
                if ("".equals(item.extraFour) || "".equals(item.extraFive)) {
                    // Only an exact empty string in either field hides the icon; because
                    // "".equals(null) is false, null values fall to the else branch and show it.
                    holder.locationIcon.setVisibility(View.GONE);
                } else {
                    holder.locationIcon.setVisibility(View.VISIBLE);
                }
                // Rows are numbered from 1. Position 0 shows "1.", and position 99 shows "100." in
                // the smaller 8sp size.
                int count = position + 1;
                holder.numberView.setText((new StringBuilder(String.valueOf(count))).append(".").toString());
                if (count > 99) {
                    holder.numberView.setTextSize(8F);
                } else {
                    holder.numberView.setTextSize(12F);
                }
                String text = item.creator;
                // Concatenates the creator, the system-affair suffix for countFlag and the timeout
                // hint from dueDate and endTime; a null creator prints as "null".
                holder.nameView.setText((new StringBuilder(String.valueOf(text))).append(
                        StringUtil.systemAffairName(activity, item.countFlag)).append(
                        StringUtil.timeoutHint(activity, item.dueDate, item.endTime)).toString());
                // Test mode adds the task id. From row 10 onward, two leading spaces are put
                // before the creator and date lines.
                if (AppConfig.testMode) {
                    if (count < 10) {
                        holder.creatorView.setText("id:"
                                + item.taskId
                                + " "
                                + DateUtil.truncate(item.extra, 10) + " :"
                                + item.key);
                    } else {
                        holder.creatorView.setText("  id:"
                                + item.taskId
                                + " "
                                + DateUtil.truncate(item.extra, 10) + " :"
                                + item.key);
                    }
                } else if (count < 10) {
                    holder.creatorView.setText((new StringBuilder(String.valueOf(DateUtil.truncate(item.extra, 10))))
                            .append(" :").append(item.key).toString());
                } else {
                    holder.creatorView.setText("  "
                            + DateUtil.truncate(item.extra, 10) + " :"
                            + item.key);
                }
                // pageIndex 0 shows groupName truncated to 12, and 1, 2 and 3 show the finished,
                // suspended and terminated labels. Any other value shows the finished label
                // without setting a background, so a recycled row keeps whatever background it
                // had.
                if (item.pageIndex == 0) {
                    String fmtName = DateUtil.truncate(item.groupName, 12);
                    holder.stepView.setText(fmtName);
                    holder.stepView.setBackgroundResource(R.drawable.current_step);
                } else if (1 == item.pageIndex) {
                    holder.stepView.setText(finishedText);
                    holder.stepView.setBackgroundResource(R.drawable.current_step);
                } else if (2 == item.pageIndex) {
                    holder.stepView.setText(suspendedText);
                    holder.stepView.setBackgroundResource(R.drawable.current_step);
                } else if (3 == item.pageIndex) {
                    holder.stepView.setText(terminatedText);
                    holder.stepView.setBackgroundResource(R.drawable.current_step);
                } else {
                    holder.stepView.setText(finishedText);
                }
                if (count < 10) {
                    holder.launchDateView.setText(DateUtil.formatDate(item.subject, "MM-dd HH:mm"));
                } else {
                    holder.launchDateView.setText((new StringBuilder("  ")).append(DateUtil.formatDate(item.subject, "MM-dd HH:mm"))
                            .toString());
                }
                // The child views are kept non-focusable so that the list row itself can still
                // receive item clicks and long clicks.
                holder.nameView.setFocusable(false);
                // Listeners are rebound on every getView call, so a recycled row always acts on
                // the item it now shows.
                holder.nameView.setOnClickListener(new AffairItemDetailClickListener(this, item));

                holder.stepView.setFocusable(false);
                holder.stepView.setOnClickListener(new AffairStepClickListener(this, item));

                holder.stepLayout.setOnClickListener(new AffairLayoutClickListener(this, item));
            }
            // totalCount marks whether the item has been drawn. On the first draw the id and a
            // comma are appended (ids 7 then 9 build "7,9,") and totalCount becomes 1, so a redraw
            // appends nothing and clears any running animation on the row instead.
            if (item.totalCount == 0) {

                boolean flag = item.isRead == 1;
                activity.idBuilder.append(item.taskId);
                activity.idBuilder.append(",");
                item.totalCount = 1;
            } else {

                convertView.clearAnimation();
            }
            // A tagOne of "1" shows the multi-actor icon; any other value, null included, hides
            // it.
            if ("1".equals(item.tagOne)) {
                holder.multiActorIcon.setVisibility(View.VISIBLE);
            } else {
                holder.multiActorIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
