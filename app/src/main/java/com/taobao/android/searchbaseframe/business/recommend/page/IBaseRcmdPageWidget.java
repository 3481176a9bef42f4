/*
 * Widget contract for a page with no model (Void) and a ViewGroup view, declaring builders for
 * child, header and view-pager widgets plus accessors for the pager and Xsl list.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.IBaseRcmdViewPagerWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseRcmdPageWidget extends IViewWidget<Void, ViewGroup> {
	void createChildPageWidget();
	void createHeaderWidget();
	/**
	 * Returns the pager widget it builds; getViewPagerWidget reads the current one back.
	 */
	IBaseRcmdViewPagerWidget createViewPagerWidget();
	RcmdViewPager getViewPager();
	ViewGroup getViewPagerParent();
	IBaseRcmdViewPagerWidget getViewPagerWidget();
	ViewGroup getXslViewRoot();
	IBaseListWidget getCurrentXslList();
	void registerXslScrollListener(PartnerRecyclerView.ListEventListener xslScrollListener);
	/**
	 * A recycler view built ahead of time, stored and read back through this pair.
	 */
	PartnerRecyclerView getPreCreatedRecyclerView();
	void setPreCreatedRecyclerView(PartnerRecyclerView recyclerView);
}
