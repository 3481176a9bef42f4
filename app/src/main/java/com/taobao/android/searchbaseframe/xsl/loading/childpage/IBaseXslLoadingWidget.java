/*
 * Widget contract with no model data (Void) whose view is a FrameLayout.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseXslLoadingWidget
        extends IViewWidget<Void, FrameLayout> {
}
