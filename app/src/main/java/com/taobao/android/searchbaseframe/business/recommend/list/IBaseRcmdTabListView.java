/*
 * View contract for the tabbed recommendation list, using a plain androidx RecyclerView and
 * pairing with IBaseRcmdTabListPresenter.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;

public interface IBaseRcmdTabListView extends IBaseListView<RecyclerView, IBaseRcmdTabListPresenter> {

}
