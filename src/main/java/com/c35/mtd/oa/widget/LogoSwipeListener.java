/*
 * Gesture listener that reacts only to flings: a downward fling faster than the threshold, once
 * AppConfig.startCount exceeds 7, shows a toast. Every other callback does nothing and returns
 * false, so no gesture is reported as handled.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.util.ToastUtil;

public final class LogoSwipeListener implements GestureDetector.OnGestureListener {
    /**
     * Velocity in pixels per second; the only constructor always overwrites this default of 1000.
     */
    public int swipeThreshold = 1000;
    public Context context;

    public LogoSwipeListener(Context context, int swipeThreshold) {
        this.context = context;
        this.swipeThreshold = swipeThreshold;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Positive velocityY means downward motion. For example, with threshold 1000, a fling at
        // 1200 shows the toast only when startCount is 8 or more.
        if (velocityY > swipeThreshold && AppConfig.startCount > 7) { // 由上向下快速滑动
            ToastUtil.showToast(R.string.click_logo_back);
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
