/*
 * Pager adapter over a fixed array of page views. Each position adds and removes the same view
 * instance, so a page keeps its state while out of the pager.
 */
package com.belberio.equalizerplus.views;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the pages of the player panel, which the panel creates once and keeps.
 */
class PlayerPageAdapter extends PagerAdapter {

    final View[] pages;

    PlayerPageAdapter(View[] pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as key, so identity matches it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the array keeps it for the next instantiateItem.
        container.removeView((View) object);
    }
}
