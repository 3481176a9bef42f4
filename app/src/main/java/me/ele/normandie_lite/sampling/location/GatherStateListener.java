/*
 * Callback pair reporting that gathering started or failed with a code.
 */
package me.ele.normandie_lite.sampling.location;

public interface GatherStateListener {
    void onFailed(int i);

    void onStarted();
}
