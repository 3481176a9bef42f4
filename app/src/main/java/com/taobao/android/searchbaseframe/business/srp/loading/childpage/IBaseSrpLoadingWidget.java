package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget contract for the loading footer of a child page's list, built on a FrameLayout.
 */
public interface IBaseSrpLoadingWidget extends IViewWidget<Void, FrameLayout> {
}
