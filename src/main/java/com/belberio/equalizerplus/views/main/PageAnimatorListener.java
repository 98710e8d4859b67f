/*
 * Does the same job as PageAnimationListener for property Animators. onAnimationEnd reports the
 * page to the callback as long-clicked, and start, cancel and repeat do nothing. A cancelled
 * Animator still reaches the callback, because cancel is followed by onAnimationEnd.
 */
package com.belberio.equalizerplus.views.main;

import android.animation.Animator;

import com.belberio.equalizerplus.util.ViewLongClickListener;

class PageAnimatorListener implements Animator.AnimatorListener {
    final BasePageView page;
    final ViewLongClickListener callback;

    PageAnimatorListener(BasePageView page, ViewLongClickListener callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.callback.onViewLongClicked(page);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
