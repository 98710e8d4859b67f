/*
 * Gson model for one cover image, holding a full-size URL and optional thumbnails; selectUrl
 * chooses among them using the larger requested dimension.
 */
package com.belberio.android.sdk.coverart.model;

import com.google.gson.annotations.SerializedName;

public class CoverImage {

    @SerializedName("image")
    private String image;

    @SerializedName("thumbnails")
    private Thumbnails thumbnails;

    public String selectUrl(int maxWidth, int maxHeight) {
        int size = Math.max(maxWidth, maxHeight);
        String output = image;

        // Sizes over 500, or no thumbnails object, keep the full image. For example, 300 by 200
        // gives size 300 and picks large, while 120 by 80 picks small; a missing chosen thumbnail
        // falls back to image.
        if(size <= 500 && thumbnails != null) {
            if (size > 250 && thumbnails.getLarge() != null) {
                output = thumbnails.getLarge();
            } else if (size <= 250 && thumbnails.getSmall() != null) {
                output = thumbnails.getSmall();
            }
        }
        return output;
    }
}
