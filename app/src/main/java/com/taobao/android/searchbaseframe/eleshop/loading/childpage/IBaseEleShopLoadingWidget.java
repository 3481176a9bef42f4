/*
 * Widget contract whose view root is a FrameLayout, with Void as its first type argument.
 */
package com.taobao.android.searchbaseframe.eleshop.loading.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseEleShopLoadingWidget extends IViewWidget<Void, FrameLayout> {
}
