/*
 * Callbacks for a music source added to or removed from an index.
 */
package com.belberio.android.sdk.library;

import com.media.source.MusicSource;

public interface MusicSourceListener {
    void onSourceAdded(MusicSource source, int index);
    void onSourceRemoved(MusicSource source, int index);
}
