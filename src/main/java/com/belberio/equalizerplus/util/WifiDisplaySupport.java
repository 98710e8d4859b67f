package com.belberio.equalizerplus.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class WifiDisplaySupport {

    /**
     * Check if current device supports Wi-Fi display. The status getter of {@link DisplayManager}
     * is not public, so it is invoked using reflection.
     *
     * @param context Context
     * @return By default, false. If the status can be read, whether its feature state is non-zero.
     */
    @SuppressLint("NewApi")
    public static boolean isWifiDisplayAvailable(Context context) {
        boolean isWifiAvailable = false;

        // The status getter is only looked up from API 17; older devices always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

            // Obtained before the try so that the finally block recycles it on every path.
            Parcel p = Parcel.obtain();
            try {
                Method method = displayManager.getClass().getDeclaredMethod("getWifiDisplayStatus");
                Object status = method.invoke(displayManager);
                Parcelable status2 = (Parcelable) status;
                // The feature state is read by flattening the status object into the parcel.
                status2.writeToParcel(p, 0);

                // Writing leaves the position at the end; without the rewind, readInt would read
                // past the data and return 0.
                p.setDataPosition(0);

                // The first int of the parceled status is the feature state; 0 means not available.
                int state = p.readInt();
                isWifiAvailable = state != 0;
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                // Any reflection failure is logged and leaves the result false.
                Log.e("WifiDisplayHelper", "isWiFiDisplayFeatureAvailable error", e);
            } finally {
                p.recycle();
            }
        }

        return isWifiAvailable;
    }

}
