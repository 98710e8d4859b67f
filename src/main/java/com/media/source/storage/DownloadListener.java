package com.media.source.storage;

import java.io.File;

/**
 * onComplete is reported once all files have been processed. It follows the per-file store and
 * remove events.
 */
public interface DownloadListener {

    /**
     * A file has been stored.
     */
    public void onFileStored(File file);

    /**
     * Download progress update.
     */
    public void onProgress(long total, long toDownload);

    /**
     * A file was removed.
     */
    public void onFileRemoved(File file);

    /**
     * All files have been processed (downloaded or removed).
     */
    public void onComplete();
}
