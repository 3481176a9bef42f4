package me.ele.o2oads.mist;

/**
 * Told about the home page's life cycle, so home ads can load, refresh and pause with it.
 */
public interface LifecycleListener {

    void onStart();

    void onPause();

    void onResume();

    void onTabChange();

    void onDestroy();

    void onHidden();

    void onShown();
}
