/*
 * Adapts a view Animation to a ViewLongClickListener. When the animation ends, it reports the page
 * to the callback as long-clicked; start and repeat are ignored.
 */
package com.belberio.equalizerplus.views.main;

import android.view.animation.Animation;

import com.belberio.equalizerplus.util.ViewLongClickListener;

class PageAnimationListener implements Animation.AnimationListener {
    final BasePageView page;
    final ViewLongClickListener callback;

    PageAnimationListener(BasePageView page, ViewLongClickListener callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.callback.onViewLongClicked(page);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
