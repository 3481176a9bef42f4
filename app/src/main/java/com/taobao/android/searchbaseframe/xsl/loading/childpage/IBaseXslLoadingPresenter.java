/*
 * Presenter contract pairing IBaseXslLoadingView with BaseXslLoadingWidget, adding only a click
 * callback.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseXslLoadingPresenter extends IPresenter<IBaseXslLoadingView, BaseXslLoadingWidget> {
    void onClick();
}
