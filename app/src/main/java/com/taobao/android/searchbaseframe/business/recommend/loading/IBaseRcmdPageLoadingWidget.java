/*
 * Marker widget type fixing its generic parameters to Void and FrameLayout; it declares nothing
 * itself.
 */
package com.taobao.android.searchbaseframe.business.recommend.loading;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseRcmdPageLoadingWidget extends IViewWidget<Void, FrameLayout> {
}
