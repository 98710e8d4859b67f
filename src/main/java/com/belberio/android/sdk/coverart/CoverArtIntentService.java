package com.belberio.android.sdk.coverart;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.belberio.android.sdk.coverart.db.CoverArtDatabase;
import com.belberio.android.sdk.coverart.model.CoverArt;
import com.belberio.android.sdk.search.ResultFetcherBuilder;
import com.belberio.android.sdk.coverart.model.CoverImage;
import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.MediaItem;
import com.media.model.Song;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.List;

public class CoverArtIntentService extends IntentService {

    /**
     * The system creates the service through this public no-argument constructor; the class name
     * becomes the name of the worker thread.
     */
    public CoverArtIntentService() {
        super(CoverArtIntentService.class.getName());
    }

    public CoverArtIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // An action other than the three known ones falls through every branch and is ignored.
            if (action.equals(ACTION_DOWNLOAD_ART)) {
                // verify arguments
                final int dataType = intent.getIntExtra(EXTRA_DATA_TYPE, -1);
                if (dataType == -1) {
                    throw new IllegalArgumentException("use startForDownload method");
                }
                final String dataIdStr = intent.getStringExtra(EXTRA_DATA_ID);
                long dataId;
                try {
                    // A missing id gives parseLong a null, which throws NumberFormatException, so
                    // it is rejected like a non-numeric id.
                    dataId = Long.parseLong(dataIdStr);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("use startForDownload method");
                }

                CoverArtDatabase dao = CoverArtManager.getInstance(
                        getApplicationContext()).getDao();
                // The id goes back to a string after parsing, so the lookup key is normalised; for
                // example "007" becomes 7 and is looked up as "7".
                CoverArt entity = dao.findByDataTypeAndId(dataType,
                        String.valueOf(dataId));
                // Any existing row, even one with no URI left when no image was found, means
                // nothing is fetched again.
                if (entity == null) {
                    // extract arguments (100: track, 101: artist, 102: album)
                    String trackName = null, artistName = null, albumName = null, contentUri;
                    switch (dataType) {
                        case 102:
                            trackName = null;
                            artistName = intent
                                    .getStringExtra(EXTRA_ARTIST_NAME);
                            albumName = intent
                                    .getStringExtra(EXTRA_ALBUM_NAME);
                            contentUri = intent
                                    .getStringExtra(EXTRA_CONTENT_URI);
                            break;
                        // An artist search leaves track and album null, while an album search
                        // leaves only the track null.
                        case 101:
                            trackName = null;
                            artistName = intent
                                    .getStringExtra(EXTRA_ARTIST_NAME);
                            albumName = null;
                            contentUri = intent
                                    .getStringExtra(EXTRA_CONTENT_URI);
                            break;
                        case 100:
                            trackName = intent.getStringExtra(EXTRA_TRACK_NAME);
                            artistName = intent
                                    .getStringExtra(EXTRA_ARTIST_NAME);
                            albumName = intent
                                    .getStringExtra(EXTRA_ALBUM_NAME);
                            contentUri = intent
                                    .getStringExtra(EXTRA_CONTENT_URI);
                            break;
                        default:
                            throw new IllegalArgumentException(
                                    "use startForDownload method");
                    }

                    // look up and store the cover art
                    downloadAndSave(dataType, dataId, trackName, artistName,
                            albumName, contentUri);
                }
            } else if (action.equals(ACTION_CLEAR_OLDEST_ART)) {
                clearOldest();
            } else if (action.equals(ACTION_CLEAR_ALL_ART)) {
                clearAll();
            }
        }
    }

    /**
     * Inserts a row unless the download fails. When no image is found, mDataUri is null.
     */
    private void downloadAndSave(int dataType, long dataId, String trackName,
                                 String artistName, String albumName, String contentUri) {
        // The same searchTrack call serves all three types; which arguments are null depends on
        // the switch in onHandleIntent. When it finds nothing, artWork stays null and a row with a
        // null URI is written.
        String artWork = null;
        CoverImage img = new ResultFetcherBuilder().build().searchTrack(trackName,
                artistName, albumName);
        if (img != null) {
            // 500 by 500 is the same size startDownload uses when it asks the item for its own
            // cover URI.
            artWork = img.selectUrl(500, 500);
            // download in local file
            File directory = CoverArtManager.getInstance(
                    getApplicationContext()).getDirectory(dataType);
            // The local file is named by makeKey, so each type and id pair maps to exactly one
            // file in its type's directory.
            artWork = downloadFile(artWork, directory.getAbsolutePath(),
                    makeKey(dataType, dataId));
            // No row is stored, so the next request fetches the art again.
            if (artWork == null) {
                return;
            }
        }
        Log.d("TEST DOWNLOAD", "Download : " + trackName
                + " result retrueve : " + (img != null));
        // write it in database

        CoverArt entity = new CoverArt();
        entity.mDataId = dataId;
        entity.mDataType = dataType;
        entity.mDataUri = artWork;
        // This timestamp is what clearOldest later orders by, through getAllByLastUsage.
        entity.mTimestampLastUsage = System.currentTimeMillis();
        CoverArtManager.getInstance(getApplicationContext()).getDao()
                .insert(entity);
    }

    private String makeKey(int dataType, long dataId) {
        // For example, data type 102 with id 42 gives "102_42".
        return dataType + "_" + dataId;
    }

    private String downloadFile(String urlStr, String path, String fileName) {
        String resultUri = null;
        String file1 = path + File.separator + fileName;
        File file = new File(file1);
        if (!file.exists()) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(urlStr);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                conexion.getContentLength();

                // Download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Storing the file into the mobile
                output = new FileOutputStream(file1);
                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                // Flushing the output
                output.flush();
                // Closing streams
                output.close();
                input.close();
                // Set only after the write, flush and both closes succeed, so any IOException
                // before this point leaves it null and the finally block deletes the file.
                resultUri = "file://" + file1;
            } catch (IOException exception) {
            } finally {
                // After an exception the streams may still be open here; on success they were
                // already closed above, and closing them again is harmless.
                closeQuietly(output);
                closeQuietly(input);
                // A partial file is removed, so the next download does not skip it.
                if (resultUri == null) {
                    file.delete();
                }
            }
        }
        return resultUri;
    }

    /**
     * Accepts null and swallows IOException, so cleanup in a finally block cannot replace the
     * outcome of the download.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Trims the table toward getMaxCount rows by removing up to (total - max) rows with a URI, in
     * getAllByLastUsage order. For example, 1005 rows with a maximum of 1000 removes up to 5.
     */
    private void clearOldest() {
        // The manager is a singleton, so both lookups return the same instance.
        CoverArtDatabase dao = CoverArtManager.getInstance(
                getApplicationContext()).getDao();
        CoverArtManager instance = CoverArtManager
                .getInstance(getApplicationContext());
        int max = instance.getMaxCount();
        List<CoverArt> arts = dao.getAllByLastUsage();
        int total = arts.size();
        if (total > max) {
            Iterator<CoverArt> it = arts.iterator();
            total = total - max;
            // i counts only rows actually removed. The loop ends when enough rows are gone or the
            // list runs out, so the table can stay above the maximum when rows have null URIs or
            // their files cannot be deleted.
            for (int i = 0; i < total && it.hasNext(); ) {
                CoverArt entity = it.next();
                // A row with no URI is kept and does not use up one of the removals.
                if (entity.mDataUri != null) {
                    File file = new File(Uri.parse(entity.mDataUri).getPath());
                    // && binds tighter than ||, so a row is deleted when its file was deleted or
                    // was already missing. When the file exists and delete fails, the row is kept
                    // and still points to the file.
                    if (file.exists() && file.delete() || !file.exists()) {
                        dao.deleteById(entity._id);
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Removes every row with a URI whose file is gone or could be deleted. Rows with a null URI
     * stay, so those items are still not looked up again.
     */
    private void clearAll() {
        CoverArtDatabase dao = CoverArtManager.getInstance(
                getApplicationContext()).getDao();
        List<CoverArt> arts = dao.getAllByLastUsage();
        Iterator<CoverArt> it = arts.iterator();
        while (it.hasNext()) {
            CoverArt entity = it.next();
            if (entity.mDataUri != null) {
                File file = new File(Uri.parse(entity.mDataUri).getPath());
                if (file.exists() && file.delete() || !file.exists()) {
                    dao.deleteById(entity._id);
                }
            }
        }
    }

    /* static help */
    private static final String ACTION_PREFIX = "com.belberio.android.sdk.coverart.CoverArtIntentService.";

    private static final String ACTION_DOWNLOAD_ART = ACTION_PREFIX
            + "ACTION_DOWNLOAD_ART";

    private static final String ACTION_CLEAR_OLDEST_ART = ACTION_PREFIX
            + "ACTION_CLEAR_OLDEST_ART";

    private static final String ACTION_CLEAR_ALL_ART = ACTION_PREFIX
            + "ACTION_CLEAR_ALL_ART";

    /**
     * Senders and onHandleIntent both use these constants, so the prefix only has to match itself.
     */
    private static final String EXTRA_PREFIX = "CoverArtIntentService.ACTION_DOWNLOAD_ART.";

    private static final String EXTRA_DATA_TYPE = EXTRA_PREFIX + "data_type";

    private static final String EXTRA_DATA_ID = EXTRA_PREFIX + "data_id";

    private static final String EXTRA_ARTIST_NAME = EXTRA_PREFIX + "artist_name";

    private static final String EXTRA_ALBUM_NAME = EXTRA_PREFIX + "album_name";

    private static final String EXTRA_TRACK_NAME = EXTRA_PREFIX + "track_name";

    private static final String EXTRA_CONTENT_URI = EXTRA_PREFIX + "content_uri";

    /**
     * The data type decides the cast: 100 must be a Song, 101 an Artist and 102 an Album. A
     * mismatched class throws ClassCastException, and any other type throws
     * InvalidParameterException before an intent is sent.
     */
    public static void startDownload(Context context, MediaItem data) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(ACTION_DOWNLOAD_ART, null, appContext,
                CoverArtIntentService.class);
        // extract data
        switch (data.getDataType()) {
            case 100:
                Song track = (Song) data;
                intent.putExtra(EXTRA_TRACK_NAME, track.getTitle());
                intent.putExtra(EXTRA_ARTIST_NAME, track.getArtist());
                intent.putExtra(EXTRA_ALBUM_NAME, track.getAlbum());
                break;
            case 101:
                Artist artist = (Artist) data;
                intent.putExtra(EXTRA_ARTIST_NAME, artist.getBiography());
                break;
            case 102:
                Album album = (Album) data;
                intent.putExtra(EXTRA_ARTIST_NAME, album.getArtist());
                intent.putExtra(EXTRA_ALBUM_NAME, album.getTitle());
                break;
            default:
                throw new InvalidParameterException(
                        "data should be an instance of LocalTrack, LocalAlbum or LocalArtist");
        }
        // The cover URI is stored as a string extra, so it may be null.
        intent.putExtra(EXTRA_CONTENT_URI, data.getCoverUri(500, 500));
        intent.putExtra(EXTRA_DATA_TYPE, data.getDataType());
        // getName() is the id that onHandleIntent must parse as a long.
        intent.putExtra(EXTRA_DATA_ID, data.getName());
        // startService queues the intent; IntentService handles queued intents one after another
        // on a single worker thread.
        appContext.startService(intent);
    }

    /**
     * Trims the cached rows to the manager's maximum, least recently used first.
     */
    public static void startClearOldest(Context context) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(ACTION_CLEAR_OLDEST_ART, null, appContext,
                CoverArtIntentService.class);
        appContext.startService(intent);
    }

    /**
     * Asynchronous; the deletion happens later on the service thread, and CoverArtManager.clearAll
     * goes through this method.
     */
    public static void startClearAll(Context context) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(ACTION_CLEAR_ALL_ART, null, appContext,
                CoverArtIntentService.class);
        appContext.startService(intent);
    }
}
