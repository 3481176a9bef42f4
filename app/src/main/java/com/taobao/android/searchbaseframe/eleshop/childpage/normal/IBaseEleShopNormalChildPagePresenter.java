/*
 * Presenter contract tying the child page view to its widget, with hooks for data binding and tab
 * changes.
 */
package com.taobao.android.searchbaseframe.eleshop.childpage.normal;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseEleShopNormalChildPagePresenter extends IPresenter<IBaseEleShopNormalChildPageView, BaseEleShopNormalChildPageWidget> {
    void bindData();

    void onTabChanged();
}
