package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget contract for the footer mods under a result list, built on a FrameLayout.
 */
public interface IBaseSrpListFooterWidget extends IViewWidget<Void, FrameLayout> {
}
