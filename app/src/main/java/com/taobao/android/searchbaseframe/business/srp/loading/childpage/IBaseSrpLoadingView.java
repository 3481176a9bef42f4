package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The loading footer of a child page's list, in one of four states.
 */
public interface IBaseSrpLoadingView extends IView<FrameLayout, IBaseSrpLoadingPresenter> {
    void setVisibility(boolean visible);

    void setBackgroundColor(int color);

    /** Waiting for the next page to be asked for. */
    void toWaiting();

    void toLoading();

    void toNoMore();

    void toError();
}
