package com.taobao.android.searchbaseframe.business.srp.viewpager;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Sets up the pager's tabs from the result.
 */
public interface IBaseSrpViewPagerPresenter extends IPresenter<IBaseSrpViewPagerView, BaseSrpViewPagerWidget> {
}
