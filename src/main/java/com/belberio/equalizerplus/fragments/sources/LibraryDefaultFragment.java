/*
 * Builds a tabbed pager for one music source. The source id stored in the arguments picks the
 * pager adapter, and the tab strip is bound to the ViewPager after the adapter is set. The pages
 * are child fragments, so they belong to this fragment's child FragmentManager.
 */
package com.belberio.equalizerplus.fragments.sources;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.adapters.LibraryPagerAdapter;
import com.belberio.equalizerplus.adapters.MainPagerAdapter;

/**
 * Library of one music source in tabs: the six pages of MainPagerAdapter for the local source 0,
 * the four pages of LibraryPagerAdapter for any other source.
 */
public class LibraryDefaultFragment extends Fragment {

    /**
     * The class-name prefix keeps this key apart from other argument keys.
     */
    private static final String ARG_MUSIC_SOURCE = "LibraryDefaultFragment.Args.ARG_MUSIC_SOURCE";

    /**
     * The id goes into the arguments so the choice survives when the framework recreates the
     * fragment.
     */
    public static LibraryDefaultFragment newInstance(int musicSourceId) {
        final LibraryDefaultFragment fragment = new LibraryDefaultFragment();

        final Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, musicSourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_library_default, container, false);

        // getInt returns 0 for a missing key, so arguments without this key select the local
        // source 0.
        final int musicSourceId = getArguments().getInt(ARG_MUSIC_SOURCE);
        // Both views are looked up in the inflated layout, which must contain these ids.
        final ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.fragment_library_default_view_pager);
        // The pages are child fragments; no scroll listener is passed on.
        viewPager.setAdapter(musicSourceId == 0
                ? new MainPagerAdapter(getContext(), null, getChildFragmentManager())
                : new LibraryPagerAdapter(getContext(), musicSourceId, null, getChildFragmentManager()));
        ((PagerSlidingTabStrip) contentView.findViewById(R.id.fragment_library_default_tabs)).setViewPager(viewPager);

        // attachToRoot was false, so the view is returned unattached and the fragment manager adds
        // it to the container.
        return contentView;
    }
}
