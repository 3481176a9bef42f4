package me.ele.android.lwalle;

/**
 * Reports both readiness flags in one call, so a listener sees Walle and Jarvis state together.
 */
public interface OnInitializedListener {

    /**
     * On initialized
     *
     * @param walleInitialized  if walle initialized
     * @param jarvisInitialized if jarvis initialized
     */
    void onInitialized(boolean walleInitialized, boolean jarvisInitialized);
}
