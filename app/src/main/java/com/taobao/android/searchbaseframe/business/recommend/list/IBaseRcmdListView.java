/*
 * View contract that fixes the recommendation list component to PartnerRecyclerView and pairs it
 * with IBaseRcmdListPresenter.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

public interface IBaseRcmdListView extends IBaseListView<PartnerRecyclerView, IBaseRcmdListPresenter> {

}
