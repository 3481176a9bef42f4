/*
 * View contract over a FrameLayout that switches among loading, waiting, no-more and error
 * displays.
 */
package com.taobao.android.searchbaseframe.eleshop.loading.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseEleShopLoadingView extends IView<FrameLayout, IBaseEleShopLoadingPresenter> {
    void toLoading();

    void toWaiting();

    void toNoMore();

    void toError();

    /**
     * Shows or hides the whole view.
     */
    void setVisibility(boolean visible);
}
