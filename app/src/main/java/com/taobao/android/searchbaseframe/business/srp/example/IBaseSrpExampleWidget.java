package com.taobao.android.searchbaseframe.business.srp.example;

import android.support.design.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget contract for the example page, built on a CoordinatorLayout.
 */
public interface IBaseSrpExampleWidget extends IViewWidget<Void, CoordinatorLayout> {
}
