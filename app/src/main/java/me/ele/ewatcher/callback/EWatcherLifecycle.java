/*
 * Declares six lifecycle callbacks; BaseEWatcher implements each as empty.
 */
package me.ele.ewatcher.callback;

public interface EWatcherLifecycle {
    void onCreate();
    void onStart();
    void onPause();
    void onResume();
    void onStop();
    void onDestroy();
}
