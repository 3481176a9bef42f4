/*
 * Header widget contract, typed as IViewWidget with Void and FrameLayout, without members.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseRcmdHeaderWidget extends IViewWidget<Void, FrameLayout> {
}
