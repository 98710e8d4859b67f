/*
 * Per-source JSON object whose "isAvailable" value Gson binds to available; when that key is
 * missing, the field keeps false.
 */
package com.belberio.android.sdk.availability.model;

import com.google.gson.annotations.SerializedName;

public class SourceAvailability {

    @SerializedName("isAvailable")
    private boolean available;

    public boolean isAvailable() {
        return available;
    }

}
