package com.alibaba.triver.view;

import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;

public class TriverPageRootView {

    public Object addView(TriverSwipeRefreshLayout p0, LayoutParams p1) { return null; }

    public Object setBackgroundColor(int p0) { return null; }

    public static class LayoutParams {
    }
}
