/*
 * Keeps a most-recent-first list of media items and persists it as JSON in the default shared
 * preferences. The single instance is also its own Gson adapter: each item is stored as its name
 * and data type, and read back by querying the local media source for that name. Loading waits for
 * the local source, either found at construction or reported later by the library. getRecentItems
 * prunes items that no longer match exactly one source entry and falls back to shuffled songs when
 * nothing is left. addRecentItem moves an item to the front and rewrites the stored list.
 */
package com.belberio.equalizerplus.recent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.MediaItem;
import com.media.model.Playlist;
import com.media.model.Song;
import com.media.source.TrackListChange;
import com.media.source.MusicSource;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.library.MusicSourceListener;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class RecentActivityManager implements JsonSerializer<MediaItem>, JsonDeserializer {

    /**
     * Created by the first getInstance call and returned to every later call, whatever context is
     * passed then.
     */
    private static RecentActivityManager instance;
    /**
     * Generic list type, needed so Gson applies the MediaItem adapter to each stored element.
     */
    private static final Type listType = new RecentItemListType().getType();
    /**
     * The front element is the most recently added item.
     */
    private LinkedList<MediaItem> recentItems;
    /**
     * Null until the local source is found; deserialize, pruning and the default songs all query
     * it.
     */
    private LocalMediaSource source;
    private SharedPreferences preferences;
    private Gson gson;

    public static RecentActivityManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecentActivityManager(context);
        }
        return instance;
    }

    private RecentActivityManager(Context context) {
        if (context == null) throw new IllegalArgumentException("Context must not be null.");
        recentItems = new LinkedList<>();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Registering this instance for MediaItem routes every list element through serialize and
        // deserialize below.
        gsonBuilder.registerTypeAdapter(MediaItem.class, this);
        gson = gsonBuilder.create();

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        final MusicLibrary library = MusicLibrary.getInstance();
        // Index 0 is taken as the local source; if it is not registered yet, a listener waits for
        // it.
        final LocalMediaSource existingSource = (LocalMediaSource) library.getMusicSource(0);
        if (existingSource != null) {
            setSource(existingSource);
        } else {
            // Wait until the local source gets registered.
            library.addChangeListener(new MusicSourceListener() {
                @Override
                public void onSourceAdded(MusicSource source, int pos) {
                    if (source instanceof LocalMediaSource) {
                        // Unregistering after the first local source stops a second one from
                        // appending the stored list again.
                        library.removeChangeListener(this);
                        LocalMediaSource localMediaSource = (LocalMediaSource) source;
                        setSource(localMediaSource);
                    }
                }

                @Override
                public void onSourceRemoved(MusicSource source, int pos) {

                }
            });
        }
    }

    @Override
    public JsonElement serialize(MediaItem src, Type typeOfSrc, JsonSerializationContext context) {
        // Only items with id 0 are accepted; any other id makes serialization, and so
        // addRecentItem, throw.
        if (src.getId() != 0)
            throw new IllegalArgumentException("Only local data are supported at the moment. Found: " + src.getId());
        JsonObject json = new JsonObject();
        // The name is the lookup key when reading back, so items are matched by name, not by
        // identity.
        json.addProperty("dataId", src.getName());
        json.addProperty("dataType", src.getDataType());
        return json;
    }

    @Override
    public MediaItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();
        String dataId = jsonObject.get("dataId").getAsString();
        int dataType = jsonObject.get("dataType").getAsInt();
        MediaItem mediaItem = null;
        // Codes 100 to 103 select the song, artist, album or playlist query; any other code
        // throws, which aborts reading the whole stored list.
        switch (dataType) {
            case 100:
                List<Song> songs = source.getSongsByQuery(dataId).getItems();
                // A name matching zero or several entries, e.g. two songs with the same title,
                // yields null, which setSource skips.
                if (songs.size() == 1) {
                    mediaItem = songs.get(0);
                }
                break;
            case 101:
                List<Artist> artists = source.getArtistsByQuery(dataId).getItems();
                if (artists.size() == 1) {
                    mediaItem = artists.get(0);
                }
                break;
            case 102:
                List<Album> albums = source.getAlbumsByQuery(dataId).getItems();
                if (albums.size() == 1) {
                    mediaItem = albums.get(0);
                }
                break;
            case 103:
                List<Playlist> playlists = source.getPlaylistsByQuery(dataId).getItems();
                if (playlists.size() == 1) {
                    mediaItem = playlists.get(0);
                }
                break;
            default:
                throw new IllegalArgumentException("Data type not supported. Found: " + dataType);
        }
        return mediaItem;
    }

    private void setSource(LocalMediaSource source) {
        if (source == null) throw new IllegalArgumentException("Music source can't be null.");
        this.source = source;
        // Stored items are appended after any already added, keeping their saved most-recent-first
        // order.
        final String stringPlaylist = preferences.getString(Keys.KEY_RECENT_ACTIVITY, null);
        if (stringPlaylist != null) {
            final List<MediaItem> items = gson.fromJson(stringPlaylist, listType);
            for (MediaItem item : items) {
                if (item == null) continue;
                recentItems.addLast(item);
            }
        }
    }

    public List<MediaItem> getRecentItems() {
        // Pruning runs before the empty check, so if every item has vanished the defaults take
        // their place in memory; they are only persisted by the next addRecentItem.
        removeUnavailableItems();
        if (recentItems.isEmpty()) recentItems = loadDefaultItems();
        // Returns a copy, so callers cannot change the internal list.
        return new ArrayList<>(recentItems);
    }

    public void addRecentItem(MediaItem data) {
        if (data == null) throw new IllegalArgumentException("Data can't be null.");

        // Removing an equal item first moves a repeat to the front instead of duplicating it.
        recentItems.remove(data);
        // With 12 items the oldest is dropped before the new one is added, so the size stays 12.
        if (recentItems.size() == NUMBER_OF_ITEMS_DISPLAYED) {
            recentItems.removeLast();
        }
        recentItems.addFirst(data);

        SharedPreferences.Editor editor = preferences.edit();
        // The whole list is rewritten on each call; apply saves it asynchronously.
        editor.putString(Keys.KEY_RECENT_ACTIVITY, gson.toJson(new ArrayList<>(recentItems), listType));
        editor.apply();
    }

    // Random songs used when there is no recent activity.
    private LinkedList<MediaItem> loadDefaultItems() {
        final LinkedList<MediaItem> items = new LinkedList<>();
        final TrackListChange<Song> songs = source.getSongsById(0);
        final List<Song> songList = songs.getItems();
        // Shuffles the returned list directly, then takes up to 12 from its start, e.g. 5 songs
        // give 5 defaults.
        Collections.shuffle(songList);
        final int limit = Math.min(songList.size(), NUMBER_OF_ITEMS_DISPLAYED);
        for (int i = 0; i < limit; i++) {
            items.addLast(songList.get(i));
        }
        return items;
    }

    // Drops items that no longer resolve to exactly one entry of the source.
    private void removeUnavailableItems() {
        final List<MediaItem> itemsToRemove = new ArrayList<>();
        TrackListChange matches;
        // Each item is re-queried by name with the query matching its type, as deserialize does.
        for (MediaItem recent : recentItems) {
            matches = null;
            if (recent instanceof Song) {
                matches = source.getSongsByQuery(recent.getName());
            } else if (recent instanceof Artist) {
                matches = source.getArtistsByQuery(recent.getName());
            } else if (recent instanceof Album) {
                matches = source.getAlbumsByQuery(recent.getName());
            } else if (recent instanceof Playlist) {
                matches = source.getPlaylistsByQuery(recent.getName());
            }
            // An item is dropped when its name now matches zero, several or a null entry; items of
            // none of the four types leave matches null and are kept.
            if ((matches != null) && (matches.getItems().size() != 1 || matches.getItems().get(0) == null)) {
                itemsToRemove.add(recent);
            }
        }
        // Removal happens after the loop, since removing while iterating would throw
        // ConcurrentModificationException.
        recentItems.removeAll(itemsToRemove);
    }

    /**
     * Capacity of the recent list and the number of default songs picked.
     */
    public static final int NUMBER_OF_ITEMS_DISPLAYED = 12;

    private static final class Keys {
        /**
         * Preference key under which the JSON list is stored.
         */
        public static final String KEY_RECENT_ACTIVITY = "RecentActivityManager.Keys.KEY_RECENT_ACTIVITY";
    }

}
