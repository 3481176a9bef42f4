/*
 * Callback reporting a typed, timed event and a location result with its code.
 */
package me.ele.warlock.o2olifecircle.location;

public interface LocationCallback {
    void onUEO(int type, long duration);

    void onLocationResult(int resultCode, LBSLocation location);
}
