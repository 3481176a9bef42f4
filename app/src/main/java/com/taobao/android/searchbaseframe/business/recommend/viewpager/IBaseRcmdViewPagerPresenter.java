/*
 * Presenter contract for the recommendation view pager, notified with a selected page's index.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseRcmdViewPagerPresenter extends IPresenter<IBaseRcmdViewPagerView,BaseRcmdViewPagerWidget> {
    void onPageSelected(int i);
}
