/*
 * Holds one string key and cannot be instantiated, because its constructor is private.
 */
package me.ele.marketing;

public final class DiscoverConstants {
    private DiscoverConstants() {
    }

    public static final String DISCOVER_WEB_PAGE = "discover_web";
}
