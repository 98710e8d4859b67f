/*
 * Dialog that lets the user put one or more tracks into an existing or new playlist. newInstance
 * packs a music source id and an array of track keys into the fragment arguments. onCreate unpacks
 * them into package fields, which AddTracksClickListener and CreatePlaylistClickListener read
 * back. onCreateDialog fills a PlaylistAdapter with the playlists of music source 0. It then wires
 * the buttons: adding to the selected playlist, or creating a new playlist when none exist.
 */
package com.belberio.equalizerplus.playlist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog.Builder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.media.model.Playlist;
import com.media.model.Song;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.apps.equalizerplus.pro.marshall.R;

import java.util.List;

public class AddToPlaylistDialog extends DialogFragment {
    
    /**
     * Argument keys written by both newInstance methods. onCreate requires both keys and throws if
     * either is absent.
     */
    private static final class Extra {
        static final String ARG_MUSIC_SOURCE_ID = "AddToPlaylistDialog.Extra.ARG_MUSIC_SOURCE_ID";
        static final String ARG_TRACK_IDS = "AddToPlaylistDialog.Extra.ARG_TRACK_IDS";
    }
    
    /**
     * Set in onCreate and read directly by the click listeners in this package, so they are only
     * valid once onCreate has run.
     */
    int musicSourceId;
    String[] trackIds;
    
    public static AddToPlaylistDialog newInstance(Song track) {
        AddToPlaylistDialog dialog;
        if (track == null) {
            throw new IllegalArgumentException("Track cannot be null.");
        } else {
            dialog = new AddToPlaylistDialog();
            
            // The source id comes from the song's getId() and the single track key from getName().
            // AddTracksClickListener later passes these to getMusicSource and getSongsByQuery.
            int musicSourceId = track.getId();
            String[] trackIds = new String[] { track.getName() };
            
            Bundle args = new Bundle();
            args.putInt(Extra.ARG_MUSIC_SOURCE_ID, musicSourceId);
            args.putStringArray(Extra.ARG_TRACK_IDS, trackIds);
            dialog.setArguments(args);
        }
        
        return dialog;
    }
    
    public static AddToPlaylistDialog newInstance(List<Song> tracks) {
        AddToPlaylistDialog dialog;
        
        // Null and empty lists are rejected because the source id is taken from the first element.
        if (tracks == null) {
            throw new IllegalArgumentException("Tracks cannot be null.");
        } else if (tracks.isEmpty()) {
            throw new IllegalArgumentException("Tracks cannot be empty.");
        } else {
            dialog = new AddToPlaylistDialog();
            
            // Only the first track's id is kept. For tracks [a with id 2, b with id 5], both keys
            // are later resolved against source 2.
            final int musicSourceId = tracks.get(0).getId();
            final int tracksCount = tracks.size();
            final Bundle args = new Bundle();
            final String[] trackIds = new String[tracksCount];
            
            for (int i = 0; i < tracksCount; i++) {
                trackIds[i] = tracks.get(i).getName();
            }
            
            args.putStringArray(Extra.ARG_TRACK_IDS, trackIds);
            args.putInt(Extra.ARG_MUSIC_SOURCE_ID, musicSourceId);
            dialog.setArguments(args);
        }
        
        return dialog;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Bundle arguments = getArguments();
        
        // A dialog built through the constructor instead of newInstance has no such arguments and
        // fails here.
        if (!arguments.containsKey(Extra.ARG_TRACK_IDS)
                || !arguments.containsKey(Extra.ARG_MUSIC_SOURCE_ID)) {
            throw new IllegalArgumentException("Missing args. Please use newInstance() methods");
        } else {
            trackIds = arguments.getStringArray(Extra.ARG_TRACK_IDS);
            musicSourceId = arguments.getInt(Extra.ARG_MUSIC_SOURCE_ID);
        }
    }
    
    /**
     * The layout is inflated with a null parent because the dialog view has no parent yet; the
     * lint warning for that is suppressed.
     */
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        
        PlaylistAdapter adapter = new PlaylistAdapter(activity);
        
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_add_to_playlist, null);
        View emptyView = layout.findViewById(R.id.dialog_add_to_playlist_empty_view);
        
        ListView listView = (ListView) layout.findViewById(R.id.dialog_add_to_playlist_list_view);
        // The empty view is shown in place of the list when the adapter holds no playlists.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new PlaylistItemClickListener(this, adapter));
        
        // The playlists always come from source 0, cast to LocalMediaSource, whatever
        // musicSourceId holds. The cast throws if source 0 is another type.
        LocalMediaSource musicSource = (LocalMediaSource) MusicLibrary.getInstance()
                .getMusicSource(0);
        List<Playlist> playlistList = musicSource.getPlaylists();
        // ArrayAdapter.addAll exists only from API 11, so older devices add each playlist in turn.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            adapter.addAll(playlistList);
        } else {
            for (Playlist playlist : playlistList) {
                adapter.add(playlist);
            }
        }
        listView.setAdapter(adapter);
        
        final CreatePlaylistClickListener createNewPlaylistClickListener = new CreatePlaylistClickListener(
                this);
        final AddTracksClickListener addTracksClickListener = new AddTracksClickListener(this,
                adapter);
        
        Builder builder = new Builder(activity)
                .setCancelable(true)
                .setView(layout)
                .setTitle(R.string.dialog_add_to_playlist_title)
                .setNegativeButton(android.R.string.cancel, null);
        // With playlists, the positive button adds to the selected one, which is the first by
        // default, and the neutral button creates a new one. With none, the only action is
        // create-new on the positive button, so AddTracksClickListener never runs against an empty
        // adapter.
        if (!adapter.isEmpty()) {
            builder.setPositiveButton(R.string.dialog_add_to_playlist_positive_button, addTracksClickListener)
                    .setNeutralButton(R.string.dialog_add_to_playlist_neutral_button,
                            createNewPlaylistClickListener);
        } else {
            builder.setPositiveButton(R.string.dialog_add_to_playlist_neutral_button,
                    createNewPlaylistClickListener);
        }
        
        return builder.create();
    }
}
