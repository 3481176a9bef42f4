/*
 * The concrete header used by the refresh layout. It holds either a NormalHeader or an
 * AbstractFloorHeader as its content. Height and view queries go to the floor header when it is
 * set and to the NormalHeader otherwise, while state changes reach both. Background choices are
 * kept in fields so a NormalHeader rebuilt by switchStyle gets the same style.
 */
package me.ele.warlock.o2okb.refresh;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.View;

import me.ele.warlock.o2okb.net.response.PullRefreshInfo;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

/**
 * Default Refresh Header impl
 */
public class TBDefaultRefreshHeader extends TBRefreshHeader {

    /**
     * Starts null so the constructor's first switchStyle(NORMAL) passes the inequality check and
     * builds the child.
     */
    RefreshHeaderStyle mStyle = null;

    private NormalHeader mNormalHeader;
    private static final String TAG = "TBDefaultRefreshHeader";

    /**
     * When non-null it wins over mNormalHeader in every query. It also receives distance,
     * progress, state, open1212 and PullRefreshInfo calls.
     */
    private AbstractFloorHeader mCommonFloorHeader;  //自由动画的   暂时没用

    public TBDefaultRefreshHeader(Context context) {
        super(context);

        // The container's own colour, set before any child is added; the NormalHeader fills the
        // container and paints its own background over it.
        setBackgroundColor(-723724);

        switchStyle(RefreshHeaderStyle.NORMAL);
        changeToState(RefreshState.NONE);
    }

    /**
     * Frame animations, tips and tip colour are not supported by this header; these overrides do
     * nothing.
     */
    @Override
    public void setRefreshAnimation(String[] path, @Nullable String endShowTips) {

    }

    /**
     * 下拉偏移的监听
     *
     * @param offset 偏移pixel量
     * @param total  总量pixel量
     */
    @Override
    public void onPullDistance(int offset, int total) {
        // Only the floor header gets distance updates; NormalHeader reacts to state changes alone.
        if (mCommonFloorHeader != null) mCommonFloorHeader.onPullDistance(offset, total);

    }

    @Override
    public void setProgress(float radio) {
        if (mCommonFloorHeader != null) mCommonFloorHeader.setProgress(radio);

    }

    @Override
    public void setRefreshTips(String[] tips) {

    }

    @Override
    public void setRefreshTipColor(@ColorInt int color) {

    }


    /**
     * 设置view的状态
     */
    @Override
    public void changeToState(RefreshState newState) {
        // A repeated state is ignored, so the listener fires only on real transitions; the
        // constructor's changeToState(NONE) returns here because mState already starts as NONE.
        if (mState == newState) {
            return;
        }

        O2OLog.getInstance().debug(TAG, "changeToState called: oldState is " + mState.toString()
                + " newState is " + newState.toString());

        // The listener is called before mState is updated, so getCurrentState from inside the
        // callback still returns the old state.
        if (mPullRefreshListener != null) {
            mPullRefreshListener.onRefreshStateChanged(mState, newState);
        }

        mState = newState;

        if (mCommonFloorHeader != null) {
            mCommonFloorHeader.changeToState(newState);
        }
        if (mNormalHeader != null) {
            mNormalHeader.changeToState(newState);
        }
    }

    @Override
    public View getRefreshView() {
        // Without a floor header the whole NormalHeader is the view to animate.
        return mCommonFloorHeader != null ?
                mCommonFloorHeader.getRefreshView() : mNormalHeader;
    }

    @Override
    public View getSecondFloorView() {
        // Null whenever no floor header is set.
        return mCommonFloorHeader;
    }

    @Override
    public void setSecondFloorView(View secondFloorView) {

    }

    /**
     * 设置view的样式
     */
    @Override
    public boolean switchStyle(RefreshHeaderStyle newStyle) {
        // Returns false when the style is unchanged. Any other style clears the children; only
        // NORMAL builds and adds a fresh NormalHeader, while other styles just record the style.
        boolean success = false;
        if (newStyle != mStyle) {
            O2OLog.getInstance().debug(TAG, "switchStyle " + newStyle);
            mStyle = newStyle;


            this.removeAllViews();

            if (newStyle == RefreshHeaderStyle.NORMAL) {
                mCommonFloorHeader = null;
                mNormalHeader = new NormalHeader(getContext());
                //默认背景
                mNormalHeader.setHeaderBackgroundStyle(isDefaultColor, color);

                // Fills the container so the NormalHeader's background covers the whole header
                // area.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                this.addView(mNormalHeader, params);

            }
            success = true;
        }
        return success;
    }


    /**
     * Defaults to true, so a header built before any setHeaderBackgroundStyle call uses the title
     * drawable and ignores color.
     */
    boolean isDefaultColor = true;
    int color;

    @Override
    public void setHeaderBackgroundStyle(boolean isDefaultColor, int color) {
        // Stored first so a later switchStyle(NORMAL) rebuild applies the same background.
        this.isDefaultColor = isDefaultColor;
        this.color = color;
        if (mNormalHeader != null) {
            mNormalHeader.setHeaderBackgroundStyle(isDefaultColor, color);
        }
    }


    @Override
    public int getHeaderHeight() {
        // The constructor's switchStyle(NORMAL) sets mNormalHeader before this can be called.
        return mCommonFloorHeader != null
                ? mCommonFloorHeader.getHeaderHeight() : mNormalHeader.getHeaderHeight();
    }

    @Override
    public int getCanRefreshHeight() {
        return mCommonFloorHeader != null
                ? mCommonFloorHeader.getCanRefreshHeight() : mNormalHeader.getCanRefreshHeight();
    }

    @Override
    public int getFloorCanOpenHeight() {
        // Returns 0 when only the normal header is present, as there is no floor to open.
        return mCommonFloorHeader != null
                ? mCommonFloorHeader.getFloorCanOpenHeight() : 0;
    }

    @Override
    public void open1212(boolean isOpen) {
        if (mCommonFloorHeader != null) {
            mCommonFloorHeader.open1212(isOpen);
        }
    }


    @Override
    public void setPullRefreshInfo(PullRefreshInfo mPullRefreshInfo) {
        // Kept in the base class even without a floor header, so getPullRefreshInfo still returns
        // it.
        super.setPullRefreshInfo(mPullRefreshInfo);
        if (mCommonFloorHeader != null) {
            mCommonFloorHeader.setPullRefreshInfo(mPullRefreshInfo);
        }
    }


}
