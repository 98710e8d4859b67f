/*
 * Formats a duration given in milliseconds as h:m:ss, leaving out the hour part when it is zero.
 */
package com.media.model;

public final class TimeFormatter {

    public static String formatDuration(final Song song) {
        return formatDuration((int) song.getDuration());
    }

    public static String formatDuration(final int duration) {
        StringBuilder time = new StringBuilder();
        // Integer division truncates: 3725000 ms is 3725 s, which gives 1 hour, 2 minutes and 5
        // seconds, shown as 1:2:05, since minutes are not zero-padded.
        int timeInSeconds = duration / 1000;
        // hours
        int hours = timeInSeconds / 3600;
        if (hours > 0) {
            time.append(hours);
            time.append(":");
        }
        // min
        int min = (timeInSeconds - (hours * 3600)) / 60;
        time.append(min);
        time.append(":");
        // secs
        int sec = timeInSeconds - (hours * 3600) - (min * 60);
        time.append(String.format("%02d", sec));

        return time.toString();
    }
}
