/*
 * Answers connectivity questions from the system services, and builds the URL under which a server
 * on this device can be reached over Wi-Fi.
 */
package com.belberio.android.sdk.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class NetworkAvailability {

    public static boolean isAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the Wi-Fi network counts here, so a mobile data connection alone gives false.
        return info != null && info.isConnected();
    }

    /**
     * The IPv4 address of the Wi-Fi interface, e.g. "192.168.1.12"; "0.0.0.0" when not connected.
     */
    @SuppressWarnings("deprecation")
    public static String getLocalAddress(Context context) {
        // The application context is used so the Wi-Fi service is not obtained through a
        // shorter-lived context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }

    /**
     * scheme://address:port of the local server, e.g. "http://192.168.1.12:1616".
     */
    public static String getServerUrl(Context context, String scheme, int port) {
        return scheme + "://" + getLocalAddress(context) + ":" + port;
    }
}
