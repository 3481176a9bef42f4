package me.ele.pha.bridge;

/**
 * Tells PHA whether the network's air-grey switch is on, and whether the feature counts as on by
 * default.
 */
public interface PhaAirGreyHandler {

    boolean isAirGreyEnabled();

    boolean isEnabledByDefault();
}
