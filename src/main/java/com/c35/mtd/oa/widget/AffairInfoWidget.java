/*
 * Inflates a vertical layout that holds a SlideView and two AffairInfoView panes, and puts affairs
 * into whichever pane is on screen. showAffair fills the visible pane with the view mode, the user
 * and the affair. setSlided then has the SlideView switch to the other pane, and the direction
 * only picks the animation. setAffairId stores an id in package-visible state.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AffairEntity;

public class AffairInfoWidget extends LinearLayout {
	private AffairInfoView firstView;
	private AffairInfoView secondView;
	
	public AffairInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View affairInfoWidget = inflater.inflate(R.layout.affair_info_widget,
				this, true);
		
		slideView = (SlideView)affairInfoWidget.findViewById(R.id.affair_info_widget);
		
		firstView = (AffairInfoView)affairInfoWidget.findViewById(R.id.affair_info_widget_view0);
		secondView = (AffairInfoView)affairInfoWidget.findViewById(R.id.affair_info_widget_view1);
	}

	public final AffairInfoView getFirstView() {
		return firstView;
	}
	
	public final void setAffairId(long l) {
		affairId = l;
	}

	/**
	 * isShown also checks ancestor visibility, so with neither pane on screen the affair goes to
	 * secondView.
	 */
	public final void showAffair(AffairEntity affair, String currentUser, int viewMOde) {
		//firstView or secondView?
		if(firstView.isShown()){
			firstView.setViewMode(viewMOde);
			firstView.setCurrentUser(currentUser);
			firstView.setAffair(affair);
		} else {
			secondView.setViewMode(viewMOde);
			secondView.setCurrentUser(currentUser);
			secondView.setAffair(affair);
		}
	}

	/**
	 * Both branches switch to the other of the two panes. isPrevious true plays the right-hand
	 * slide animations and false plays the left-hand ones.
	 */
	public final void setSlided(boolean isPrevious) {
		if(isPrevious){
			slideView.showNextView();
		} else {
			slideView.showPreviousView();
		}
	}

	public final AffairInfoView getSecondView() {
		return secondView;
	}

	LayoutInflater inflater;
	SlideView slideView;
	long affairId;
}
