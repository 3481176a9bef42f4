/*
 * View contract with a ViewGroup root that adds tab and child views and exposes the pager's
 * parent.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseRcmdPageView extends IView<ViewGroup, IBaseRcmdPagePresenter> {
	void addTabView();
	void addView(View view);
	ViewGroup getViewPagerParent();
}
