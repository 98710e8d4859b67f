package com.belberio.equalizerplus.util;

import com.belberio.equalizerplus.activities.HomeActivity;
import com.belberio.equalizerplus.models.NavigationDrawerItem;

/**
 * Drawer rows of this flavour that HomeActivity.handleDrawerItem does not know. This flavour adds
 * none, so every row is left to HomeActivity.
 */
public final class DrawerItemHandler {

    public static boolean handle(HomeActivity activity, NavigationDrawerItem item) {
        return false;
    }
}
