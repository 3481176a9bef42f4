package me.ele.components.refresh;

/**
 * Refresh callback of a PullRefreshLayout, called whether the refresh was started by a pull or
 * from code.
 */
public interface RefreshListener {
    void onRefresh();
}
