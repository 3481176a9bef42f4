/*
 * Presenter contract for a tabbed recommendation list, paired with its view and widget types,
 * adding tab-change and data-binding hooks.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;

public interface IBaseRcmdTabListPresenter extends IBaseListPresenter<IBaseRcmdTabListView, BaseRcmdTabListWidget> {
    void onTabChanged();

    void bindData();

    boolean isMultiTabInsideRecycler();
}
