package com.talrivel.utils;

import java.util.Locale;

public class ParamsUtil {

    /**
     * Formats a time in milliseconds as mm:ss, or HH:mm:ss from one hour on.
     */
    public static String millsecondsToStr(int millseconds) {
        // Negative times count as zero. For example, 3725000 ms gives "01:02:05" and 65000 ms
        // gives "01:05".
        int seconds = Math.max(millseconds, 0) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Formats a byte count in megabytes with two decimals, e.g. "1.50M".
     */
    public static String byteToM(long bytes) {
        // Uses 1024×1024 bytes per megabyte. For example, 1572864 gives "1.50M".
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }
}
