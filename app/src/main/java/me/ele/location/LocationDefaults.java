/*
 * Default constants: a maximum count, a 25000 ms timeout and a provider name.
 */
package me.ele.location;

public class LocationDefaults {
    public static final int DEFAULT_MAX_COUNT = 100;
    public static final long DEFAULT_TIMEOUT_MS = 25000;
    public static final String PROVIDER_AMAP = "amap";
}
