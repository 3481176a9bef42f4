/*
 * Builds the plain pull-to-refresh header: a FrameLayout hosting an AUPullLoadingView inflated
 * from a layout and pinned to its bottom edge. changeToState turns four refresh states into the
 * loading view's onFinish, onOpen, onOver and onLoad callbacks. It also supplies the header height
 * and the trigger distance that TBDefaultRefreshHeader and PullRefreshSwitcher read.
 * setHeaderBackgroundStyle swaps the background and reinstalls the indicator drawables.
 */
package me.ele.warlock.o2okb.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.auntui.AUPullLoadingView;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.statusbar.StatusBarCompat;

public class NormalHeader extends FrameLayout {

    protected AUPullLoadingView mNormalRefreshOverView = null;

    public NormalHeader(Context context) {
        this(context, null);
    }


    public NormalHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Width matches the header and height wraps the loading view, so with bottom gravity the
        // indicator stays against the header's lower edge however tall the header is laid out.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;

        //刷新组件
        mNormalRefreshOverView = (AUPullLoadingView) LayoutInflater.from(getContext()).inflate(R.layout.au_framework_pullrefresh_overview, null);
        mNormalRefreshOverView.setBackgroundColor(Color.TRANSPARENT);
        // The layout was inflated with a null root, so its own root layout params are dropped; the
        // params built above are what place it.
        addView(mNormalRefreshOverView, params);

        // Puts the loading view into its finished state at construction time, so a new header
        // starts out idle.
        changeToState(TBRefreshHeader.RefreshState.NONE);
        kbTitleBg = R.drawable.title_bg;
    }


    /**
     * Background drawable resource used only when the default background style is chosen.
     */
    private int kbTitleBg;

    public int getHeaderHeight() {
        // Example: if dp2Px(48) gives 144 and the status bar is 72 px, the height is 216; without
        // StatusBarCompat support it is just 144.
        int headerHeight = CommonUtils.dp2Px(48.0F);
        int statusBarHeight = StatusBarCompat.isCompatible() ? StatusBarCompat.getStatusBarHeight(getContext()) : 0;
        return headerHeight + statusBarHeight;
    }

    public int getCanRefreshHeight() {
        // A fixed distance that does not include the status bar; PullRefreshSwitcher hands it to
        // setDistanceToRefresh.
        return CommonUtils.dp2Px(87.0F);
    }


    /**
     * These four methods pass straight through to the loading view; changeToState chooses which
     * one runs.
     */
    public void onFinish() {
        mNormalRefreshOverView.onFinish();
    }

    public void onOpen() {
        mNormalRefreshOverView.onOpen();
    }

    public void onOver() {
        mNormalRefreshOverView.onOver();

    }

    public void onLoad() {
        mNormalRefreshOverView.onLoad();
    }

    /**
     * The two branches differ only in the background: kbTitleBg for the default style, the given
     * colour otherwise. Both then fit a 24 dp square progress drawable and reset the down and up
     * indicators.
     */
    public void setHeaderBackgroundStyle(boolean isDefaultColor, int color) {
        if (isDefaultColor) {
            setBackgroundResource(kbTitleBg);
            Drawable drawablem = getResources().getDrawable(R.drawable.pullrefresh_progress);
            int width = CommonUtils.dp2Px(24.0F);
            int height = CommonUtils.dp2Px(24.0F);
            // A drawable fetched from resources has empty bounds until they are set here, which
            // gives the progress drawable its 24 dp size.
            drawablem.setBounds(0, 0, width, height);
            mNormalRefreshOverView.setProgressDrawable(drawablem);
            mNormalRefreshOverView.setIndicatorDownDrawable(getResources().getDrawable(R.drawable.pullrefresh_progress));
            mNormalRefreshOverView.setIndicatorUpDrawable(getResources().getDrawable(R.drawable.antui_big_progress_bar));
        } else {
            setBackgroundColor(color);
            Drawable drawablem = getResources().getDrawable(R.drawable.pullrefresh_progress);
            int width = CommonUtils.dp2Px(24.0F);
            int height = CommonUtils.dp2Px(24.0F);
            drawablem.setBounds(0, 0, width, height);
            mNormalRefreshOverView.setProgressDrawable(drawablem);
            mNormalRefreshOverView.setIndicatorDownDrawable(getResources().getDrawable(R.drawable.pullrefresh_progress));
            mNormalRefreshOverView.setIndicatorUpDrawable(getResources().getDrawable(R.drawable.antui_big_progress_bar));
        }
    }


    /**
     * The second-floor states have no case, so they leave the loading view as it was.
     */
    public void changeToState(TBRefreshHeader.RefreshState state) {
        switch (state) {
            case NONE:
                onFinish();
                break;
            case PULL_TO_REFRESH:
                onOpen();
                break;
            case RELEASE_TO_REFRESH:
                onOver();
                break;
            case REFRESHING:
                onLoad();
                break;

        }

    }
}
