/*
 * ViewSwitcher limited to exactly two BaseSlideView children, enforced in addView and again after
 * inflation. showNextView and showPreviousView both call showNext, which with two children
 * alternates between them; they differ only in which slide animations play. After inflation the
 * second child is the one on display.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.c35.mtd.oa.R;

public class SlideView extends ViewSwitcher {
    Animation slideInLeft;
    Animation slideInRight;
    Animation slideOutLeft;
    Animation slideOutRight;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        slideInLeft = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_left);
        slideInRight = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_right);
        slideOutLeft = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_left);
        slideOutRight = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_right);
    }
    
    public final void showNextView() {
    	// Throws IllegalArgumentException unless exactly two children are present, since the
    	// animation pair assumes one view going out and the other coming in.
    	if(this.getChildCount() != 2){
    		throw new IllegalArgumentException("SlideView only accept only 2 child view!");
    	}
    	
    	this.setInAnimation(slideInRight);
    	this.setOutAnimation(slideOutRight);
        showNext();
    }

	/**
	 * 
	 * @param child, must be a BaseSlideView instance.
	 * @param index
	 * @param params
	 */
	public void addView(View child, int index,
			ViewGroup.LayoutParams params) {
		boolean isLegal = false;
		
		// ViewGroup's other addView overloads, and XML inflation, all route into this method, so a
		// null child, a third child or a non-BaseSlideView child always throws here.
		if(this.getChildCount() < 2 && child != null){
			if(child instanceof BaseSlideView){
				super.addView(child, index, params);
				isLegal = true;
			}
		}
		
		if(!isLegal){
			throw new IllegalArgumentException("SlideView only accept only 2 BaseDayView child view!");
		}
	}

	public final void showPreviousView() {
    	if(this.getChildCount() != 2){
    		throw new IllegalArgumentException("SlideView only accept only 2 child view!");
    	}
    	
        setInAnimation(slideInLeft);
        setOutAnimation(slideOutLeft);
        showNext();
    }

	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Inflation must have produced exactly two children; showNext then moves the display from
		// child 0 to child 1 without touching the animations set later.
		if(this.getChildCount() != 2){
    		throw new IllegalArgumentException("SlideView only accept only 2 child view!");
    	}
		
		this.showNext();
	}
}
