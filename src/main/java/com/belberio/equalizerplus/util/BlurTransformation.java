/*
 * Glide transformation that shrinks the cover by the sampling factor, then blurs it with two
 * one-dimensional box passes, along rows and then along columns, returning the small blurred
 * bitmap.
 */
package com.belberio.equalizerplus.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs a cover for a page background: the bitmap is scaled down by sampling, then box-blurred
 * with the given radius, horizontally and vertically.
 */
public class BlurTransformation extends BitmapTransformation {

    private final String coverUrl;
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, String coverUrl, int radius, int sampling) {
        super(context);
        this.coverUrl = coverUrl;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // At least one pixel per side, so a sampling larger than the bitmap still yields 1x1;
        // 500x300 with sampling 4 gives 125x75.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        int[] pixels = new int[width * height];
        Bitmap.createScaledBitmap(toTransform, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows: height lines of width pixels, lines width apart, pixels adjacent.
        blur(pixels, height, width, width, 1);
        // Columns: width lines of height pixels, lines one apart, pixels width apart.
        blur(pixels, width, height, 1, width);
        // The result has the sampled size, not outWidth by outHeight.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel of every line with its neighbours up to radius away on that line.
     */
    private void blur(int[] pixels, int lines, int length, int lineStep, int step) {
        // Each line is copied first, so every average reads the pass's input and not pixels
        // already blurred on that line.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line ends and n counts its pixels: with radius 2,
                // pixel 0 averages pixels 0 to 2 (n = 3), while a middle pixel averages 5.
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++, n++) {
                    // Unsigned shift, so an alpha above 127 is not sign-extended to a negative
                    // value.
                    a += line[j] >>> 24;
                    r += (line[j] >> 16) & 0xff;
                    g += (line[j] >> 8) & 0xff;
                    b += line[j] & 0xff;
                }
                pixels[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    @Override
    public String getId() {
        // Glide keys its cache on this id, so covers with another url, radius or sampling are
        // cached apart.
        return "BlurTransformation(" + coverUrl + "," + radius + "," + sampling + ")";
    }
}
