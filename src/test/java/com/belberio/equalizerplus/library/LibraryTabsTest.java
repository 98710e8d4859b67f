/*
 * Holds the list helpers the other library tests import, plus one test that reads all six library
 * tabs and plays from row popups. tab switches the ViewPager, idles the looper and finds the page
 * fragment's list; row inflates a row and returns its tag, which tests use as the popup's menu
 * listener; names and label turn adapter items into the titles rows show. The test relies on
 * LibraryFixture data and the shared PlayerManager singleton.
 */
package com.belberio.equalizerplus.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.HomeActivity;
import com.belberio.android.sdk.media.model.GenreItem;
import com.belberio.equalizerplus.adapters.PlaylistItem;
import com.belberio.equalizerplus.models.AlbumItem;
import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.Playlist;
import com.media.model.Song;

import android.support.v7.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {

    /**
     * Depth-first search returning the first AbsListView in child order, or null when the tree has
     * none.
     */
    static AbsListView list(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Copies the adapter's items in position order, then labels them through the list overload.
     */
    static List<String> names(Adapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return names(items);
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(label(item));
        }
        return names;
    }

    /** What a row shows as its title. */
    static String label(Object item) {
        // Checks run in order and the first match wins; unmatched items fall through to
        // String.valueOf, which gives "null" for a null item.
        if (item instanceof Song) {
            return ((Song) item).getTitle();
        } else if (item instanceof Album) {
            return ((Album) item).getTitle();
        } else if (item instanceof AlbumItem) {
            return ((AlbumItem) item).getDetails().getTitle();
        } else if (item instanceof Artist) {
            return ((Artist) item).getBiography();
        } else if (item instanceof Playlist) {
            return ((Playlist) item).getDescription();
        } else if (item instanceof PlaylistItem) {
            return ((PlaylistItem) item).getName();
        } else if (item != null && item.getClass().getSimpleName().equals("TrackNumberItem")) {
            return ReflectionHelpers.<Song>callInstanceMethod(item, "getTrack").getTitle();
        } else if (item instanceof GenreItem) {
            return ((GenreItem) item).getName();
        }
        return String.valueOf(item);
    }

    /** The list of a page of the library, shown. */
    static AbsListView tab(Fragment library, int page) {
        // The switch is made without animation and the looper idled, so the pager has created and
        // attached the page fragment before the lookup.
        ViewPager pager = (ViewPager) library.getView().findViewById(R.id.fragment_library_default_view_pager);
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Uses the tag FragmentPagerAdapter gives its page fragments, built from the pager id and
        // the page index.
        return list(library.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page).getView());
    }

    static Object row(AbsListView list, int position) {
        // A fresh row (no recycled view) is inflated and its tag returned; callers expect that tag
        // to be the row's popup listener.
        return list.getAdapter().getView(position, null, list).getTag();
    }

    @Test
    public void eachTabListsTheLocalLibraryAndARowPopupPlaysIt() throws Exception {
        LibraryFixture.fill();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment library = home.getSupportFragmentManager().findFragmentByTag("libraryFragment0");
        List<List<String>> tabs = new ArrayList<>();
        for (int page = 0; page < 6; page++) {
            tabs.add(names(tab(library, page).getAdapter()));
        }
        // Nothing played yet: recent shows the songs in a random order.
        assertEquals(new HashSet<>(Arrays.asList("Amber", "Bloom", "Cold", "Dune", "Ember")), new HashSet<>(tabs.get(0)));
        // The Tracks tab starts with an entry that labels as "null", then the titles
        // alphabetically.
        assertEquals(Arrays.asList("null", "Amber", "Bloom", "Cold", "Dune", "Ember"), tabs.get(1));
        assertEquals(Arrays.asList("Alpha", "Beta"), tabs.get(2));
        assertEquals(Arrays.asList("Aqua", "Blue", "Crimson"), tabs.get(3));
        assertEquals(Arrays.asList("Jazz", "Rock"), tabs.get(4));
        assertEquals(Arrays.asList("Mix"), tabs.get(5));

        ((PopupMenu.OnMenuItemClickListener) row(tab(library, 3), 1)).onMenuItemClick(new RoboMenuItem(R.id.popup_album_play_all));
        assertEquals(Arrays.asList("Amber", "Cold"), names(PlayerManager.getInstance().getPlaylist()));
        ((PopupMenu.OnMenuItemClickListener) row(tab(library, 1), 4)).onMenuItemClick(new RoboMenuItem(R.id.popup_music_play_now));
        // Row 4 of the Tracks tab is Dune, since row 0 is that leading entry: null, Amber, Bloom,
        // Cold, Dune.
        assertEquals("Dune", PlayerManager.getInstance().getCurrentTrack().getTitle());
        // the Tracks tab's "Play all" header: the tab's tracks in its order, not shuffled
        AbsListView tracks = tab(library, 1);
        tracks.getAdapter().getView(0, null, tracks).performClick();
        // subList(1, 6) drops the leading entry, leaving the five titles in the tab's order.
        assertEquals(tabs.get(1).subList(1, 6), names(PlayerManager.getInstance().getPlaylist()));
    }
}
