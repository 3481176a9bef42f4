package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.view.View;

public class ITriverPullRefreshService {

    public static class ITriverRefreshState {
    }

    public static class ITRiverRefreshStyle {
    }

    public View getRefreshView(Context p0) { return null; }

    public Object setProgress(View p0, float p1) { return null; }

    public Object changeToState(View p0, ITriverRefreshState p1) { return null; }

    public Object changeStyle(View p0, ITRiverRefreshStyle p1) { return null; }
}
