/*
 * View contract over a FrameLayout, driven by IBaseXslLoadingPresenter, with four display-state
 * switches.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseXslLoadingView extends IView<FrameLayout, IBaseXslLoadingPresenter> {
    void toLoading();

    void toWaiting();

    void toNoMore();

    void toError();

    /**
     * Takes a boolean flag rather than an Android visibility constant.
     */
    void setVisibility(boolean vis);
}
