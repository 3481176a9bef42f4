package com.taobao.android.searchbaseframe.business.srp.loading.page;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget contract for the loading view of a whole result page, built on a FrameLayout.
 */
public interface IBaseSrpPageLoadingWidget extends IViewWidget<Void, FrameLayout> {
}
