/*
 * Marker widget contract, typed as IViewWidget with Void and FrameLayout, adding no members.
 */
package com.taobao.android.searchbaseframe.business.recommend.error;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseRcmdPageErrorWidget extends IViewWidget<Void, FrameLayout> {
}
