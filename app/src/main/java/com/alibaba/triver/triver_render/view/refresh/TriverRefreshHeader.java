/*
 * Pull-to-refresh header that hands its drawing to an ITriverPullRefreshService found through
 * RVProxy. When no such service is registered, it shows its own ProgressView of dots instead. The
 * progress, state and style calls all branch on whether that service exists, and the fallback
 * branches also guard against a missing ProgressView. The current state is stored in mState in
 * either mode.
 */
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import me.ele.R;

public class TriverRefreshHeader extends RefreshHeader {

    public TriverRefreshHeader(Context context) {
        super(context);
        // This runs before either view is created. In fallback mode progressView is still null, so
        // only mState changes.
        changeToState(RefreshHeader.RefreshState.NONE);
        if (refreshService != null) {
            customView = refreshService.getRefreshView(context);
            addView(customView);
        } else {
            // The fallback dots sit at the bottom centre, 20dp above the bottom edge (converted to
            // pixels by dip2px). Autoplay is off and loading is stopped, so the dots stay still
            // until the REFRESHING state.
            progressView = new ProgressView(context);
            progressView.setAutoPlay(false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.bottomMargin = CommonUtils.dip2px(context, 20);
            addView(progressView, lp);
            progressView.stopLoading();
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Field initializers run after super() returns and before the constructor body, so this is
     * already set when the constructor checks it. A null value means no service is registered.
     */
    private ITriverPullRefreshService refreshService = RVProxy.get(ITriverPullRefreshService.class);
    private View customView;

    private ProgressView progressView;

    /**
     * Only the service mode reacts to pull progress. The fallback ProgressView ignores it.
     */
    @Override
    public void setProgress(float percent) {
        if (refreshService != null) {
            refreshService.setProgress(customView, percent);
        }
    }

    @Override
    public void changeToState(RefreshState state) {
        // The state is recorded before branching, so mState stays current even when there is no
        // view to update.
        this.mState = state;
        if (refreshService != null) {
            ITriverPullRefreshService.ITriverRefreshState refreshState = convertState(state);
            refreshService.changeToState(customView, refreshState);
        } else {
            if (progressView == null) {
                return;
            }
            // Only REFRESHING animates the dots. NONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH all
            // stop them.
            if (state == RefreshState.REFRESHING) {
                progressView.startLoading();
            } else {
                progressView.stopLoading();
            }
        }
    }

    /**
     * Each header state maps to the service state with the same name. Any other value, including
     * null, becomes NONE.
     */
    private ITriverPullRefreshService.ITriverRefreshState convertState(RefreshState state) {
        if (state == RefreshState.NONE) {
            return ITriverPullRefreshService.ITriverRefreshState.NONE;
        } else if (state == RefreshState.PULL_TO_REFRESH) {
            return ITriverPullRefreshService.ITriverRefreshState.PULL_TO_REFRESH;
        } else if (state == RefreshState.REFRESHING) {
            return ITriverPullRefreshService.ITriverRefreshState.REFRESHING;
        } else if (state == RefreshState.RELEASE_TO_REFRESH) {
            return ITriverPullRefreshService.ITriverRefreshState.RELEASE_TO_REFRESH;
        } else {
            return ITriverPullRefreshService.ITriverRefreshState.NONE;
        }
    }

    @Override
    public void switchStyle(RefreshHeaderStyle style) {
        if (refreshService != null) {
            ITriverPullRefreshService.ITRiverRefreshStyle refreshStyle = convertStyle(style);
            refreshService.changeStyle(customView, refreshStyle);
        } else if (progressView != null) {
            // NORMAL uses the white dot background and DARK uses the other drawable. Any other
            // style leaves the dots unchanged.
            if (style == RefreshHeaderStyle.NORMAL) {
                progressView.setDotsBackground(R.drawable.triver_progress_view_bg_white);
            } else if (style == RefreshHeaderStyle.DARK) {
                progressView.setDotsBackground(R.drawable.triver_progress_view_bg);
            }
        }
    }

    /**
     * NORMAL maps to the service's LIGHT style. Any other style, including null, yields null,
     * which is passed to changeStyle as is.
     */
    private ITriverPullRefreshService.ITRiverRefreshStyle convertStyle(RefreshHeaderStyle style) {
        if (style == RefreshHeaderStyle.DARK) {
            return ITriverPullRefreshService.ITRiverRefreshStyle.DARK;
        } else if (style == RefreshHeaderStyle.NORMAL) {
            return ITriverPullRefreshService.ITRiverRefreshStyle.LIGHT;
        }
        return null;
    }

    public ProgressView getProgressView() {
        return progressView;
    }

    /**
     * The header serves as its own refresh view. It has no second-floor view, and the animation,
     * tip and second-floor setters below do nothing.
     */
    @Override
    public View getRefreshView() {
        return this;
    }

    @Override
    public View getSecondFloorView() {
        return null;
    }

    @Override
    public void setRefreshAnimation(String[] frames, @Nullable String playType) {

    }

    @Override
    public void setRefreshTipColor(int color) {

    }

    @Override
    public void setRefreshTips(String[] tips) {

    }

    @Override
    public void setSecondFloorView(View view) {

    }
}
