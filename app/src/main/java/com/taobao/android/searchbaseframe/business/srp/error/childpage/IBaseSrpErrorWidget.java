package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget contract for the error view of a child page, built on a FrameLayout.
 */
public interface IBaseSrpErrorWidget extends IViewWidget<Void, FrameLayout> {
}
