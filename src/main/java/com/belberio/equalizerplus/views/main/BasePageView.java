package com.belberio.equalizerplus.views.main;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.belberio.equalizerplus.util.ViewLongClickListener;

/**
 * Page of the player sliding panel. The panel calls refresh when the page is shown and onPause
 * when it is hidden; isActive is true in between. A long press plays a short pulse and then hands
 * the page to the long-click listener.
 */
public abstract class BasePageView extends FrameLayout implements View.OnLongClickListener {

    protected boolean isActive;

    private ViewLongClickListener longClickListener;

    public BasePageView(Context context) {
        super(context);
    }

    /**
     * Hooks for subclasses, which call them from their own constructors.
     */
    protected void inflateLayout() {
    }

    protected void initViews() {
    }

    /**
     * The page is shown. Pages override either this or refreshState, which it calls.
     */
    public void refresh() {
        isActive = true;
        refreshState();
    }

    public void refreshState() {
    }

    /**
     * The page is hidden. Every refresh is followed by one onPause.
     */
    public void onPause() {
        isActive = false;
    }

    public void setLongClickListener(ViewLongClickListener listener) {
        longClickListener = listener;
        setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.6f, 1f).setDuration(300);
        animator.addListener(new PageAnimatorListener(this, longClickListener));
        animator.start();
        return true;
    }
}
