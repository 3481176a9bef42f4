/*
 * The base type for the refresh layout's header view. It holds the current RefreshState, an
 * animation listener, the pull-refresh listener and the PullRefreshInfo configuration. Subclasses
 * supply state changes, heights and the views to animate. Start and end of a view animation are
 * relayed to the listener. The nested enums list the header's states and the styles it can switch
 * between.
 */
package me.ele.warlock.o2okb.refresh;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import me.ele.warlock.o2okb.net.response.PullRefreshInfo;

public abstract class TBRefreshHeader extends FrameLayout {

    /**
     * Only subclasses change this, in changeToState; getCurrentState reads it.
     */
    protected RefreshState mState = RefreshState.NONE;
    protected Animation.AnimationListener mListener;
    /**
     * Set by setPullRefreshListener; TBDefaultRefreshHeader calls it with the old and new state on
     * each transition.
     */
    protected TBSwipeRefreshLayout.OnPullRefreshListener mPullRefreshListener;
    protected PullRefreshInfo mPullRefreshInfo = null;  //刷新组件需要的配置


    /**
     * 刷新动画时候用到的,包括下拉中,松开刷新,刷新中
     *
     * @param resPath     推荐用三帧动画
     * @param endShowTips 动画结束时显示的文案
     */
    public abstract void setRefreshAnimation(String[] resPath, @Nullable String endShowTips);


    /**
     * 下拉进度  { 0 到 1 }
     */
    public abstract void setProgress(float progress);

    /**
     * 刷新时候的文案
     */
    public abstract void setRefreshTips(String[] tip);

    public abstract void setRefreshTipColor(@ColorInt int color);


    public TBRefreshHeader(Context context) {
        super(context);
    }

    /**
     * 设置动画的监听器
     */
    public void setAnimationListener(Animation.AnimationListener listener) {
        // Only one listener is held; a new call replaces the previous one, and null stops the
        // relay.
        this.mListener = listener;
    }

    /**
     * View calls this when an animation started on this header begins; super keeps View's own
     * handling, then the listener gets the current animation.
     */
    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (mListener != null) {
            mListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        // The end-of-animation counterpart of onAnimationStart, relaying to the same listener
        // after View's own handling.
        super.onAnimationEnd();
        if (mListener != null) {
            mListener.onAnimationEnd(getAnimation());
        }
    }

    /**
     * 支持设置header的样式的库 需要覆写此方法
     *
     * @return 是否设置成功
     */
    public boolean switchStyle(RefreshHeaderStyle newStyle) {
        // The default false means this header cannot change style; TBDefaultRefreshHeader
        // overrides it.
        return false;
    }


    /**
     * 状态改变
     */
    public abstract void changeToState(RefreshState newState);


    /**
     * floor header 的 高度
     */
    public abstract int getHeaderHeight();

    /**
     * 触发 'refresh' 的 偏移高度
     */
    public abstract int getCanRefreshHeight();


    /**
     * 触发 floor 的 偏移高度
     */
    public abstract int getFloorCanOpenHeight();

    /**
     * 要执行refresh的view, 一般用于做key帧动画
     */
    public abstract View getRefreshView();

    /**
     * 要执行SECOND_FLOOR STATE 要展示的 view , 一般用于做 二楼动画以及bg 的展开动画
     */
    public abstract View getSecondFloorView();


    /**
     * setter SECOND_FLOOR view
     */
    public abstract void setSecondFloorView(View mSecondFloorView);


    /**
     * 获取刷新的头视图的状态
     */
    public RefreshState getCurrentState() {
        // Returns NONE until a subclass has moved to another state.
        return mState;
    }


    /**
     * 设置下拉刷新的监听
     */
    public void setPullRefreshListener(TBSwipeRefreshLayout.OnPullRefreshListener listener) {
        this.mPullRefreshListener = listener;
    }


    /**
     * 下拉偏移的监听
     *
     * @param offset 偏移pixel量
     * @param total  总量pixel量
     */
    public void onPullDistance(int offset, int total) {

    }


    /**
     * 活动开启  一般用于动画里面
     */
    public abstract void open1212(boolean isOpen);


    /**
     * setter mPullRefreshInfo
     */
    public void setPullRefreshInfo(PullRefreshInfo mPullRefreshInfo) {
        this.mPullRefreshInfo = mPullRefreshInfo;
    }

    /**
     * getter mPullRefreshInfo
     */
    public PullRefreshInfo getPullRefreshInfo() {
        return mPullRefreshInfo;
    }

    /**
     * 强制要求来一个色
     */
    public abstract void setHeaderBackgroundStyle(boolean isDefaultColor, int color);


    /**
     * Header View 状态机
     */
    public enum RefreshState {

        NONE,                           //无状态, 回到了原始位置

        PULL_TO_REFRESH,                //下拉未到刷新位置

        RELEASE_TO_REFRESH,             //下拉过了刷新位置,放手就会刷新

        REFRESHING,                     //刷新中

        PREPARE_TO_SECOND_FLOOR,        //准备去二楼,没到位置的时候，如果放手就不会去二楼

        SECOND_FLOOR_START,             //二楼已经打开了

        SECOND_FLOOR_END;               //二楼收起


        /**
         * True only for the three second-floor states; for example REFRESHING gives false.
         */
        public static final boolean isSecondFloorState(RefreshState state) {
            return state == RefreshState.PREPARE_TO_SECOND_FLOOR
                    || state == RefreshState.SECOND_FLOOR_START
                    || state == RefreshState.SECOND_FLOOR_END;
        }

        @Override
        public String toString() {
            // Each constant maps to its own name, the same text name() gives; the empty start
            // value would only be returned for a constant added without a case.
            String stateStr = "";
            switch (this) {
                case NONE:
                    stateStr = "NONE";
                    break;
                case PULL_TO_REFRESH:
                    stateStr = "PULL_TO_REFRESH";
                    break;
                case RELEASE_TO_REFRESH:
                    stateStr = "RELEASE_TO_REFRESH";
                    break;
                case REFRESHING:
                    stateStr = "REFRESHING";
                    break;
                case PREPARE_TO_SECOND_FLOOR:
                    stateStr = "PREPARE_TO_SECOND_FLOOR";
                    break;
                case SECOND_FLOOR_START:
                    stateStr = "SECOND_FLOOR_START";
                    break;
                case SECOND_FLOOR_END:
                    stateStr = "SECOND_FLOOR_END";
                    break;
            }
            return stateStr;
        }
    }


    /**
     * Of these, only NORMAL makes TBDefaultRefreshHeader.switchStyle build a child view.
     */
    public enum RefreshHeaderStyle {
        NORMAL,            //普通下拉
        SECOND_FLOOR,        //可以打开二楼
        NORMAL_NEW
    }

}
