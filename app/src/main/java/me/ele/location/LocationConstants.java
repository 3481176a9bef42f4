/*
 * Fixed provider name, a 25,000 ms timeout and a cache-entry cap.
 */
package me.ele.location;

public class LocationConstants {
    public static final String PROVIDER_NAME = "amap";

    public static final long TIMEOUT_MS = 25 * 1000;

    public static final int MAX_CACHE_ENTRIES = 100;
}
