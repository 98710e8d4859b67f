/*
 * Checks on the manager's executor, after a cache miss in resolveUri, whether the item's own cover
 * URI can be opened through the content resolver, and if so stores it as a CoverArt row stamped
 * with the current time. Whatever the outcome, it then passes the item to
 * CoverArtIntentService.startDownload, which skips the fetch when a row for the same type and id
 * already exists.
 */
package com.belberio.android.sdk.coverart;

import android.net.Uri;

import com.belberio.android.sdk.coverart.model.CoverArt;
import com.media.model.MediaItem;

import java.io.InputStream;

class CoverArtDownloadTask implements Runnable {
    final CoverArtManager manager;
    private final MediaItem mediaItem;
    private final int width;
    private final int height;

    public CoverArtDownloadTask(CoverArtManager manager, MediaItem mediaItem,
                                int width, int height) {
        super();
        this.manager = manager;
        this.mediaItem = mediaItem;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // test embedded cover art
        String artwork = mediaItem.getCoverUri(width, height);
        if (artwork != null) {
            Uri uri = Uri.parse(artwork);
            try {
                // Opening and closing the stream only proves the URI resolves; a missing or
                // unreadable target throws into the empty catch, so no row is written.
                InputStream is = manager.contentResolver
                        .openInputStream(uri);
                // the uri can be opened: store it as the cover art
                is.close();

                CoverArt entity = new CoverArt();
                // The item's name must parse as a long; otherwise the exception is swallowed and
                // no row is stored.
                entity.mDataId = Long.parseLong(mediaItem.getName());
                entity.mDataType = mediaItem.getDataType();
                entity.mDataUri = artwork;
                entity.mTimestampLastUsage = System.currentTimeMillis();
                manager.dao.insert(entity);
            } catch (Exception e) {

            }

        }
        CoverArtIntentService.startDownload(manager.context, mediaItem);
    }
}
