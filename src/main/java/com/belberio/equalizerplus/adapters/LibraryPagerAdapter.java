/*
 * Serves four library pages (tracks, artists, albums, playlists) to a ViewPager, passing the same
 * mode to each fragment's factory. Only the current primary page carries the shared scroll
 * listener: setPrimaryItem moves it from the old fragment to the new one, and destroyItem removes
 * it from pages the pager drops. getCount, getItem and getPageTitle must agree on the positions 0
 * to 3.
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
import com.belberio.equalizerplus.fragments.PlaylistListFragment;
import com.belberio.equalizerplus.fragments.TrackListFragment;

public class LibraryPagerAdapter extends FragmentPagerAdapter {
	protected final Context context;
	protected final int mode;

	protected final AbsListView.OnScrollListener scrollListener;

	/**
	 * The fragment that holds scrollListener now, or null before the first primary page is set.
	 */
	protected BaseListFragment currentFragment;

	// ==========================================================================
	// Constructor
	// ==========================================================================

	public LibraryPagerAdapter(Context context, int mode,
			AbsListView.OnScrollListener scrollListener, FragmentManager fm) {
		super(fm);

		// Keeps the application context so the adapter holds no reference to an Activity. Page
		// titles only need string lookups.
		this.context = context.getApplicationContext();
		this.mode = mode;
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

		// The pager calls this repeatedly for the same page, so the listener moves only when the
		// primary fragment changes.
		if (currentFragment != object) {
			if (currentFragment != null) {
				currentFragment.setScrollListener(null);
			}

			// The cast holds because getItem only returns BaseListFragment subclasses.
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
			// Fragments are created only when the FragmentManager has no fragment for this
			// position yet.
			fragment = TrackListFragment.newInstance(mode);
			break;
		case 1:
			fragment = ArtistListFragment.newInstance(mode);
			break;
		case 2:
			fragment = AlbumListFragment.newInstance(mode);
			break;
		case 3:
			fragment = PlaylistListFragment.newInstance(mode);
			break;
		// Positions outside 0 to 3 are never valid, since getCount returns 4.
		default:
			throw new IllegalArgumentException("Unsupported position : "
					+ position);
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title;

		switch (position) {
		case 0:
			title = context.getString(R.string.page_title_tracks);
			break;
		case 1:
			title = context.getString(R.string.page_title_artists);
			break;
		case 2:
			title = context.getString(R.string.page_title_albums);
			break;
		case 3:
			title = context.getString(R.string.page_title_playlists);
			break;
		default:
			throw new IllegalArgumentException("Unsupported position : "
					+ position);
		}

		return title;
	}
}
