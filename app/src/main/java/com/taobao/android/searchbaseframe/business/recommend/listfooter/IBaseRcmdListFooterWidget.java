/*
 * Widget contract parameterizing IViewWidget with Void and FrameLayout, declaring no further
 * methods.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseRcmdListFooterWidget extends IViewWidget<Void, FrameLayout> {
}
