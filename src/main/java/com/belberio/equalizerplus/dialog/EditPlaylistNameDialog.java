package com.belberio.equalizerplus.dialog;

import android.content.Context;
import android.os.Bundle;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;

/**
 * Use this class to rename a playlist.
 */
public class EditPlaylistNameDialog {

    /**
     * Key shared by createExtra and getPlaylistId.
     */
    private static final String ARG_EXTRA_PLAYLIST_ID = "EditPlaylistNameDialog.Args.EXTRA_PLAYLIST_ID";

    /**
     * Generate params bundle to a given playlist.
     *
     * @param playlistId the id of the playlist to edit.
     *
     * @return the newly generated params.
     */
    public static Bundle createExtra(String playlistId) {
        // A null playlistId is stored too; getPlaylistId then returns null, because the key is
        // present.
        Bundle extra = new Bundle();
        extra.putString(ARG_EXTRA_PLAYLIST_ID, playlistId);
        return extra;
    }

    /**
     * Edit the name of the playlist linked to the given param.
     *
     * @param context the context.
     * @param playlistName the new name of the playlist.
     * @param extra the params created using {@link #createExtra(String)}.
     */
    public static void rename(Context context, String playlistName, Bundle extra) {
        final String playlistId = getPlaylistId(extra);

        // The source is always looked up with id 0, never taken from the extra, and it must be a
        // LocalMediaSource or the cast throws.
        final LocalMediaSource localMediaSource = (LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0);
        // The broadcast below runs only if renamePlaylist returns without throwing.
        localMediaSource.renamePlaylist(playlistId, playlistName);


        // broadcast
        EditPlaylistNameDialogReceiver.sendPlaylistNameEdited(context, playlistId, playlistName);
    }

    /**
     * Get the playlist id.
     *
     * @param extra the params created using {@link #createExtra(String)}.
     * 
     * @return the playlist id.
     */
    private static String getPlaylistId(Bundle extra) {
        if (extra == null) {
            throw new IllegalArgumentException("Extra must not be null.");
        } else if (!extra.containsKey(ARG_EXTRA_PLAYLIST_ID)) {
            throw new IllegalArgumentException("Invalid extra. Please use " +
                    "EditPresetDialog#createExtra(Preset).");
        }

        return extra.getString(ARG_EXTRA_PLAYLIST_ID);
    }
}
