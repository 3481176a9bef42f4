package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The error view of a child page.
 */
public interface IBaseSrpErrorView extends IView<FrameLayout, IBaseSrpErrorPresenter> {
    void setVisibility(boolean visible);

    void setHeight(int height);

    void showNoProduct();

    void showNetError(String message);

    void showErrorCode(String errorCode);

    void showProgramError(String message);
}
