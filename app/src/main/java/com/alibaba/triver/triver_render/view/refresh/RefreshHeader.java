package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The header that a {@link TriverSwipeRefreshLayout} shows above its content while it is pulled:
 * it hears the pull progress (0 to 1 of the refresh distance) and the refresh state.
 */
public abstract class RefreshHeader extends RelativeLayout {

    public enum RefreshState {
        NONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum RefreshHeaderStyle {
        NORMAL, DARK
    }

    protected RefreshState mState = RefreshState.NONE;

    public RefreshHeader(Context context) {
        super(context);
    }

    public RefreshState getCurrentState() {
        return mState;
    }

    public abstract void setProgress(float percent);

    public abstract void changeToState(RefreshState state);

    public abstract void switchStyle(RefreshHeaderStyle style);

    public abstract View getRefreshView();

    public abstract View getSecondFloorView();

    public abstract void setSecondFloorView(View floorView);

    public abstract void setRefreshTips(String[] tips);

    public abstract void setRefreshTipColor(int colorInt);

    public abstract void setRefreshAnimation(String[] paths, String repeat);
}
