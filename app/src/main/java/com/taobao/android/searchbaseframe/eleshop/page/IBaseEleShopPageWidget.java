/*
 * Declares a view widget with no model type that is rooted in a FrameLayout and must create a
 * non-null ChiTuWidget.
 */
package com.taobao.android.searchbaseframe.eleshop.page;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseEleShopPageWidget extends IViewWidget<Void, FrameLayout> {

    void setBackground(String url, String keyColor);

    @NonNull
    ChiTuWidget createChituWidget();
}
