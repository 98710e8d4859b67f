package com.belberio.equalizerplus.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.belberio.android.sdk.library.MusicLibrary;
import com.media.source.filter.PlaylistEditor;

/**
 * Use this class to delete a playlist once the deletion is confirmed.
 */
public final class DeletePlaylistDialog {

    /**
     * These keys must match between createExtra and the getters below.
     */
    private static final String ARG_EXTRA_PLAYLIST_ID = "DeletePlaylistDialog.Args.EXTRA_PLAYLIST_ID";
    private static final String ARG_EXTRA_MUSIC_SOURCE_ID = "DeletePlaylistDialog.Args.EXTRA_MUSIC_SOURCE_ID";

    /**
     * Generate params bundle to the playlist to delete.
     *
     * @param musicSourceId the identifier of the music source.
     * @param playlistId the identifier of the playlist to delete.
     *
     * @return the newly generated params.
     */
    public static Bundle createExtra(int musicSourceId, long playlistId) {
        Bundle extra = new Bundle();
        extra.putInt(ARG_EXTRA_MUSIC_SOURCE_ID, musicSourceId);
        extra.putLong(ARG_EXTRA_PLAYLIST_ID, playlistId);
        return extra;
    }

    /**
     * Delete the playlist linked to the given param.
     *
     * @param context the context to send broadcast.
     * @param extra the params created using {@link #createExtra(int, long)}
     */
    public static void delete(Context context, Bundle extra) {
        // Checked first, so a null context fails before the music source is touched or anything is
        // broadcast.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        // Both getters throw IllegalArgumentException on a null extra or a missing key, so a bad
        // extra changes nothing and sends no broadcast.
        long playlistId = getPlaylistId(extra);
        final int musicSourceId = getMusicSourceId(extra);
        // The source registered under musicSourceId must be a PlaylistEditor, otherwise this cast
        // throws ClassCastException.
        final PlaylistEditor source = (PlaylistEditor) MusicLibrary.getInstance().getMusicSource(musicSourceId);
        source.isExcluded(String.valueOf(playlistId));

        // broadcast
        DeletePlaylistDialogReceiver.sendPlaylistDeleted(context, playlistId);
    }

    /**
     * Get the playlist id.
     *
     * @param extra the params created using {@link #createExtra(int, long)}
     *
     * @return the playlist id.
     */
    private static long getPlaylistId(Bundle extra) {
        if (extra == null) {
            throw new IllegalArgumentException("Extra must not be null.");
        } else if (!extra.containsKey(ARG_EXTRA_PLAYLIST_ID)) {
            throw new IllegalArgumentException("Invalid extra. Please use " +
                    "DeletePlaylistDialog#createExtra(int, long).");
        }

        return extra.getLong(ARG_EXTRA_PLAYLIST_ID);
    }


    /**
     * Get the music source id.
     *
     * @param extra the params created using {@link #createExtra(int, long)}
     *
     * @return the music source id.
     */
    private static int getMusicSourceId(Bundle extra) {
        if (extra == null) {
            throw new IllegalArgumentException("Extra must not be null.");
        } else if (!extra.containsKey(ARG_EXTRA_MUSIC_SOURCE_ID)) {
            throw new IllegalArgumentException("Invalid extra. Please use " +
                    "DeletePlaylistDialog#createExtra(int, long).");
        }

        return extra.getInt(ARG_EXTRA_MUSIC_SOURCE_ID);
    }
}
