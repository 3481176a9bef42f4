/*
 * Presenter contract for a recommendation list, bound by generics to IBaseRcmdListView and
 * BaseRcmdListWidget, plus access to its PartnerRecyclerView.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

public interface IBaseRcmdListPresenter extends IBaseListPresenter<IBaseRcmdListView, BaseRcmdListWidget> {
    PartnerRecyclerView getRecyclerViewFromRoot();
}
