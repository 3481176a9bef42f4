/*
 * Contract for a RetailMarker type that exposes an on/off flag through isEnabled.
 */
package me.ele.newretail.utils;

import me.ele.newretail.common.RetailMarker;

public interface FlagProvider extends RetailMarker {
    boolean isEnabled();
}
