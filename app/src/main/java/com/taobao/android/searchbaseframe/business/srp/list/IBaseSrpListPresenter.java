/*
 * Binds the generic list presenter contract to the search list view and BaseSrpListWidget,
 * redeclaring getAdapter and getSpanCount for the RecyclerView.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;

public interface IBaseSrpListPresenter
    extends IBaseListPresenter<IBaseSrpListView, BaseSrpListWidget> {

    @Override
    RecyclerView.Adapter getAdapter();

    @Override
    int getSpanCount();
}
