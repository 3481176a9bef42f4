/*
 * Declares a FrameLayout view widget with no model that sets a background from URL and color and
 * returns a non-null ChiTuWidget.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseXslPageWidget extends IViewWidget<Void, FrameLayout> {
    void setBackground(String url, String color);

    @NonNull
    ChiTuWidget createChituWidget();
}
