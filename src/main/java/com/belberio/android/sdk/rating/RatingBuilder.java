/*
 * Collects the rating dialog's settings: theme, title, layout and rating-bar id, with resource
 * defaults. show then displays a RatingFragment under a fixed tag when the strategy allows it. The
 * constructor is package-private, so instances come from RatingStorage.createBuilder, and the
 * setters return this so calls can be chained.
 */
package com.belberio.android.sdk.rating;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public class RatingBuilder {

    private static final String FRAGMENT_TAG = "RatingFragment";

    protected int theme;
    protected String title;
    protected int layoutId;
    protected int ratingBarId;

    protected RatingStrategy strategy;
    protected Context context;

    RatingBuilder(Context context) {
        this.context = context;

        this.theme = Styles.Theme_AppCompat_Dialog;
        // The default title formats the application's label into the title string resource.
        this.title = context.getString(Strings.fragment_rating_title, context.getString(context.getApplicationInfo().labelRes));
        this.layoutId = Layouts.fragment_rating;
        this.ratingBarId = ResourceIds.fragment_rating_rating_bar;
    }

    public RatingBuilder setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public RatingBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Returns true only when a new dialog was shown. A null strategy throws before anything else
     * happens.
     */
    public boolean show(FragmentManager fragmentManager, RatingStrategy strategy) {
        if (strategy == null) {
            throw new IllegalArgumentException("Rating strategy can't be null");
        }

        this.strategy = strategy;

        // shouldShow is asked first, so a strategy that says no never causes a fragment lookup. A
        // fragment already added under the tag makes a second call return false instead of
        // stacking another dialog.
        if (this.strategy.shouldShow() && (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null || !fragmentManager.findFragmentByTag(FRAGMENT_TAG).isAdded())) {
            final RatingFragment fragment = RatingFragment.newInstance(theme, title, layoutId, ratingBarId);
            fragment.show(fragmentManager, FRAGMENT_TAG);
            return true;
        }

        return false;
    }
}
