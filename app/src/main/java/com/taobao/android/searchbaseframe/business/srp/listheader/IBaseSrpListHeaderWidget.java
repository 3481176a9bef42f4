package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget contract for the header mods above a result list, built on a FrameLayout.
 */
public interface IBaseSrpListHeaderWidget extends IViewWidget<Void, FrameLayout> {
}
