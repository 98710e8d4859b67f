package sdk.android.djit.com.playermanagerandcurrentplaylist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.library.MusicLibrary;
import com.media.model.Song;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Tracks "Track 0", "Track 1", ... of the given durations: real files in the media store stand-in,
 * each known to the host's MediaPlayer with its duration.
 */
public final class TestTracks {

    public static List<Song> library(int... durations) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < durations.length; i++) {
            File file = File.createTempFile("track" + i, ".mp3");
            file.deleteOnExit();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durations[i], 0));
            // The engine first hands MediaPlayer the encoded path, which a device fails to open
            // (no such file); the engine then retries with the raw path.
            ShadowMediaPlayer.addException(DataSource.toDataSource(Uri.encode(file.getPath())), new IOException());
            MediaProvider.insertAudio(app, "Track " + i, "Artist", "Album", "Rock", durations[i], file.getPath(), i + 1);
        }
        LocalMediaSource source = (LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0);
        source.reload();
        return source.getSongsById(0).getResultList();
    }

    /** Runs the main looper while the players prepare on their own threads, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
