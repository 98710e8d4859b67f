/*
 * Gson model for a cover-art reply, mapping the JSON "images" array to a list of CoverImage, which
 * is null when the key is absent.
 */
package com.belberio.android.sdk.coverart.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoverArtResponse {

    @SerializedName("images")
    private List<CoverImage> images;

    public List<CoverImage> getImages() {
        return images;
    }
}
