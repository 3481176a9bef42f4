// Stand-in for the search frame's result tab bar view type (com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabView), written from its callers.
package com.taobao.android.searchbaseframe.business.srp.tab;

import com.google.android.material.tabs.TabLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The view half of the result tab bar.
 */
public interface IBaseSrpTabView extends IView<TabLayout, IBaseSrpTabPresenter> {
}
