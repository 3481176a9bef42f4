/*
 * Header widget contract declared over Void and FrameLayout, distinct from the LinearLayout root
 * used by the view.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseRcmdListHeaderWidget extends IViewWidget<Void, FrameLayout> {
}
