package me.ele.tabcontainer;

/**
 * Service that the tab container looks up through BaseApplication.getInstance and tells when the
 * container initializes.
 */
public interface EdgeListener {
    void onTabContainerInit();
}
