/*
 * Gson model for the "large" and "small" thumbnail URLs; either is null when the JSON omits it,
 * and CoverImage.selectUrl checks for that.
 */
package com.belberio.android.sdk.coverart.model;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

    @SerializedName("large")
    private String large;

    @SerializedName("small")
    private String small;

    public String getLarge() {
        return large;
    }

    public String getSmall() {
        return small;
    }
}
