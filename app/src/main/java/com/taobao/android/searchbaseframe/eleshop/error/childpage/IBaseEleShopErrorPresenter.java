/*
 * Binds the presenter contract to IBaseEleShopErrorView as its view and BaseEleShopErrorWidget as
 * its widget.
 */
package com.taobao.android.searchbaseframe.eleshop.error.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseEleShopErrorPresenter
    extends IPresenter<IBaseEleShopErrorView, BaseEleShopErrorWidget> {}
