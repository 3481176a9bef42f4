/*
 * Defines the contract for a pull-down header that can also open a "floor". Subclasses report
 * three heights (header, refresh trigger, floor trigger), take pull progress and pixel offsets,
 * react to TBRefreshHeader.RefreshState changes and receive PullRefreshInfo.
 * TBDefaultRefreshHeader forwards each of these calls to its floor header whenever one is set.
 */
package me.ele.warlock.o2okb.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import me.ele.warlock.o2okb.net.response.PullRefreshInfo;

public abstract class AbstractFloorHeader extends FrameLayout {
    public AbstractFloorHeader(Context context) {
        super(context);
    }

    /**
     * Needed for inflation from XML layouts, where attrs carries the declared attributes.
     */
    public AbstractFloorHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 下拉进度  { 0 到 1 }
     */
    public abstract void setProgress(float progress);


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
     * 状态改变
     */
    public abstract void changeToState(TBRefreshHeader.RefreshState state);

    /**
     * 活动开启
     */
    public abstract void open1212(boolean isOpen);

    /**
     * 下拉 偏移监听
     */
    public abstract void onPullDistance(int offset, int total);

    /**
     * 设置下拉信息
     */
    public abstract void setPullRefreshInfo(PullRefreshInfo mPullRefreshInfo);
}
