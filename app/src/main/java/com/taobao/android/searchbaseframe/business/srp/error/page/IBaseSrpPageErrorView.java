package com.taobao.android.searchbaseframe.business.srp.error.page;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The whole-page error view.
 */
public interface IBaseSrpPageErrorView extends IView<FrameLayout, IBaseSrpPageErrorPresenter> {
    void setVisibility(boolean visible);

    void setHeight(int height);

    void setMarginTop(int marginTop);

    void showNoProduct();

    void showNetError(String message);

    void showErrorCode(String errorCode);

    void showProgramError(String message);
}
