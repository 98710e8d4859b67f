/*
 * Runs the navigation drawer: it lists each music source from MusicLibrary, with the source of id
 * 0 first, then four fixed entries, keeps one entry selected and reports picks to the host
 * activity. The host must implement ItemSelectionListener and be an AppCompatActivity, and it must
 * call setup after onCreateView, since setup uses the list view and the action bar. Between
 * onAttach and onDetach the fragment listens to the music library and the product manager, and
 * reloadItems rebuilds the entries while keeping the same selection. The selected position is
 * saved with the instance state and read back in onCreate.
 */
package com.belberio.equalizerplus.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.library.MusicSourceListener;
import com.belberio.equalizerplus.adapters.MenuAdapter;
import com.belberio.equalizerplus.models.MusicSourceDrawerItem;
import com.belberio.equalizerplus.models.NavigationDrawerItem;
import com.belberio.equalizerplus.product.ProductChangeListener;
import com.belberio.equalizerplus.product.ProductManager;
import com.belberio.equalizerplus.util.MusicSourceNames;
import com.belberio.equalizerplus.util.TrackStorage;
import com.media.source.MusicSource;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment controls the navigation drawer
 */
public class NavigationDrawerFragment extends Fragment {
    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Preference key remembering whether the user has learned about the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Null until setup runs; selectPosition checks drawerLayout for null for this reason.
     */
    private DrawerLayout drawerLayout;
    private View drawerView;

    ListView listView;
    ProgressBar progressBar;

    ItemSelectionListener callbacks;
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Read from default shared preferences in onCreate; while false on a fresh start, setup opens
     * the drawer.
     */
    boolean learnedDrawer;
    // true when the state was restored from a saved instance.
    private boolean restored;
    /**
     * Adapter index of the highlighted entry; 0 on a fresh start.
     */
    private int selectedPosition;

    /**
     * Kept next to selectedPosition so reloadItems can find the same entry after a rebuild moves
     * its index.
     */
    private NavigationDrawerItem selectedItem;
    private MenuAdapter adapter;

    /**
     * The two listeners are registered in onAttach and removed in onDetach; progressRunnable is
     * posted in setup and cancelled in onDestroyView.
     */
    private Runnable progressRunnable = new DrawerHideRunnable(this);
    private MusicSourceListener sourceListener = new DrawerDataListener(this);
    private ProductChangeListener eventListener = new DrawerRefreshListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        learnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            // A restored instance never opens the drawer automatically in setup, even when
            // learnedDrawer is false.
            restored = true;
        } else {
            selectedPosition = 0;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lets the fragment receive options item calls, so drawerToggle can handle the home
        // button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        listView = (ListView) view.findViewById(R.id.fragment_navigation_drawer_list);

        // The header is inflated against listView for its layout params but not attached, then
        // added as a header row above the adapter's entries.
        View progressWrapper = inflater.inflate(R.layout.fragment_navigation_drawer_header, listView, false);
        progressBar = (ProgressBar) progressWrapper.findViewById(R.id.fragment_navigation_drawer_header_progress_bar);
        listView.addHeaderView(progressWrapper);
        listView.setOnItemClickListener(new DrawerItemClickListener(this));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the runnable posted in setup so it cannot run after this view is gone.
        progressBar.removeCallbacks(progressRunnable);
    }

    /**
     * Must run after onCreateView, because listView is used here. The activity must be an AppCompatActivity for
     * getActionBar().
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // The themed context comes from the support action bar, so the host activity needs one
        // when setup runs.
        adapter = new MenuAdapter(getActionBar().getThemedContext(), buildItems());
        adapter.setSelectedPosition(selectedPosition);
        // selectedItem gives reloadItems an entry to match against later.
        selectedItem = adapter.getItem(selectedPosition);

        listView.setAdapter(adapter);

        // Looks for LAN servers for ten seconds while the header's progress bar shows; a server
        // found joins the drawer through sourceListener.
        try {
            MusicLibrary.getInstance().connectNetworkSource(10000);
        } catch (IllegalStateException e) {
            // The LAN source is not offered here.
        }
        // The delay equals the ten second search above, so the runnable fires as that search
        // window closes.
        progressBar.postDelayed(progressRunnable, 10000);

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // enable ActionBar app icon to behave as action to toggle nav drawer
        android.support.v7.app.ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new DrawerToggleListener(this, getActivity(), drawerLayout, toolbar, R.string.fragment_navigation_drawer_open, R.string.fragment_navigation_drawer_close);

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!learnedDrawer && !restored) {
            this.drawerLayout.openDrawer(this.drawerView);
        }

        // Posted to run later on the UI thread, after setup has returned.
        this.drawerLayout.post(new DrawerUpdateRunnable(this));
        // From here on the toggle receives the drawer's open and close events.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any host that does not implement ItemSelectionListener fails at attach time with the
            // exception below.
            callbacks = (ItemSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }

        // Both registrations are undone in onDetach.
        MusicLibrary.getInstance().addChangeListener(sourceListener);
        ProductManager.getInstance(activity).addListener(eventListener);
    }

    @Override
    public void onDetach() {
        MusicLibrary.getInstance().removeChangeListener(sourceListener);
        // Cleared so selectPosition stops notifying once the fragment is detached.
        callbacks = null;

        ProductManager.getInstance(getActivity()).removeListener(eventListener);
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, which also marks the fragment as restored.
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Requires setup to have created drawerToggle.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes presses of the home button; anything else goes to the default
        // handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a new, non-negative position takes effect. A disabled entry leaves the selection
     * unchanged but still closes the drawer and is still passed to the callbacks. Picking the
     * current or a negative position only closes the drawer; for example selecting 2 while 2 is
     * selected sends no callback.
     */
    void selectPosition(int position) {
        if (selectedPosition != position && position > -1) {
            NavigationDrawerItem item = adapter.getItem(position);
            if (item.isEnabled()) {
                selectedPosition = position;
                adapter.setSelectedPosition(position);
                selectedItem = adapter.getItem(selectedPosition);
            }

            if (drawerLayout != null) {
                drawerLayout.closeDrawer(drawerView);
            }

            if (callbacks != null) {
                callbacks.onItemSelected(item);
            }
        } else if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    private android.support.v7.app.ActionBar getActionBar() {
        // Throws ClassCastException unless the host is an AppCompatActivity.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Creates a list of all items needed to fill the drawer.
     * @return list of items
     */
    private List<NavigationDrawerItem> buildItems() {
        Context ctx = getActivity();
        List<NavigationDrawerItem> items = new ArrayList<>();

        List<MusicSource> sources = MusicLibrary.getInstance().getMusicSources();
        for (MusicSource source : sources) {
            String name = MusicSourceNames.getSourceName(ctx, source);
            MusicSourceDrawerItem item = new MusicSourceDrawerItem(R.drawable.ic_local, source, name);
            // Inserting at 0 or appending keeps library order except that id 0 leads: sources with
            // ids 3, 0, 5 end up as 0, 3, 5.
            int index = (source.getSourceId() == 0 ? 0 : items.size()); // source with id 0 goes first.
            items.add(index, item);
        }

        // add entries for special navigation items.
        items.add(new NavigationDrawerItem(-10, R.drawable.ic_apps, ctx.getString(R.string.fragment_navigation_drawer_title_apps), false));
        items.add(new NavigationDrawerItem(-20, R.drawable.ic_support, ctx.getString(R.string.fragment_navigation_drawer_title_support), false));
        items.add(new NavigationDrawerItem(-30, R.drawable.ic_about, ctx.getString(R.string.fragment_navigation_drawer_title_about), false));
        items.add(new NavigationDrawerItem(-60, R.drawable.ic_settings, ctx.getString(R.string.fragment_navigation_drawer_title_settings), false));

        TrackStorage.storeTracks(ctx, items);

        return items;
    }

    /**
     * Removes all items from the list, re-reads the complete contents and restores the selection.
     * */
    @SuppressLint("NewApi")
    final void reloadItems() {
        // The adapter is emptied and refilled in place, so listView keeps the same adapter object.
        adapter.clear();

        // addAll is only used from Honeycomb on; older versions add the entries one by one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adapter.addAll(buildItems());
        } else {
            for (NavigationDrawerItem item : buildItems()) {
                adapter.add(item);
            }
        }

        // The rebuilt items are new objects, so the old selection is matched by kind and, for
        // source entries, by source id. If nothing matches, for example when the selected source
        // is no longer listed, selectedItem and selectedPosition keep their old values.
        for (int i = 0; i < adapter.getCount(); i++) {
            NavigationDrawerItem It = adapter.getItem(i);
            if (isSameItem(selectedItem, It)) {
                selectedItem = It;
                selectedPosition = adapter.getPosition(selectedItem);
                adapter.setSelectedPosition(selectedPosition);
                break;
            }
        }

        // One notification after both the contents and the selection have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Two nulls match and a single null does not. Two items match when their kinds are equal and,
     * if the first is a MusicSourceDrawerItem, when both sources share an id; the cast of It
     * relies on equal kinds meaning It is a MusicSourceDrawerItem as well.
     */
    private boolean isSameItem(NavigationDrawerItem itemState, NavigationDrawerItem It) {
        if (itemState == null && It == null || itemState != null && It != null) {
            if (itemState != null && It != null) {
                if (itemState.getKind() != It.getKind()) {
                    return false;
                }

                if (itemState instanceof MusicSourceDrawerItem) {
                    MusicSourceDrawerItem cOther = (MusicSourceDrawerItem) It;
                    MusicSourceDrawerItem cCurrent = (MusicSourceDrawerItem) itemState;

                    if (cCurrent.getMusicSource().getSourceId() != cOther.getMusicSource().getSourceId()) {
                        return false;
                    }
                }

                return true;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a message indicating that a music source has been disconnected.
     * */
    protected void showDisconnectedToast(MusicSource source) {
        FragmentActivity parent = getActivity();
        // A null source gets the generic message instead of one naming the source.
        String message = (source != null) ? getString(R.string.activity_home_disconnected_source, MusicSourceNames.getSourceName(parent, source))
                : getString(R.string.activity_home_disconnected_unknown_source);
        // After the toast the selection moves to entry 0; if entry 0 is already selected,
        // selectPosition only closes the drawer and the callbacks hear nothing.
        Toast.makeText(parent, message, Toast.LENGTH_SHORT).show();

        // Move selection to the first item.
        selectPosition(0);
    }
}
