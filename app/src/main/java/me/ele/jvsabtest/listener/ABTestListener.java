package me.ele.jvsabtest.listener;

/**
 * 由 ABTestListenerManager.notifyListeners 触发的回调监听
 */
public interface ABTestListener {
    /**
     * Called on the thread that runs notifyListeners. Anything thrown here is caught and printed
     * there.
     */
    void onChanged();
}
