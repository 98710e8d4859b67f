package com.belberio.equalizerplus.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.media.model.Song;
import com.media.source.MusicSource;
import com.media.source.TrackListChange;
import com.media.source.filter.PlaylistEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a playlist in a PlaylistEditor music source from track ids packed by createExtra, then
 * notifies CreatePlaylistDialogReceiver listeners.
 */
public final class CreatePlaylistDialog {
    private static final String EXTRA_TRACK_IDS = "CreatePlaylistDialog.Extra.EXTRA_TRACK_IDS";
    private static final String EXTRA_MUSIC_SOURCE_ID = "CreatePlaylistDialog.Extra.EXTRA_MUSIC_SOURCE_ID";

    /**
     * Create params for {@link #create(Context, String, Bundle)}.
     * 
     * @param musicSourceId the identifier of the music source.
     * @param trackIds the tracks ids to put in the playlist.
     * 
     * @return the newly generated extra.
     */
    public static Bundle createExtra(int musicSourceId, String[] trackIds) {
        // Only null is rejected; an empty array is accepted.
        if (trackIds == null) {
            throw new IllegalArgumentException("Track ids must not be null.");
        }
        
        Bundle extra = new Bundle();
        extra.putInt(EXTRA_MUSIC_SOURCE_ID, musicSourceId);
        extra.putStringArray(EXTRA_TRACK_IDS, trackIds);
        return extra;
    }
    
    /**
     * Create the given playlist with the given name.
     * 
     * Broadcast to the {@link CreatePlaylistDialogReceiver} to the new playlist.
     * 
     * @param context the context.
     * @param playlistName the name of the playlist.
     * @param extra the params created using {@link #createExtra(int, String[])}.
     */
    public static void create(Context context, String playlistName, Bundle extra) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        } else if (TextUtils.isEmpty(playlistName)) {
            throw new IllegalArgumentException("Playlist name must not be empty.");
        }
        
        // retrieve source and song for track id
        MusicLibrary musicLibrary = MusicLibrary.getInstance();
        final int musicSourceId = getMusicSourceId(extra);
        MusicSource source = musicLibrary.getMusicSource(musicSourceId);
        
        // source should be a PlaylistSource
        if (!(source instanceof PlaylistEditor)) {
            // A null source also fails the instanceof check and ends here.
            throw new IllegalArgumentException(
                    "Music source is not PlaylistSource. Found: " + source);
        }
        final PlaylistEditor playlistSource = ((PlaylistEditor)source);
        
        // retrieve songs
        final String[] trackIds = getTrackIds(extra);
        final int size = trackIds.length;
        List<Song> songs = new ArrayList<Song>(size);
        // Each id is resolved by a query; only ids matching exactly one song are kept, and ids
        // with no match or several matches are dropped. Example: ids {"a","b","c"} where "b"
        // matches two songs gives a two-song playlist.
        for (int i = 0; i < size; i++) {
            final String trackId = trackIds[i];
            final TrackListChange<Song> songChange = source.getSongsByQuery(trackId);
            if (songChange != null && songChange.getItems().size() == 1) {
                songs.add(songChange.getItems().get(0));
            }
        }
        
        // create playlist
        if (songs.size() == 1) {
            playlistSource.acceptSong(playlistName, songs.get(0));
        } else {
            playlistSource.acceptSongs(playlistName, songs);
        }
        // The broadcast is sent whatever number of songs was kept.
        CreatePlaylistDialogReceiver.sendPlaylistCreated(context);
        // Only a ToastActivity context shows feedback; other contexts get none.
        if (context instanceof BasePlayerActivity) {
            final Resources resources = context.getResources();
            // The plural quantity is the number of songs kept.
            final String toastMsg = resources.getQuantityString(R.plurals.toast_playlist_created,
                    songs.size());
            ((BasePlayerActivity) context)
                    .showToast(toastMsg);
        }
    }

    private static String[] getTrackIds(Bundle extra) {
        if (extra == null) {
            throw new IllegalArgumentException("Extra must not be null.");
        } else if (!extra.containsKey(EXTRA_TRACK_IDS)) {
            throw new IllegalArgumentException("Missing extra. " +
                    "Please use createExtra()");
        }
        
        return extra.getStringArray(EXTRA_TRACK_IDS);
    }

    private static int getMusicSourceId(Bundle extra) {
        if (extra == null) {
            throw new IllegalArgumentException("Extra must not be null.");
        } else if (!extra.containsKey(EXTRA_MUSIC_SOURCE_ID)) {
            throw new IllegalArgumentException("Missing extra. " +
                    "Please use createExtra()");
        }
        
        return extra.getInt(EXTRA_MUSIC_SOURCE_ID);
    }
}
