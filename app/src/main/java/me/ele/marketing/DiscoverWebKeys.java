/*
 * Holds one string key; the private constructor blocks instantiation.
 */
package me.ele.marketing;

public final class DiscoverWebKeys {
    public static final String DISCOVER_WEB_KEY = "discover_web";

    private DiscoverWebKeys() {
    }
}
