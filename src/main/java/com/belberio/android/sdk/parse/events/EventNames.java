/*
 * Gives fixed event-name strings through instance getters, so a caller needs an EventNames object
 * to read them.
 */
package com.belberio.android.sdk.parse.events;

public class EventNames {

    public String getOpenAppEvent() {
        return "openApp";
    }

    public String getPushNotificationEvent() {
        return "pushNotification";
    }

    public String getSplashEvent() {
        return "splash";
    }

    public String getInstallReferrerEvent() {
        return "installReferrer";
    }

}
