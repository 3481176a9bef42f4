package com.alibaba.triver.triver_render.view.refresh;

import android.view.View;

public class TriverSwipeRefreshLayout {

    public static class OnReachDistanceRefreshListener {
    }

    public Object enablePullRefresh(boolean p0) { return null; }

    public Object enableLoadMore(boolean p0) { return null; }

    public Object enableSecondFloor(boolean p0) { return null; }

    public Object setDistanceToRefresh(int p0) { return null; }

    public Object setPullRefreshDistance(int p0) { return null; }

    public Object setHeaderView(TriverPullDownHeader p0) { return null; }

    public Object addView(View p0, LayoutParams p1) { return null; }

    public Object getParent() { return null; }

    public Object setRefreshingWithNotify(boolean p0, boolean p1) { return null; }

    public Object setRefreshing(boolean p0) { return null; }

    public Object setBackgroundColor(int p0) { return null; }

    public Object getRefresHeader() { return null; }

    public static class OnPullRefreshListener {
    }

    public static class LayoutParams {
    }

    public Object setReachDistanceRefreshListener(OnReachDistanceRefreshListener p0) { return null; }
}
