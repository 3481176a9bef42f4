/*
 * A single no-argument hook, onRefresh, for code that must be told to refresh.
 */
package me.ele.foodchannel.airefresh;

public interface RefreshCallback {

    void onRefresh();

}
