/*
 * A RefreshHeader that draws nothing and ignores progress, style, tips, colours and animation.
 * changeToState only records the state, so getCurrentState reports the last one set. It serves as
 * its own refresh view and has no second-floor view, returning null for it.
 */
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The header of a page that may be pulled down without refreshing: an empty, transparent space
 * that only follows the state.
 */
public class TriverPullDownHeader extends RefreshHeader {

    public TriverPullDownHeader(Context context) {
        super(context);
        // The header stays transparent, so whatever lies behind it shows through the gap the pull
        // opens.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setProgress(float percent) {
    }

    @Override
    public void changeToState(RefreshState state) {
        mState = state;
    }

    @Override
    public void switchStyle(RefreshHeaderStyle style) {
    }

    @Override
    public View getRefreshView() {
        return this;
    }

    @Override
    public View getSecondFloorView() {
        return null;
    }

    @Override
    public void setSecondFloorView(View floorView) {
    }

    @Override
    public void setRefreshTips(String[] tips) {
    }

    @Override
    public void setRefreshTipColor(int colorInt) {
    }

    @Override
    public void setRefreshAnimation(String[] paths, String repeat) {
    }
}
