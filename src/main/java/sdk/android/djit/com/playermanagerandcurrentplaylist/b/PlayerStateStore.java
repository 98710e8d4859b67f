package sdk.android.djit.com.playermanagerandcurrentplaylist.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.media.model.Song;
import com.media.source.MusicSource;
import com.media.source.TrackListChange;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.media.model.NamedValue;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Saves and restores the playlist, shuffle flag and fade settings in the default
 * SharedPreferences.
 */
public final class PlayerStateStore {

    private final static Gson gson = new Gson();

    private final static int MAX_PLAYLIST_SIZE = 25;

    private static String FADE_DURATION_KEY = "fadeDuration";

    private static String FADE_ACTIVATED_KEY = "isFadeActivated";

    /**
     * Gson needs the full generic type to build NamedValue elements when reading the stored
     * JSON.
     */
    private static Type type = new PlaylistTypeToken().getType();

    /**
     * Saves the current playlist of the player provided as parameter inside #SharedPreferences.
     * Only saves the first #MAX_PLAYLIST_SIZE tracks contained in the list.
     *
     * @param context             the Context the method is called from.
     * @param playerManagerCompat the PlayerManager instance from witch to save the state.
     * @return false if the currentPlaylist could not be saved.
     */
    public static boolean savePlayerState(Context context, PlayerManager playerManagerCompat) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        final List<NamedValue> list = collectPlaylist(playerManagerCompat);

        // restorePlayerState reads this key back: true leads to unshuffle(), false or a missing
        // key leads to shuffle().
        editor.putBoolean("playerShuffleState", playerManagerCompat.hasNext());
        editor.putString("currentPlaylist", gson.toJson(list));
        editor.putLong(FADE_DURATION_KEY, playerManagerCompat.getFadeDuration());
        editor.putBoolean(FADE_ACTIVATED_KEY,playerManagerCompat.isFadeEnabled());

        // commit writes synchronously, and its result becomes this method's return value.
        return editor.commit();
    }

    /**
     * Load the playlist stored in #SharedPreferences inside passed #PlayerManager.
     *
     * @param context           the Context instance from witch to retrieve preferences states
     * @param playerManagerCompat the PlayerManager instance in which to restore playlist
     */
    public static void restorePlayerState(Context context, PlayerManager playerManagerCompat) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        final boolean shuffle = sharedPreferences.getBoolean("playerShuffleState", false);
        if (shuffle) {
            playerManagerCompat.unshuffle();
        } else {
            playerManagerCompat.shuffle();
        }

        final String playlistPref = sharedPreferences.getString("currentPlaylist", null);

        final List<NamedValue> playlist;
        if (playlistPref != null) {
            playlist = gson.fromJson(playlistPref, type);
        } else {
            playlist = new ArrayList<>(0);
        }

        // Ids are resolved only against the source at index 0. An id with no result there is
        // dropped from the restored playlist.
        final MusicSource musicSource = MusicLibrary.getInstance().getMusicSource(0);


        for (NamedValue trackReference : playlist) {
            final String id = trackReference != null ? trackReference.getName() : null;

            if (id != null) {
                final TrackListChange<Song> trackListChange = musicSource.getSongsByQuery(id);
                if (!trackListChange.getResultList().isEmpty()) {
                    // When several tracks match an id, only the first is added.
                    playerManagerCompat.addTrack(trackListChange.getResultList().get(0), false);
                }
            }
        }

        final boolean fadeEnabled = sharedPreferences.getBoolean(FADE_ACTIVATED_KEY,false);
        // When nothing was saved, fade is disabled and its duration defaults to 10000.
        final long fadeDuration = sharedPreferences.getLong(FADE_DURATION_KEY, 10000);

        playerManagerCompat.setFadeEnabled(fadeEnabled);
        playerManagerCompat.setFadeDuration(fadeDuration);
    }

    /**
     * Reduce the playlist from #trackList to keep only tracks of type 100.
     *
     * @param playerManagerCompat the instance holding the trackList containing all possibles tracks
     * @return a list containing up to #MAX_PLAYLIST_SIZE tracks of type 100 found in #trackList
     */
    private static List<NamedValue> collectPlaylist(PlayerManager playerManagerCompat) {
        final List<Song> trackList = playerManagerCompat.getPlaylist();
        final List<NamedValue> reducedList = new ArrayList<>();

        if (trackList != null && !trackList.isEmpty()) {
            for (Song track : trackList) {
                // Only non-null tracks of type 100 are kept. Skipped tracks do not count toward
                // the limit.
                if (!(track != null && track.getDataType() == 100)) {
                    continue;
                }
                reducedList.add(new NamedValue(track.getName(), track.getDataType()));
                // Stops at MAX_PLAYLIST_SIZE kept entries. For example, 40 type-100 tracks save
                // only the first 25.
                if (reducedList.size() >= MAX_PLAYLIST_SIZE) {
                    break;
                }
            }
        }

        return reducedList;
    }
}
