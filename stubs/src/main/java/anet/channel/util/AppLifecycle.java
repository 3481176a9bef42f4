/*
 * Stand-in for the maker's network client SDK's AppLifecycle: when the app last went to the background.
 */
package anet.channel.util;

public final class AppLifecycle {

    public static volatile long lastEnterBackgroundTime;

    private AppLifecycle() {
    }
}
