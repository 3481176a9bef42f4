// Stand-in for the search frame's result tab bar widget type (com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabWidget), written from its callers.
package com.taobao.android.searchbaseframe.business.srp.tab;

import com.google.android.material.tabs.TabLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * The tab bar above the result pages; the header makes it and puts it in its container.
 */
public interface IBaseSrpTabWidget extends IViewWidget<Void, TabLayout> {
}
