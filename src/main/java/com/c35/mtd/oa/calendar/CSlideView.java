/*
 * Animator that holds exactly two BaseDayView children and flips between them with paired slide
 * animations. Each slide method first checks the child count and installs an in/out animation
 * pair. It then asks the hidden child to advance or retreat, shows it, and makes the now-hidden
 * child copy the shown one, so both children hold the same period before the next flip. addView
 * rejects a third child or any child that is not a BaseDayView. After inflation the class requires
 * exactly two children and starts on the second.
 */
package com.c35.mtd.oa.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.c35.mtd.oa.R;

public class CSlideView extends ViewAnimator {

    /**
     * Slide animations are loaded once in the constructor. Each slide method installs one matching
     * in/out pair before calling showNext.
     */
    Animation slideInLeft;
    Animation slideInRight;
    Animation slideOutLeft;
    Animation slideOutRight;
    Animation slideInTop;
    Animation slideInBottom;
    Animation slideOutTop;
    Animation slideOutBottom;

    Animation wallpaperOpenEnter;
    Animation wallpaperOpenExit;
    Animation wallpaperCloseEnter;
    Animation wallpaperCloseExit;

    public CSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        slideInLeft = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_left);
        slideInRight = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_right);
        slideOutLeft = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_left);
        slideOutRight = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_right);


        slideInTop = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_top);
        slideInBottom = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_bottom);
        slideOutTop = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_top);
        slideOutBottom = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_bottom);

        wallpaperOpenEnter = AnimationUtils.loadAnimation(context,
                R.anim.wallpaper_open_enter);
        wallpaperOpenExit = AnimationUtils.loadAnimation(context,
                R.anim.wallpaper_open_exit);
        wallpaperCloseEnter = AnimationUtils.loadAnimation(context,
                R.anim.wallpaper_close_enter);
        wallpaperCloseExit = AnimationUtils.loadAnimation(context,
                R.anim.wallpaper_close_exit);
    }

    /**
     * The target is the other child: displayed index 1 gives toIndex 2, which wraps to 0. advance
     * must run before showNext so the incoming view already holds the new period when its
     * animation starts. syncFrom runs afterwards so the outgoing view catches up with it.
     */
    public final void slideLeft() {
        int n = getChildCount();
        if (n != 2) {
            throw new IllegalArgumentException(
                    "SlideView only accept only 2 child view!");
        }
        this.setInAnimation(slideInLeft);
        this.setOutAnimation(slideOutLeft);
        int fromIndex = getDisplayedChild();
        int toIndex = fromIndex + 1;
        if (toIndex >= n) {
            toIndex = 0;
        }
        BaseDayView fromView = (BaseDayView) getChildAt(fromIndex);
        BaseDayView toView = (BaseDayView) getChildAt(toIndex);
        toView.advance();
        showNext();
        fromView.syncFrom(toView);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        boolean ok = false;
        if (getChildCount() < 2) {
            if (child != null && child instanceof BaseDayView) {
                super.addView(child, index, params);
                ok = true;
            }
        }
        if (!ok) {
            throw new IllegalArgumentException(
                    "SlideView only accept only 2 BaseDayView child view!");
        }
    }

    /**
     * Same flow as slideLeft, but with the right-moving animations and retreat, so the incoming
     * child steps back one period instead of forward.
     */
    public final void slideRight() {
        int n = getChildCount();
        if (n != 2) {
            throw new IllegalArgumentException(
                    "SlideView only accept only 2 child view!");
        }
        this.setInAnimation(slideInRight);
        this.setOutAnimation(slideOutRight);
        int fromIndex = getDisplayedChild();
        int toIndex = fromIndex + 1;
        if (toIndex >= n) {
            toIndex = 0;
        }
        BaseDayView fromView = (BaseDayView) getChildAt(fromIndex);
        BaseDayView toView = (BaseDayView) getChildAt(toIndex);
        toView.retreat();
        showNext();
        fromView.syncFrom(toView);
    }

    /**
     * Vertical counterpart of slideLeft: it uses the top animations and advance, so the incoming
     * child moves forward one period.
     */
    public final void slideTop() {
        int n = getChildCount();
        if (n != 2) {
            throw new IllegalArgumentException(
                    "SlideView only accept only 2 child view!");
        }
        this.setInAnimation(slideInTop);
        this.setOutAnimation(slideOutTop);
        int fromIndex = getDisplayedChild();
        int toIndex = fromIndex + 1;
        if (toIndex >= n) {
            toIndex = 0;
        }
        BaseDayView fromView = (BaseDayView) getChildAt(fromIndex);
        BaseDayView toView = (BaseDayView) getChildAt(toIndex);
        toView.advance();
        showNext();
        fromView.syncFrom(toView);
    }

    /**
     * Vertical counterpart of slideRight: it uses the bottom animations and retreat, so the
     * incoming child moves back one period.
     */
    public final void slideBottom() {
        int n = getChildCount();
        if (n != 2) {
            throw new IllegalArgumentException(
                    "SlideView only accept only 2 child view!");
        }
        this.setInAnimation(slideInBottom);
        this.setOutAnimation(slideOutBottom);
        int fromIndex = getDisplayedChild();
        int toIndex = fromIndex + 1;
        if (toIndex >= n) {
            toIndex = 0;
        }
        BaseDayView fromView = (BaseDayView) getChildAt(fromIndex);
        BaseDayView toView = (BaseDayView) getChildAt(toIndex);
        toView.retreat();
        showNext();
        fromView.syncFrom(toView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int n = getChildCount();
        if (n != 2) {
            throw new IllegalArgumentException(
                    "SlideView only accept only 2 child view!");
        }
        showNext();
    }
}
