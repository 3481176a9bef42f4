/*
 * Types the widget contract as IViewWidget over Void and FrameLayout, the same FrameLayout type
 * the error view uses as its root.
 */
package com.taobao.android.searchbaseframe.eleshop.error.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseEleShopErrorWidget
    extends IViewWidget<Void, FrameLayout> {}
