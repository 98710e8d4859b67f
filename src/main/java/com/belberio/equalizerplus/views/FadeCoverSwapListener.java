/*
 * Animator listener that rotates the three cover images of a FadeCoverContainer around a fade
 * animation. At start the third view is shown. At end the drawables move one place: fading goes to
 * current, next goes to fading, and the old current goes to next. The fading view then returns to
 * a tilted, offset resting pose scaled by container.value, is darkened again, and the third view
 * is hidden.
 */
package com.belberio.equalizerplus.views;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class FadeCoverSwapListener implements AnimatorListener {

    final FadeCoverContainer container;

    FadeCoverSwapListener(FadeCoverContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The third cover is visible only while the animation runs; onAnimationEnd() hides it again.
        container.nextFadingCoverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // The operands are ints, so this is integer division: the fading view's centre offset from
        // the container's centre, e.g. left 300, right 501, width 600 gives (801 - 600) / 2 = 100.
        final float translation = (container.fadingCoverView.getRight() + container.fadingCoverView.getLeft() - container.getMeasuredWidth()) / 2;

        // tmp holds the current drawable so it can move to the third view after the other two have
        // shifted.
        Drawable tmp = container.currentCoverView.getDrawable();
        container.currentCoverView.setImageDrawable(container.fadingCoverView.getDrawable());
        container.fadingCoverView.setImageDrawable(container.nextFadingCoverView.getDrawable());
        container.nextFadingCoverView.setImageDrawable(tmp);

        // The pose depends on container.value: with the offset of 100 above, value 1 gives
        // rotation 1.25 degrees and translation -100, and value -1 gives 21.25 degrees and +100.
        com.nineoldandroids.view.ViewHelper.setRotation(container.fadingCoverView, container.value * (-10) + 11.25f);
        com.nineoldandroids.view.ViewHelper.setTranslationX(container.fadingCoverView, -translation * container.value);
        com.nineoldandroids.view.ViewHelper.setTranslationY(container.fadingCoverView, 0f);

        container.fadingCoverView.setColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        container.nextFadingCoverView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
