/*
 * Resets a TBSwipeRefreshLayout to plain pull-to-refresh. It turns the second floor off, puts the
 * header in NORMAL style, sizes the header and refresh distance from it, makes the scrollable view
 * opaque, then attaches the listener and PullRefreshInfo. It always returns true.
 */
package me.ele.warlock.o2okb.refresh;

import android.view.View;

import me.ele.warlock.o2okb.net.response.PullRefreshInfo;

public class PullRefreshSwitcher {

    public static boolean changeState(PullRefreshInfo mPullRefreshInfo, TBSwipeRefreshLayout mTBSwipeRefreshLayout, View scrollable,
                                      TBSwipeRefreshLayout.OnPullRefreshListener mOnPullRefreshListener) {
        mTBSwipeRefreshLayout.enableSecondFloor(false);
        //默认样式
        mTBSwipeRefreshLayout.getRefresHeader().switchStyle(TBRefreshHeader.RefreshHeaderStyle.NORMAL);

        // This runs after switchStyle so the height queries reach the newly built NormalHeader.
        mTBSwipeRefreshLayout.setHeaderViewHeight(mTBSwipeRefreshLayout.getRefresHeader().getHeaderHeight()
                + mTBSwipeRefreshLayout.getRefreshOffset());
        mTBSwipeRefreshLayout.setDistanceToRefresh(mTBSwipeRefreshLayout.getRefresHeader().getCanRefreshHeight());

        scrollable.setAlpha(1.0f);
        mTBSwipeRefreshLayout.setOnPullRefreshListener(mOnPullRefreshListener);
        mTBSwipeRefreshLayout.getRefresHeader().setPullRefreshInfo(mPullRefreshInfo);

        return true;
    }
}
