/*
 * Presenter contract tying the footer view type to BaseEleShopListFooterWidget through
 * IPresenter's generics, adding no methods of its own.
 */
package com.taobao.android.searchbaseframe.eleshop.listfooter;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseEleShopListFooterPresenter extends IPresenter<IBaseEleShopListFooterView, BaseEleShopListFooterWidget> {
}
