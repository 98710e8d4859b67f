package com.belberio.equalizerplus.models;

import com.media.source.MusicSource;

/**
 * Drawer row of a music source (kind -50); selecting it loads that source's library.
 */
public class MusicSourceDrawerItem extends NavigationDrawerItem {

    private final MusicSource musicSource;

    public MusicSourceDrawerItem(int icon, MusicSource musicSource, String name) {
        super(-50, icon, name, true);
        this.musicSource = musicSource;
    }

    public MusicSource getMusicSource() {
        return musicSource;
    }
}
