package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The host's own pull-to-refresh header: TriverRefreshHeader shows the view it makes and tells it
 * the pull progress, the refresh state and the colour style.
 */
public interface ITriverPullRefreshService extends Proxiable {

    enum ITriverRefreshState {
        NONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    enum ITRiverRefreshStyle {
        LIGHT, DARK
    }

    View getRefreshView(Context context);

    int getRefreshViewHeight(View view);

    void setProgress(View view, float progress);

    void changeToState(View view, ITriverRefreshState state);

    void changeStyle(View view, ITRiverRefreshStyle style);
}
