package com.taobao.android.searchbaseframe.business.srp.viewpager;

import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.uikit.SearchViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.IView;

import java.util.List;

/**
 * The pager of child pages, one per tab.
 */
public interface IBaseSrpViewPagerView extends IView<SearchViewPager, IBaseSrpViewPagerPresenter> {
    void setupViewPager(List<TabBean> tabBeans, BaseSrpParamPack params);

    SearchPagerAdapter getPagerAdapter();

    void switchTo(int index);

    void setFragmentHolder(IFragmentHolder holder);
}
