/*
 * Holds the single key string offlineLastEvent as an interface constant.
 */
package me.ele.altriax.startup;

public interface OfflineEventKeys {
    String offlineLastEvent = "offlineLastEvent";
}
