package me.ele.warlock.extlink.util;

/**
 * State of the current outside-link launch, shared by the landing page, its preloading and its
 * tracking: the launch id, whether the boosted path is on, the location state, the locate state
 * and where the location came from.
 */
public final class ExtlinkState {

    public static volatile String launchId;
    public static volatile boolean performanceOptimized;
    /**
     * The location state that ExtlinkUtils.locationSourceOf maps to an address source.
     */
    public static volatile int state;
    public static volatile int locateState;
    public static volatile int locationSource;

    private ExtlinkState() {
    }
}
