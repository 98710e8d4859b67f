package com.belberio.equalizerplus.util;

import android.content.Context;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.media.loader.MediaLoader;
import com.belberio.android.sdk.network.client.RetryPolicy;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.media.source.MusicSource;

/**
 * Display names of music sources: the local library's own name, or the name a network source's
 * server gave when it connected.
 */
public final class MusicSourceNames {

    public static String getSourceName(Context context, MusicSource source) {
        if (source instanceof MediaLoader) {
            return ((RetryPolicy) ((MediaLoader) source).getServiceProvider()).getServer().getResult().getGenreName();
        }
        return context.getString(R.string.music_source_name_local);
    }

    public static String getSourceName(Context context, int musicSourceId) {
        return getSourceName(context, MusicLibrary.getInstance().getMusicSource(musicSourceId));
    }
}
