/*
 * View contract for a FrameLayout error panel that shows no-product, network-error, program-error
 * or error-code states.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseXslErrorView extends IView<FrameLayout, IBaseXslErrorPresenter> {
    void setHeight(int height);

    void showNoProduct();

    void showNetError(String errorMsg);

    void showProgramError(String errorMsg);

    /**
     * Boolean toggle for showing or hiding the panel.
     */
    void setVisibility(boolean show);

    void showErrorCode(String errorCode);
}
