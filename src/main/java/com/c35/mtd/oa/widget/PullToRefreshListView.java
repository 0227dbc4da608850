/*
 * ListView with a pull-down header. Finger moves grow the header's top padding, onScroll swaps
 * between pull and release labels with an arrow flip, and lifting the finger in the release state
 * shows the spinner and runs the refresh callback. headerState holds 1 for idle, 2 for pulling, 3
 * for ready to release and 4 for refreshing; state 4 freezes the header until resetHeader is
 * called. The list registers itself as its own scroll listener and forwards events to any listener
 * given through setOnScrollListener. The header is list position 0, so setSelection(1) scrolls it
 * out of sight.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.BaseActivity;
import com.c35.mtd.oa.config.AppConfig;

public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener {
	int headerState;
	/**
	 * The header's top padding as set in the layout; resetPadding restores it.
	 */
	private int paddingTop;
	/**
	 * Measured once in initHeader with all padding at zero; it is the base for the release
	 * threshold and for the drag offset.
	 */
	private int headerHeight;
	private RelativeLayout headerView;
	private TextView pullText;
	private ProgressBar progressBar;
	private ImageView arrowImage;
	private TextView updatedText;
	private RotateAnimation flipAnimation;
	private RotateAnimation resetAnimation;
	private LayoutInflater inflater;

	Context context;
	int affairType;

	// During pulling drag
	private int touchStartY;
	/**
	 * Last state reported to onScrollStateChanged; onScroll uses it to tell a finger drag from a
	 * fling.
	 */
	private int scrollState;
	int moveSteps = 0;

	// External provide
	private OnScrollListener scrollListener;
	private ActionCallback refreshListener;

	// External config
	boolean autoSelectFirst = true;

	// Mode
	boolean isPulling = false;

	// Display refresh time
	CharSequence lastUpdated;
	/**
	 * Extra pixels the header's bottom must travel past headerHeight before a release triggers a
	 * refresh.
	 */
	int pullThreshold;

	public PullToRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		// Add animation.
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		// Both rotations turn the arrow 180 degrees about its centre in 250 ms; fillAfter keeps
		// the final angle after the animation ends.
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		resetAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		resetAnimation.setInterpolator(new LinearInterpolator());
		resetAnimation.setDuration(250);
		resetAnimation.setFillAfter(true);

		// Config header item.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = (RelativeLayout) inflater.inflate(
				R.layout.pull_to_refresh_header, this, false);
		pullText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		updatedText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);
		arrowImage.setMinimumHeight(50);
		headerView.setOnClickListener(new FooterClickListener(this, (byte) 0));
		// Read before the next line zeroes the padding, otherwise the layout value would be lost.
		paddingTop = headerView.getPaddingTop();
		headerState = 1;

		headerView.setPadding(0, 0, 0, 0);
		addHeaderView(headerView);
		// The overridden setOnScrollListener only stores an external listener, so the list has to
		// register itself through super.
		super.setOnScrollListener(this);

		// Calculate refresh bar height.
		measureView(headerView);
		// The header has not been laid out yet, so it is measured by hand to get a height.
		headerHeight = headerView.getMeasuredHeight();

		// Header context.
		this.context = context;

		// Set pull threshold.
		pullThreshold = 60;
		// Chosen by screen density: 1.5 or less gives 60 px, up to 2.0 gives 80 px, anything
		// higher gives 120 px.
		if (BaseActivity.density <= 1.5) {
			pullThreshold = 60;
		} else if (BaseActivity.density <= 2.0) {
			pullThreshold = 80;
		} else {
			pullThreshold = 120;
		}
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Height is measured UNSPECIFIED unless the layout gives a positive fixed height, so the
		// result is the content's natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * The bottom padding always goes back to 0.
	 */
	private void resetPadding() {
		// 恢复间距
		headerView.setPadding(headerView.getPaddingLeft(), paddingTop,
				headerView.getPaddingRight(), 0);
	}

	private void resetHeaderState() {
		headerState = 1;

		resetPadding();
		arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		pullText.setVisibility(View.GONE);
		headerView.setVisibility(View.GONE);
		updatedText.setVisibility(View.GONE);
	}

	/**
	 * The padding set by resetPadding is replaced at once by 10 px top and bottom. State 4 makes
	 * onScroll and a later finger lift leave the header alone until resetHeader runs.
	 */
	public final void showRefreshing() {
		resetPadding();
		headerView.setPadding(0, 10, 0, 10);
		pullText.setVisibility(View.VISIBLE);
		headerView.setVisibility(View.VISIBLE);
		arrowImage.setVisibility(View.GONE);
		arrowImage.setImageDrawable(null);
		progressBar.setVisibility(View.VISIBLE);
		// Set refreshing label.
		pullText.setText(R.string.pull_to_refresh_refreshing_label);
		updatedText.setVisibility(View.GONE);
		headerState = 4;
	}

	public final void setRefreshListener(ActionCallback listener) {
		refreshListener = listener;
	}

	public final void triggerRefresh() {
		if (refreshListener != null) {
			refreshListener.run();
		}
	}

	public final void resetHeader() {
		resetHeaderState();
	}

	/**
	 * The header starts hidden until a pull beyond 40 px makes it visible.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Init text element
		pullText.setVisibility(View.GONE);
		headerView.setVisibility(View.GONE);
	}

	/**
	 * Header feedback runs only during a finger scroll or an active pull, and never while
	 * refreshing. Example: with headerHeight 100 at density 2.0, the label switches to release
	 * once the header's bottom reaches 180 px, but only from state 2. Falling back below the
	 * threshold from state 3 restores the pull label and flips the arrow back.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if ((scrollState == SCROLL_STATE_TOUCH_SCROLL || isPulling)
				&& headerState != 4) {
			// Pull down refresh drag
			if (firstVisibleItem == 0) {
				// Display refresh element.
				arrowImage.setVisibility(View.VISIBLE);
				// Display refresh direction switch
				if ((headerView.getBottom() >= headerHeight + pullThreshold)
						&& headerState == 2) {
					pullText.setText(R.string.pull_to_refresh_release_label);
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipAnimation);
					headerState = 3;
				} else if (((headerView.getBottom() < headerHeight
						+ pullThreshold) && headerState != 2)
						|| autoSelectFirst) {
					pullText.setText(R.string.pull_to_refresh_pull_label);
					if (headerState != 1) {
						arrowImage.clearAnimation();
						arrowImage.startAnimation(resetAnimation);
					}
					headerState = 2;
					autoSelectFirst = false;
				}
			} else {
				// Reset.
				arrowImage.setVisibility(View.GONE);
				// The header has scrolled out of view, so any pull progress is dropped.
				resetHeaderState();
			}
		} else {
			// 用户脱离视野后的HeaderBar状态
			if (scrollState == SCROLL_STATE_FLING && firstVisibleItem == 0
					&& headerState != 4) {
				// A fling that lands on the header scrolls past it to the first data row.
				setSelection(1);
			}
		}

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Keep the scroll state
		this.scrollState = scrollState;

		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * super.onTouchEvent always runs at the end, so normal list scrolling continues alongside the
	 * header handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		final int y = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 当用户控制了焦点
			touchStartY = y;
			
			// Update last updated message.
			affairType = AppConfig.currentListType;
			// The last-updated text is kept per user and per list type in the "oa" preferences;
			// for list types other than 1, 2 or 3 no type-specific key is built.
			SharedPreferences preferences = context.getSharedPreferences("oa", Context.MODE_PRIVATE);
			String lastUpdatedKey = "";

			switch (affairType) {
			case 1:
				lastUpdatedKey = OAApp.getUserName(context)
						+ "_PENDINGAFFAIR_LASTUPDATED";
				break;
			case 2:
				lastUpdatedKey = OAApp.getUserName(context)
						+ "_MYAFFAIR_LASTUPDATED";
				break;
			case 3:
				lastUpdatedKey = OAApp.getUserName(context)
						+ "_NOTICE_LASTUPDATED";
				break;
			}
			
			// Start paint updated text.
			lastUpdated = preferences.getString(lastUpdatedKey, null);
			CharSequence lastUpdatedTimeString = lastUpdated;

			if (lastUpdatedTimeString != null) {
				// 触摸的时候重绘时间文本
				updatedText.setText(context.getResources().getString(R.string.updateby) + " " + lastUpdatedTimeString);
			} else {
				updatedText.setVisibility(View.GONE);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!isVerticalScrollBarEnabled()) {
				setVerticalScrollBarEnabled(true);
			}

			// A refresh starts only on a lift in state 3; any other lift outside state 4 hides the
			// header and scrolls it away.
			if (isPulling && headerState == 3) {
				// 处于加载状态
				showRefreshing();
				// 回调刷新监听器
				triggerRefresh();
			} else if (headerState != 4) {
				resetHeaderState();
				if (getFirstVisiblePosition() == 0) {
					setSelection(1);
				}
			}
			isPulling = false;
			
			// Reset padding.
			headerView.setPadding(headerView.getPaddingLeft(), 0,
					headerView.getPaddingRight(), 0);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveSteps++;

			// The drag is damped by 1.7 after taking off headerHeight. Example: headerHeight 100
			// with a 270 px drag gives (270-100)/1.7 = 100 px of top padding; drags under 100 px
			// give 0.
			int height = (int) ((y - touchStartY - headerHeight) / 1.7);

			if (height < 0) {
				height = 0;
			}

			if (moveSteps > (y - 20)) {
				moveSteps = y - 20;
			}
			
			// Pull mode starts only when the finger is more than 40 px below where it went down;
			// from then on the bottom padding is fixed at 10 px.
			if (y - touchStartY > 40) {
				isPulling = true;
				
				// 判断是否应该显示加载条
				pullText.setVisibility(View.VISIBLE);
				headerView.setVisibility(View.VISIBLE);
				if (lastUpdated != null && !"".equals(lastUpdated)) {
					updatedText.setVisibility(View.VISIBLE);
				}
			}
			
			if (isPulling) {
				headerView.setPadding(headerView.getPaddingLeft(), height,
						headerView.getPaddingRight(), 10);
			} else {
				headerView.setPadding(headerView.getPaddingLeft(), height,
						headerView.getPaddingRight(),
						headerView.getPaddingBottom());
			}
		}

		return super.onTouchEvent(event);
	}

	// Impl the adapter and scroll listener function.
	public void setAdapter(ListAdapter adapter) {
		// Each new adapter re-arms autoSelectFirst and selects position 1, so the header starts
		// hidden above the first item.
		super.setAdapter(adapter);
		autoSelectFirst = true;
		setSelection(1);
	}

	public void setOnScrollListener(OnScrollListener l) {
		// Replaces only the forwarding target; the list itself stays registered with ListView, as
		// set up in initHeader.
		scrollListener = l;
	}
}
