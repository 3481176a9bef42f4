package me.ele.android.lmagex.container.widget.refresh;

import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;

/**
 * 下拉刷新舞台
 */
public interface RefreshStage<T extends ViewGroup> {

    /**
     * Builds the stage view; the other methods take a T back as their first argument.
     */
    T createView(PageContext2 pgContext, ViewGroup refreshLayout);

    void setRefreshing(T refreshStage, boolean isRefresh);

    void setRefreshing(T refreshStage, boolean isRefresh, boolean notify);

    void setOnRefreshListener(T refreshStage, EMSwipeRefreshLayout.OnRefreshListener refreshListener);

    /**
     * Switches the pull-down gesture of the stage view on or off.
     */
    void setPullRefreshEnable(T refreshStage, boolean enable);
}
