/*
 * Animation listener that sets one view's clickable flag to a chosen value once an animation
 * finishes; the start and repeat callbacks do nothing.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
  final NoticeActivity activity;
  private final View view;
  private final boolean clickable;

  AnimationEndListener(NoticeActivity activity, View view, boolean clickable) {
    this.activity = activity;
    this.view = view;
    this.clickable = clickable;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // Applied only at the end, so the view keeps its previous clickability while the animation
    // runs.
    view.setClickable(clickable);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
    // Do nothing
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    // Do nothing
  }

}
