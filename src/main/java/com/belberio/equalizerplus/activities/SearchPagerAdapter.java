/*
 * Backs a four-page search pager with tracks, artists, albums and playlists, in that fixed
 * position order. instantiateItem and getPageTitle must agree on this order. The page views come
 * from the activity, which creates and keeps them; the adapter only attaches and detaches them
 * from the container.
 */
package com.belberio.equalizerplus.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.apps.equalizerplus.pro.marshall.R;

class SearchPagerAdapter extends PagerAdapter {
    
    final SearchActivity activity;
    
    SearchPagerAdapter(SearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public int getCount() {
        // The count must match the cases handled below. Raising it without adding cases makes
        // instantiateItem and getPageTitle throw for the new position.
        return 4;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        switch (position) {
            case 0:
                view = activity.tracksView.getView();
                break;
                
            case 1:
                view = activity.artistsView.getView();
                break;
                
            case 2:
                view = activity.albumsView.getView();
                break;
                
            case 3:
                view = activity.playlistsView.getView();
                break;
                
            default:
                throw new IllegalArgumentException("Unsupported position. Found : " + position);
        }
        
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        container.addView(view);
        return view;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches without discarding. The activity still holds the view, so the same instance is
        // re-added when the page comes back.
        container.removeView((View) object);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = activity.getString(R.string.page_title_tracks);
                break;
                
            case 1:
                title = activity.getString(R.string.page_title_artists);
                break;
                
            case 2:
                title = activity.getString(R.string.page_title_albums);
                break;
                
            case 3:
                title = activity.getString(R.string.page_title_playlists);
                break;
                
            default:
                // Positions outside 0 to 3 are rejected, the same as in instantiateItem.
                throw new IllegalArgumentException("Unsupported position : " + position);
        }
        
        return title;
    }
}
