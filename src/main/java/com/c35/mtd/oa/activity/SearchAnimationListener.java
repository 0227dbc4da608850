/*
 * Animation callbacks for the search screen: the start calls SearchActivity.disableAnimateIn, and
 * the end finishes the activity, so the screen closes only once the animation has played.
 */
package com.c35.mtd.oa.activity;

import android.view.animation.Animation;

final class SearchAnimationListener
    implements android.view.animation.Animation.AnimationListener {

	SearchAnimationListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        SearchActivity.disableAnimateIn(activity);
    }

    final SearchActivity activity;
}
