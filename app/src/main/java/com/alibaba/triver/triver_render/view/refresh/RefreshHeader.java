package com.alibaba.triver.triver_render.view.refresh;

import android.view.View;

public class RefreshHeader {

    public void setProgress(float percent) { }

    public void changeToState(RefreshState state) { }

    public void switchStyle(RefreshHeaderStyle style) { }

    public View getRefreshView() { return null; }

    public View getSecondFloorView() { return null; }

    public void setSecondFloorView(View floorView) { }

    public void setRefreshTips(String[] tips) { }

    public void setRefreshTipColor(int colorInt) { }

    public void setRefreshAnimation(String[] paths,  String repeat) { }

    public static class RefreshState {
    }
}
