/*
 * Gson target for the availability reply. Each field maps the JSON key named in its annotation to
 * a SourceAvailability object, and each accessor reduces that object to a boolean.
 */
package com.belberio.android.sdk.availability.model;

import com.google.gson.annotations.SerializedName;

public class AvailabilityResponse {

    @SerializedName("deezer")
    private SourceAvailability deezer;
    @SerializedName("lan")
    private SourceAvailability lan;
    /**
     * The JSON key is all lowercase while the field is camel case, and the annotation bridges the
     * two.
     */
    @SerializedName("googledrive")
    private SourceAvailability googleDrive;
    @SerializedName("dropbox")
    private SourceAvailability dropbox;
    @SerializedName("mix")
    private SourceAvailability mix;
    @SerializedName("soundcloud")
    private SourceAvailability soundcloud;
    @SerializedName("mixcloud")
    private SourceAvailability mixcloud;
    @SerializedName("spotify")
    private SourceAvailability spotify;

    /**
     * A key absent from the JSON leaves its field null, which every accessor here reports as
     * unavailable instead of throwing; AvailabilityCallback relies on this to store false for
     * sources the reply omits.
     */
    public boolean isDeezerAvailable() {
        return deezer == null ? false : deezer.isAvailable();
    }

    public boolean isLanAvailable() {
        return lan == null ? false : lan.isAvailable();
    }

    public boolean isGoogleDriveAvailable() {
        return googleDrive == null ? false : googleDrive.isAvailable();
    }

    public boolean isDropboxAvailable() {
        return dropbox == null ? false : dropbox.isAvailable();
    }

    public boolean isMixAvailable() {
        return mix == null ? false : mix.isAvailable();
    }

    public boolean isSoundcloudAvailable() {
        return soundcloud == null ? false : soundcloud.isAvailable();
    }

    public boolean isMixcloudAvailable() {
        return mixcloud == null ? false : mixcloud.isAvailable();
    }

    public boolean isSpotifyAvailable() {
        return spotify == null ? false : spotify.isAvailable();
    }

}
