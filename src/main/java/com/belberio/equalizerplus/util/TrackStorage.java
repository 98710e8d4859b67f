package com.belberio.equalizerplus.util;

import android.content.Context;

import com.belberio.equalizerplus.models.NavigationDrawerItem;

import java.util.List;

/**
 * Hook given every freshly built list of drawer rows. This flavour keeps the list as it is.
 */
public final class TrackStorage {

    public static void storeTracks(Context context, List<NavigationDrawerItem> items) {
    }
}
