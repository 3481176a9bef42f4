package com.taobao.android.searchbaseframe.business.recommend.tab;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * 不需要任何对外方法
 */
public interface IBaseRcmdTabWidget extends IViewWidget<Void, CoordinatorLayout> {
}
