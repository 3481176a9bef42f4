package com.taobao.android.searchbaseframe.business.srp.loading.page;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The whole-page loading view.
 */
public interface IBaseSrpPageLoadingView extends IView<FrameLayout, IBaseSrpPageLoadingPresenter> {
    void setVisibility(boolean visible);

    void toWaiting();

    void toLoading();

    void toNoMore();

    void toError();
}
