/*
 * Widget contract for the recommendation view pager, with Void as its data type and an
 * RcmdViewPager view, holding a fragment holder that can be set and read back.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseRcmdViewPagerWidget extends IViewWidget<Void,RcmdViewPager> {
    void setFragmentHolder(IFragmentHolder fragmentHolder);

    IFragmentHolder getFragmentHolder();
}
