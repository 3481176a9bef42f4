/*
 * View contract for an RcmdViewPager that builds pages from tabs, exposes its pager adapter,
 * switches the shown page by index and accepts a fragment holder.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.IView;

import java.util.List;

public interface IBaseRcmdViewPagerView extends IView<RcmdViewPager,IBaseRcmdViewPagerPresenter> {
    /**
     * Builds the pager's pages from the given tab list, using the given parameter pack alongside
     * them.
     */
    void setupViewPager(List<TabBean> tabs, BaseSrpParamPack pack);

    RcmdPagerAdapter getPagerAdapter();

    void switchTo(int mDefaultTabIndex);

    void setFragmentHolder(IFragmentHolder fragmentHolder);
}
