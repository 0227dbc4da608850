/*
 * Drives a floating popup that shows one pending affair at a time from a list of ids for one user
 * key. createView inflates the layout, wires the close, previous and next buttons, and then calls
 * bindAffair. bindAffair loads the affair at index from AffairDatabaseHelper and fills every
 * field, arrow visibility and click listener. Navigation only changes index and calls bindAffair
 * again, whether it comes from the arrow listeners or from horizontal flings on the content text
 * that DetailTouchListener routes here.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.util.ContactPhotoLoader;
import com.c35.mtd.oa.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class MessageDetailView implements GestureDetector.OnGestureListener {

    public Context context;
    // 要展示的Affair id
    public long[] affairIds = { 306464, 306152, 306246 };
    // 当前展示第几个Affair
    public int index = 0;
    /**
     * Code here splits this key at '@' and reads the second piece, so it must contain '@'.
     */
    public String affairKey;
    /**
     * Replaced on each bindAffair; deptName is shown as the title, key as the content, extra as
     * the creator and subject as the time source.
     */
    TaskItem affair = new TaskItem();
    GestureDetector gestureDetector;
    LayoutInflater inflater;
    public ImageView importantLevelIcon;
    public TextView titleView;
    public ImageView firstAffairImage;
    public TextView contentView;
    public TextView timeView;
    public TextView orderView;
    public ImageView nextButton;
    public ImageView preButton;
    public Button showButton;
    public TextView creatorView;
    public Button closeButton;
    public TextView userIdView;

    /**
     * The array given here replaces the initial ids and must hold at least one id, because
     * bindAffair reads affairIds[index].
     */
    public MessageDetailView(Context context, long[] affairIds, String userId) {
    	
        this.context = context;
        this.affairIds = affairIds;
        this.affairKey = userId;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This object is its own gesture listener; only onFling acts, and the other callbacks do
        // nothing or return false.
        gestureDetector = new GestureDetector(this);
    }

    /**
     * Created once and reused on every rebind, while bindAffair creates the click listeners anew
     * each time.
     */
    private View.OnTouchListener touchListener = new DetailTouchListener(this);

    /**
     * Requires createView to have assigned the view fields first; index must already lie within
     * affairIds.
     */
    final void bindAffair() {

        // 查询当前这个affair
    	AffairDatabaseHelper.initialize(context);
        affair = AffairDatabaseHelper.findPendingAffairForUser(affairIds[index], affairKey);
        // Passed through DateUtil.truncate with a limit of 20.
        userIdView.setText(DateUtil.truncate(affairKey, 20));
        this.titleView.setText(affair.deptName);
        this.contentView.setText(affair.key);
        this.creatorView.setText(affair.extra);
        // 设置点击事件
        this.showButton.setOnClickListener(new ShowDetailClickListener(this));
        this.titleView.setOnClickListener(new TitleDetailClickListener(this));
        this.contentView.setOnTouchListener(touchListener);

        // A null or empty subject shows blank spaces instead of a formatted time.
        if (this.affair.subject != null && !"".equals(this.affair.subject)) {
            this.timeView.setText(formatTime(this.affair.subject,context.getString(R.string.date_format)));
        } else {
            this.timeView.setText("                 ");
        }
        // Position counter, for example index 0 of 3 ids shows 1/3.
        String order = (index + 1) + "/" + affairIds.length;
        this.orderView.setText(order);

        // INVISIBLE arrows receive no clicks, which keeps the arrow listeners inside the list:
        // with 3 ids, index 0 hides previous and index 2 hides next.
        if (index == 0) {
            preButton.setVisibility(View.INVISIBLE);
        } else {
            preButton.setVisibility(View.VISIBLE);
        }

        if ((affairIds.length - 1) == index) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }

        // The photo key joins affair.urgency with the second '@' piece of affairKey.
        Bitmap cacheImage = ContactPhotoLoader.loadContactPhoto(affair.urgency
                + "@" + affairKey.split("@")[1], context);

        // With no cached photo the image is left as it was, so the previous affair's photo can
        // remain.
        if (cacheImage != null) {
            firstAffairImage.setImageBitmap(cacheImage);
        }
        firstAffairImage.setOnClickListener(new ContactClickListener(this));

        // State 1 shows the importance icon; any other state removes it from the layout.
        if (affair.state == 1) {
            importantLevelIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.very_import2));
            importantLevelIcon.setVisibility(View.VISIBLE);

        } else {
            importantLevelIcon.setVisibility(View.GONE);
        }
      
    }

    /**
     * Must run before any navigation, since it assigns the view fields that bindAffair writes to.
     */
    public final View createView() {

        // 填充主界面的view
        View view = inflater.inflate(R.layout.message_activity, null, false);
        closeButton = (Button) view.findViewById(R.id.close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        showButton = (Button) view.findViewById(R.id.show);
        preButton = (ImageView) view.findViewById(R.id.pre);

        preButton.setOnClickListener(new PreviousClickListener(this));

        nextButton = (ImageView) view.findViewById(R.id.next);
        nextButton.setOnClickListener(new NextClickListener(this));

        firstAffairImage = (ImageView) view
                .findViewById(R.id.first_affair_imageView);
        importantLevelIcon = (ImageView) view
                .findViewById(R.id.iv_important_level);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);

        // Lets long content scroll inside the text view, alongside the touch listener that
        // bindAffair attaches.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        timeView = (TextView) view.findViewById(R.id.time);
        orderView = (TextView) view.findViewById(R.id.order);
        creatorView = (TextView) view.findViewById(R.id.first_affair_creator);

        userIdView = (TextView) view.findViewById(R.id.user_id);

        bindAffair();
        return view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        boolean done = true;

        // A drag of more than 120 pixels counts: from x 400 to x 250 gives 150, so the next affair
        // is shown; a drag to the right goes back.
        if (e1.getX() - e2.getX() > 120) {
            // 下一个

            if (nextButton.getVisibility() == View.VISIBLE) {
                // Only advances while the next arrow is visible, which bindAffair hides on the
                // last id.
                index++;
                if (index > affairIds.length) {
                    index = affairIds.length - 1;
                } else {
                    bindAffair();
                }
            }
        } else if (e1.getX() - e2.getX() < -120) {

            // Going back is not tied to the arrow's visibility; from index 0 the value is reset to
            // 0 and no rebind happens.
            index--;
            if (index < 0) {
                index = 0;
            } else {
                bindAffair();
            }
        } else {
            // Shorter flings are left unconsumed.
            done = false;
        }

        return done;

    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

	// 返回yyyy-MM-dd HH:mm:ss格式时间中的HH:mm部分，解析失败时返回null
	private String formatTime(String originStr,String dateFormateStr){
		// The substrings need at least 9 characters with digits in fixed places; shorter or
		// non-numeric input throws here, outside the try block.
		int year = Integer.parseInt(originStr.substring(0, 4));
		int month =  Integer.parseInt(originStr.substring(5, 7));
		int day =  Integer.parseInt(originStr.substring(8, 9));
		// 创建一个SimpleDateFormat对象，并制定转换的格式
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormateStr,Locale.getDefault());
		//得到指定日期
		Date dt = new Date(year-1900, month-1, day);
		sdf.format(dt);
		//需要得到的星期对应的文字
		String[] docment = new String[]{context.getString(R.string.sun),context.getString(R.string.mon),
				context.getString(R.string.tue),context.getString(R.string.web),
				context.getString(R.string.thurs),context.getString(R.string.fri),context.getString(R.string.sat)};
		//创建一个Calendar，用于存放日期
		Calendar cad = Calendar.getInstance();
		//设置Calendar的时间
		cad.setTime(dt);
		cad.get(Calendar.DAY_OF_WEEK);
		 SimpleDateFormat sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		  Date date = null;
		  try{
			   // parse reads a leading match, so 2020-01-05 09:30:00 gives 09:30 and any trailing
			   // text is ignored.
			   date = sformat.parse(originStr);
			   String YMD = new SimpleDateFormat("HH:mm",Locale.getDefault()).format(date);
			   return YMD;
		  }catch(Exception e){
			   
		  }
		return null;
	}
}
