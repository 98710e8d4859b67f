/*
 * Handles the add-to-playlist confirm button. It reads the playlist selected in the adapter and
 * resolves each stored track key to a Song through the dialog's music source. It hands the
 * resolved songs to that source's PlaylistEditor under the playlist's name, then shows a count
 * toast when the host is a BasePlayerActivity.
 */
package com.belberio.equalizerplus.playlist;

import android.app.Activity;
import android.content.DialogInterface;

import com.media.model.Playlist;
import com.media.model.Song;
import com.media.source.MusicSource;
import com.media.source.TrackListChange;
import com.media.source.filter.PlaylistEditor;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.BasePlayerActivity;

import java.util.ArrayList;
import java.util.List;

class AddTracksClickListener implements DialogInterface.OnClickListener {
    
    final AddToPlaylistDialog dialog;
    final PlaylistAdapter adapter;
    
    AddTracksClickListener(AddToPlaylistDialog dialog, PlaylistAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Activity activity = this.dialog.getActivity();
        // The selection defaults to 0. This listener is only attached when the adapter has items,
        // so getItem gets a valid index.
        final int selectedPosition = adapter.getSelectedPosition();
        final Playlist playlist = adapter.getItem(selectedPosition);
        final MusicSource musicSource = MusicLibrary.getInstance().getMusicSource(
                this.dialog.musicSourceId);
        // The source must implement PlaylistEditor, or this cast throws ClassCastException.
        final PlaylistEditor playlistEditor = (PlaylistEditor) musicSource;
        
        final int trackCount = this.dialog.trackIds.length;
        final List<Song> songList = new ArrayList<Song>(trackCount);
        
        for (int i = 0; i < trackCount; i++) {
            final String id = this.dialog.trackIds[i];
            final TrackListChange<Song> songListChange = musicSource.getSongsByQuery(id);
            
            // Keys matching no song or several songs are skipped without notice. For 3 keys where
            // one matches 2 songs, songList ends with 2 entries.
            if (songListChange != null && songListChange.getItems().size() == 1) {
                songList.add(songListChange.getItems().get(0));
            }
        }
        
        // A single song goes through the one-song call. Every other size, including zero, goes
        // through the list call.
        if (songList.size() == 1) {
            playlistEditor.rejectSong(playlist.getName(), songList.get(0));
        } else {
            playlistEditor.rejectSongs(playlist.getName(), songList);
        }
        
        // Other host activities get no feedback.
        if (activity instanceof BasePlayerActivity) {
            // The count is the number of songs resolved and handed to the playlist editor.
            final String text = activity.getResources().getQuantityString(
                    R.plurals.toast_track_added_to_playlist, songList.size());
            
            BasePlayerActivity playerActivity = (BasePlayerActivity) activity;
            playerActivity.showToast(text);
        }
    }
}
