package com.taobao.android.searchbaseframe.business.srp.error.page;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget contract for the error view of a whole result page, built on a FrameLayout.
 */
public interface IBaseSrpPageErrorWidget extends IViewWidget<Void, FrameLayout> {
}
