/*
 * Binds the pending-affair list, where each row shows a task item's number, creator-based title,
 * colored wait time, key-field memo and status icons. getView reads items from
 * AffairPendingActivity and reuses row views through AffairViewHolder2. It attaches new click
 * listeners on every bind, so a recycled row always acts on its current item. Binding also changes
 * shared state: it sets the global AppConfig.startCount to the position and appends each newly
 * shown task id to the activity's affairIds buffer.
 */
package com.c35.mtd.oa.activity;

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

//代办列表的适配器
final class AffairListAdapter2 extends BaseAdapter{
    
    /**
     * Unit and copy labels are read from resources once in the constructor and reused for every
     * row's wait-time and title text.
     */
    String dayLabel;
    String hourLabel;
    String minuteLabel;
    String minutesLabel;
    String sendLabel;
    
    final AffairPendingActivity activity;
    
    private AffairListAdapter2(AffairPendingActivity affairpendingactivity)
    {
        activity = affairpendingactivity;
        dayLabel = affairpendingactivity.getString(R.string.days);
        hourLabel = affairpendingactivity.getString(R.string.hours);
        minuteLabel = affairpendingactivity.getString(R.string._m);
        minutesLabel = affairpendingactivity.getString(R.string._minutes);
        sendLabel = affairpendingactivity.getString(R.string.copy_send);
    }

    /**
     * The byte parameter is ignored; this constructor only delegates to the private one.
     */
    AffairListAdapter2 (AffairPendingActivity affairpendingactivity, byte byte0)
    {
        this(affairpendingactivity);
    }

    @Override
    public final int getCount() {
        // The row count follows the activity's items list directly, so changes to that list appear
        // after notifyDataSetChanged.
        return activity.items.size();
    }
    
    @Override
    public final Object getItem(int arg0)
    {
        return AffairPendingActivity.access$2800(activity, arg0);
    }

    @Override
    public final long getItemId(int position)
    {
        // Ids are just positions, so they do not stay the same when the list changes.
        return position;
    }
    
    @Override
    public final View getView(int i, View aview, ViewGroup viewgroup)
    {
        // Records the most recently bound position in a global that every bind overwrites,
        // including when the list scrolls back up.
        AppConfig.startCount= i;
        TaskItem affairItem = AffairPendingActivity.access$2800(activity, i);
        AffairViewHolder2 affairViewHolder2;
        String circulationTime;
        if(affairItem != null)
        {
            // The wait text is computed once per bind and handed to both wait-time listeners, so a
            // click shows the text as it was at the last bind.
            circulationTime = DateUtil.formatWaitTime(affairItem.title, affairItem.flowName, affairItem.endTime, dayLabel, hourLabel, minuteLabel, minutesLabel);
            // A null convertView means there is no row to recycle, so a row is inflated and its
            // child views are cached in a holder stored as the tag. Otherwise the holder in the
            // tag is reused.
            if(null == aview)
            {
                affairViewHolder2 = new AffairViewHolder2(this);
                aview = activity.inflater.inflate(R.layout.affair_deal_list_item, null);
                affairViewHolder2.ivImportantLevel = (ImageView)aview.findViewById(R.id.iv_important_level);
                affairViewHolder2.ivAttachImage = (ImageView)aview.findViewById(R.id.iv_attatch_image);
                affairViewHolder2.ivLocation = (ImageView)aview.findViewById(R.id.iv_loc_image);
                affairViewHolder2.tvNumber = (TextView)aview.findViewById(R.id.tv_number);
                affairViewHolder2.tvAffairName = (TextView)aview.findViewById(R.id.tv_affairName);
                affairViewHolder2.tvWaitTime = (TextView)aview.findViewById(R.id.waitTime);
                affairViewHolder2.tvLaunchReason = (TextView)aview.findViewById(R.id.tv_launch_reason);
                affairViewHolder2.waitTimeLayout = (LinearLayout)aview.findViewById(R.id.waitTimeLayout);
                affairViewHolder2.tvKeyFieldMemo = (TextView)aview.findViewById(R.id.keyFieldMemo);
                affairViewHolder2.ivUnread = (ImageView)aview.findViewById(R.id.unread_image);
                affairViewHolder2.ivMultiActor = (ImageView)aview.findViewById(R.id.iv_multiActor);
                aview.setTag(affairViewHolder2);
            } else
            {
                affairViewHolder2 = (AffairViewHolder2)aview.getTag();
            }
            affairViewHolder2.tvAffairName.setFocusable(false);
            
            // canDelete only decides which listener class is attached; both open the affair
            // detail.
            if (affairItem.canDelete) {
                affairViewHolder2.tvAffairName.setOnClickListener(new AffairDetailClickListener(this, affairItem));
            } else {
                affairViewHolder2.tvAffairName.setOnClickListener(new AffairDetailFallbackListener(this, affairItem));
            }
            affairViewHolder2.tvWaitTime.setFocusable(false);
            affairViewHolder2.tvWaitTime.setOnClickListener(new WaitTimeClickListener(this, circulationTime, affairItem));
            affairViewHolder2.waitTimeLayout.setOnClickListener(new WaitTimeLayoutClickListener(this, circulationTime, affairItem));
            // Only state 1 shows the importance icon; every other state hides it.
            if(affairItem.state == 1)
                affairViewHolder2.ivImportantLevel.setVisibility(View.VISIBLE);
            else
                affairViewHolder2.ivImportantLevel.setVisibility(View.GONE);
            // A null url hides the attachment icon; any value other than "0" shows it.
            if(affairItem.url != null)
            {
                if(!affairItem.url.equals("0"))
                    affairViewHolder2.ivAttachImage.setVisibility(View.VISIBLE);
                else
                    affairViewHolder2.ivAttachImage.setVisibility(View.GONE);
            }
            else
                affairViewHolder2.ivAttachImage.setVisibility(View.GONE);
            //显示地理位置icon
            if(!"".equals(affairItem.extraFour) && !"".equals(affairItem.extraFive))
                affairViewHolder2.ivLocation.setVisibility(View.VISIBLE);
            else
                affairViewHolder2.ivLocation.setVisibility(View.GONE);
            // Display numbers are one-based: position 0 shows "1.".
            int tempCount = i + 1;
            affairViewHolder2.tvNumber.setText((new StringBuilder(String.valueOf(tempCount))).append(".").toString());
            // From row 100 on, the three-digit label uses 8sp text instead of 12sp; for example,
            // position 99 shows "100." at size 8.
            if(tempCount > 99)
                affairViewHolder2.tvNumber.setTextSize(8F);
            else
                affairViewHolder2.tvNumber.setTextSize(12F);
            
            // Status 2 builds the title from the creator, the copy-send label and the timeout
            // hint. Other statuses replace the copy-send label with the localized tag and the
            // system affair name. In both branches, a priority above 0 colors the title red and
            // anything else black.
            if(2 == affairItem.status)
            {
                affairViewHolder2.tvAffairName.setText((new StringBuilder(String.valueOf(affairItem.creator))).append(sendLabel).append(StringUtil.timeoutHint(activity, affairItem.dueDate, affairItem.endTime)).toString());
                if(affairItem.priority > 0)
                    affairViewHolder2.tvAffairName.setTextColor(activity.getResources().getColor(R.color.red));
                else
                    affairViewHolder2.tvAffairName.setTextColor(activity.getResources().getColor(R.color.black));
            } else
            {
                affairViewHolder2.tvAffairName.setText((new StringBuilder(String.valueOf(affairItem.creator))).append(StringUtil.localizeAffairTag(activity, affairItem.remarkOne)).append(StringUtil.systemAffairName(activity, affairItem.countFlag)).append(StringUtil.timeoutHint(activity, affairItem.dueDate, affairItem.endTime)).toString());
                if(affairItem.priority > 0){
                    affairViewHolder2.tvAffairName.setTextColor(activity.getResources().getColor(R.color.red));
                } else{
                    affairViewHolder2.tvAffairName.setTextColor(activity.getResources().getColor(R.color.black));    
                }
                    
            }
            // Wait hours pick the badge color: under 8 is green, 8 to 23 is yellow, and 24 or more
            // is red. For example, 10 hours gives yellow.
            long waitTime = DateUtil.getWaitHours(affairItem.title, affairItem.flowName, affairItem.endTime);
            if(waitTime< 8)
            	affairViewHolder2.tvWaitTime.setBackgroundResource(R.drawable.waittime_green);
            else if(waitTime >= 8 && waitTime < 24)
            	affairViewHolder2.tvWaitTime.setBackgroundResource(R.drawable.waittime_yellow);
            else if(waitTime >= 24)
            	affairViewHolder2.tvWaitTime.setBackgroundResource(R.drawable.waittime_red);
            	
             affairViewHolder2.tvWaitTime.setText(circulationTime);
            int iDrawable = R.drawable.unread;
            // String.valueOf and append turn a null extraTwo or extraThree into the text "null",
            // so only empty or blank values hide the memo.
            String str = (new StringBuilder(String.valueOf(affairItem.extraTwo))).append("  ").append(affairItem.extraThree).toString();
            if("".equals(str.trim()))
            {
                affairViewHolder2.tvKeyFieldMemo.setVisibility(View.GONE);
            } else
            {
                // From row 10 on, the memo and launch-reason texts are indented two extra spaces,
                // because the number label gains a second digit there.
                if(tempCount < 10)
                    affairViewHolder2.tvKeyFieldMemo.setText(str);
                else
                    affairViewHolder2.tvKeyFieldMemo.setText((new StringBuilder("  ")).append(str).toString());
                affairViewHolder2.tvKeyFieldMemo.setVisibility(View.VISIBLE);
                // A visible memo switches the unread marker to the larger drawable.
                iDrawable = R.drawable.unread_big;
            }
            affairViewHolder2.ivUnread.setBackgroundResource(iDrawable);
            // INVISIBLE rather than GONE keeps the icon's space, so read (isRead 1) rows stay aligned.
            if(affairItem.isRead != 1)
                affairViewHolder2.ivUnread.setVisibility(View.VISIBLE);
            else
                affairViewHolder2.ivUnread.setVisibility(View.INVISIBLE);

            // Test mode prefixes the task id and makes the launch-reason text clickable through
            // AffairSendClickListener. Normal mode shows only the extra value shortened by
            // DateUtil.truncate with 10, followed by the key.
            if(AppConfig.testMode)
            {
            	//测试模式下额外显示事务id
                if(tempCount <10)
                    affairViewHolder2.tvLaunchReason.setText((new StringBuilder("id:")).append(affairItem.taskId).append(" ").append(DateUtil.truncate(affairItem.extra, 10)).append(" :").append(affairItem.key).toString());
                else 
                    affairViewHolder2.tvLaunchReason.setText((new StringBuilder("  ")).append("id:").append(affairItem.taskId).append(" ").append(DateUtil.truncate(affairItem.extra, 10)).append(" :").append(affairItem.key).toString());
                affairViewHolder2.tvLaunchReason.setOnClickListener(new AffairSendClickListener(this, affairItem));
            }else
            {
                if(tempCount < 10)
                    affairViewHolder2.tvLaunchReason.setText((new StringBuilder(String.valueOf(DateUtil.truncate(affairItem.extra, 10)))).append(" :").append(affairItem.key).toString());
                else
                    affairViewHolder2.tvLaunchReason.setText((new StringBuilder("  ")).append(DateUtil.truncate(affairItem.extra, 10)).append(" :").append(affairItem.key).toString());
            }
            //记录已显示事务的id，每条只记一次
            if(affairItem.totalCount == 0)
            {
                // A totalCount of 0 marks a task that is not yet recorded. Setting it to 1 keeps
                // later rebinds from appending the id again, so the buffer grows like "12,15,".
                activity.affairIds.append(affairItem.taskId);
                activity.affairIds.append(",");
                affairItem.totalCount = 1;
            }
            // Only a tagOne equal to "1" shows the multi-actor icon; null or any other value hides
            // it.
            if("1".equals(affairItem.tagOne))
            {
                affairViewHolder2.ivMultiActor.setVisibility(View.VISIBLE);
            } else
            {
                affairViewHolder2.ivMultiActor.setVisibility(View.GONE);
            }
        }
        // For a null item, the view is returned without any binding.
        return aview;
    }
}
