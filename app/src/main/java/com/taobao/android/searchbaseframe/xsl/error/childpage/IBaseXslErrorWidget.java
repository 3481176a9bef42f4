/*
 * Widget contract parameterised by Void and FrameLayout, matching the FrameLayout error view.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseXslErrorWidget extends IViewWidget<Void, FrameLayout> {
}
