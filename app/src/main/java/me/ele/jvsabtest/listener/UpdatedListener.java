package me.ele.jvsabtest.listener;

/**
 * Told each time the experiments have been updated ({@link ABTestListenerManager} keeps the list and tells them).
 */
public interface UpdatedListener {
    void onUpdated();
}
