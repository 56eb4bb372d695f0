package com.talrivel.utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The video downloads in hand (by video id): service.DownloadService adds the one it fetches, and
 * a video that is deleted or finished is removed, so that the service does not write back a row
 * that was deleted meanwhile.
 */
public class Const {

    /**
     * Synchronized so that calls from different threads do not corrupt the set.
     */
    private static final Set<String> downloads = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Adding an id that is already present changes nothing.
     */
    public static void add(String videoId) {
        downloads.add(videoId);
    }

    public static boolean contains(String videoId) {
        return downloads.contains(videoId);
    }

    public static void remove(String videoId) {
        downloads.remove(videoId);
    }
}
