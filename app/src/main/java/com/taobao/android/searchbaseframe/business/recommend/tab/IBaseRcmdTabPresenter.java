/*
 * Presenter contract for a tab bar whose view is a TabLayout; it maps a selected tab back to its
 * TabBean.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseRcmdTabPresenter extends IPresenter<IBaseRcmdTabView, BaseRcmdTabWidget> {

    TabBean getTabBean(TabLayout.Tab tab);
}
