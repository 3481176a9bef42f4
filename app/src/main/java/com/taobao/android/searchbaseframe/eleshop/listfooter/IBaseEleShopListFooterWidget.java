package com.taobao.android.searchbaseframe.eleshop.listfooter;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * 列表页面底部
 */
public interface IBaseEleShopListFooterWidget extends IViewWidget<Void, FrameLayout> {
}
