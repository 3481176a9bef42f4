/*
 * Load-more footer that only records its state and returns it, with no visible UI reacting to
 * state changes. Tip colour, tip text and progress calls are no-ops.
 */
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.widget.TextView;

public class TriverLoadMoreFooter extends LoadMoreFooter {

    private LoadMoreState mState = LoadMoreState.NONE;

    public TriverLoadMoreFooter(Context context) {
        super(context);
        changeToState(LoadMoreState.NONE);
    }

    @Override
    public void changeToState(LoadMoreState state) {
        mState = state;
    }

    @Override
    public LoadMoreState getCurrentState() {
        return mState;
    }

    @Override
    public TextView getLoadMoreTipView() {
        // Returns a new unattached TextView on every call, so changes made to one are not kept and
        // not shown.
        return new TextView(getContext());
    }

    @Override
    public void setLoadMoreTipColor(int colorInt) {

    }

    @Override
    public void setLoadMoreTips(String[] tips) {

    }

    @Override
    public void setProgress(float percent) {

    }
}
