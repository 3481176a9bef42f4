/*
 * View contract over a FrameLayout with four state switches: loading, no more, waiting and error.
 */
package com.taobao.android.searchbaseframe.business.recommend.loading;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseRcmdPageLoadingView extends IView<FrameLayout, IBaseRcmdPageLoadingPresenter> {
    public void toLoading();
    public void toNoMore();
    public void toWaiting();

    public void toError();
    /**
     * Takes a boolean rather than an Android visibility constant.
     */
    void setVisibility(boolean type);
}
