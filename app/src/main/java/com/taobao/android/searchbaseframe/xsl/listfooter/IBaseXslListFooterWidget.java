/*
 * Widget contract for the list footer, typed with Void and FrameLayout, adding no methods.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseXslListFooterWidget extends IViewWidget<Void, FrameLayout> {

}
