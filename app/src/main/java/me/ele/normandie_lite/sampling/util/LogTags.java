package me.ele.normandie_lite.sampling.util;

/**
 * The tags of all logs.
 */
public class LogTags {
    /**
     * WifiScanner uses this tag with LogUtil2. Log2 writes under its own prefix instead.
     */
    public static final String TAG = "NormandieLite";
}
