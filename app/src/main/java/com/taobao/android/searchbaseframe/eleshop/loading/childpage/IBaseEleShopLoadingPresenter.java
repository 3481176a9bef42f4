/*
 * Presenter contract that binds the loading view to its widget and handles clicks.
 */
package com.taobao.android.searchbaseframe.eleshop.loading.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseEleShopLoadingPresenter extends IPresenter<IBaseEleShopLoadingView, BaseEleShopLoadingWidget> {
    void onClick();
}
