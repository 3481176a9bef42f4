package com.taobao.android.searchbaseframe.eleshop.listheader;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * 基础外卖实现 - 页面头的presenter接口定义
 */
public interface IBaseEleShopListHeaderPresenter
        extends IPresenter<
        IBaseEleShopListHeaderView, BaseEleShopListHeaderWidget> {
}
