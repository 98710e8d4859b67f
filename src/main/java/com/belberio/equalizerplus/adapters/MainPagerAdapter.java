/*
 * Serves six main pages (recent activity, tracks, artists, albums, genres, playlists) to a
 * ViewPager, and makes sure only the current primary page carries the shared scroll listener.
 * setPrimaryItem takes the listener off the previous fragment before giving it to the new one, and
 * destroyItem clears it on pages the pager removes. getItem and getPageTitle use the same position
 * order, which must stay in step with the 6 returned by getCount.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.fragments.AlbumListFragment;
import com.belberio.equalizerplus.fragments.ArtistListFragment;
import com.belberio.equalizerplus.fragments.BaseListFragment;
import com.belberio.equalizerplus.fragments.GenreListFragment;
import com.belberio.equalizerplus.fragments.PlaylistListFragment;
import com.belberio.equalizerplus.fragments.RecentActivityFragment;
import com.belberio.equalizerplus.fragments.TrackListFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
	protected final Context context;

	protected final AbsListView.OnScrollListener scrollListener;

	/**
	 * Fragment that holds scrollListener now; null until the pager first picks a primary page.
	 */
	protected BaseListFragment currentFragment;

	// ==========================================================================
	// Constructor
	// ==========================================================================

	public MainPagerAdapter(Context context,
			AbsListView.OnScrollListener scrollListener, FragmentManager fm) {

		super(fm);
		// The application context is enough for loading titles and keeps no Activity referenced.
		this.context = context.getApplicationContext();
		this.scrollListener = scrollListener;
	}

	// ==========================================================================
	// PagerAdapter
	// ==========================================================================

	/**
	 * Moves the scroll listener to the fragment of the primary page.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

		// The pager repeats this call for an unchanged page, so the listener is only moved on a
		// real change.
		if (currentFragment != object) {
			if (currentFragment != null) {
				currentFragment.setScrollListener(null);
			}

			// Every fragment from getItem is a BaseListFragment subclass, so this cast holds for
			// each page.
			currentFragment = (BaseListFragment) object;
			currentFragment.setScrollListener(scrollListener);
		}
	}

	/**
	 * Detaches the scroll listener from a removed page.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		if (object instanceof BaseListFragment) {
			((BaseListFragment) object).setScrollListener(null);
		}
	}

	@Override
	public Fragment getItem(int position) {
		BaseListFragment fragment;

		switch (position) {
		case 0:
			fragment = RecentActivityFragment.newInstance();
			break;
		case 1:
			// These list fragments all get mode 0, unlike LibraryPagerAdapter, which passes its
			// caller's mode.
			fragment = TrackListFragment.newInstance(0);
			break;
		case 2:
			fragment = ArtistListFragment.newInstance(0);
			break;
		case 3:
			fragment = AlbumListFragment.newInstance(0);
			break;
		case 4:
			fragment = GenreListFragment.newInstance();
			break;
		case 5:
			fragment = PlaylistListFragment.newInstance(0);
			break;
		// Only reached with positions outside 0 to 5.
		default:
			throw new IllegalArgumentException("Unsupported position : "
					+ position);
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return 6;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title;

		// Title order must match getItem, or a tab would label another page.
		switch (position) {
		case 0:
			title = context
					.getString(R.string.page_title_recent_activity);
			break;
		case 1:
			title = context.getString(R.string.page_title_tracks);
			break;
		case 2:
			title = context.getString(R.string.page_title_artists);
			break;
		case 3:
			title = context.getString(R.string.page_title_albums);
			break;
		case 4:
			title = context.getString(R.string.page_title_genres);
			break;
		case 5:
			title = context.getString(R.string.page_title_playlists);
			break;
		default:
			throw new IllegalArgumentException("Unsupported position : "
					+ position);
		}

		return title;
	}
}
