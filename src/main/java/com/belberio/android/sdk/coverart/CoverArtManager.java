/*
 * Process-wide entry point for cover art: a lazily created singleton holding the application
 * context, content resolver, database and a pool of five threads. resolveUri either returns the
 * item's own cover URI (direct mode) or looks the item up in the database. A hit refreshes the
 * row's usage time, and a miss schedules a CoverArtDownloadTask. That task and
 * CoverArtIntentService then fill the database and the per-type directories that getDirectory
 * provides. CoverArtDownloadTask reads the package-private fields directly.
 */
package com.belberio.android.sdk.coverart;

import android.content.ContentResolver;
import android.content.Context;

import com.belberio.android.sdk.coverart.db.CoverArtDatabase;
import com.belberio.android.sdk.coverart.model.CoverArt;
import com.media.model.MediaItem;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoverArtManager {
    Context context;
    CoverArtDatabase dao;
    ContentResolver contentResolver;
    private int maxCount;

    private boolean directMode;

    private ExecutorService executor;

    private static CoverArtManager instance = null;

    /**
     * Only the first caller's context is used; later calls ignore their argument and get the
     * existing instance.
     */
    public static CoverArtManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoverArtManager(context);
        }
        return instance;
    }

    protected CoverArtManager(Context context) {
        super();
        // Keeping the application context means the long-lived singleton does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        contentResolver = this.context.getContentResolver();
        // clearOldest trims the table toward this row count.
        maxCount = 1000;
        dao = new CoverArtDatabase(this.context);
        // At most five download tasks run at once; further ones wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Sets the operational mode.
     *
     * @param directMode true -- resolveUri returns the cover uri given by the media item itself;
     *                   false -- cover arts are cached in the database and downloaded when missing
     */
    public void setDirectMode(boolean directMode) {
        this.directMode = directMode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public CoverArtDatabase getDao() {
        return dao;
    }

    /**
     * For example, type 102 gives <filesDir>/coverart/localalbum/, created on first use. Unknown
     * types throw before any directory is touched.
     */
    public File getDirectory(int dataType) {
        // /<files-dir>/coverart/<dataType>
        StringBuilder builder = new StringBuilder();
        builder.append(File.separator).append("coverart").append(File.separator);
        switch (dataType) {
            case 100:
                builder.append("localtrack");
                break;
            case 101:
                builder.append("localartist");
                break;
            case 102:
                builder.append("localalbum");
                break;
            default:
                throw new InvalidParameterException("dataType should be LocalTrack, LocalAlbum or LocalArtist");
        }
        builder.append(File.separator);
        String path = this.context.getFilesDir().getAbsolutePath() + builder.toString();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /* return null if the artwork not available yet, else return a resolved uri */
    public String resolveUri(MediaItem mediaItem, int width, int height) {
        // Returns null on a cache miss while a download is scheduled, so the caller has to ask
        // again later. A hit returns the stored URI, which can itself be null.
        String artworkUri = null;
        if (directMode) {
            artworkUri = mediaItem.getCoverUri(width, height);
        } else {
            switch (mediaItem.getDataType()) {
                case 102:
                case 101:
                case 100:
                    CoverArt entity = dao.findByDataTypeAndId(
                            mediaItem.getDataType(), mediaItem.getName());
                    // A hit can still return null when no image was found.
                    if (entity != null) {
                        artworkUri = entity.mDataUri;
                        entity.mTimestampLastUsage = System.currentTimeMillis();
                        // Writing the new timestamp back makes clearOldest treat this row as
                        // recently used.
                        dao.replace(entity);
                    } else {
                        // Each miss schedules a new task, even if one for the same item is still
                        // pending; the existing-row check in onHandleIntent limits the duplicate
                        // work.
                        executor.execute(new CoverArtDownloadTask(this,
                                mediaItem, width, height));
                    }
                    break;
                default:
                    artworkUri = mediaItem.getCoverUri(width, height);
                    break;
            }
        }

        return artworkUri;
    }

    public void clearAll() {
        CoverArtIntentService.startClearAll(context);
    }
}
