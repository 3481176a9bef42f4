/*
 * Presenter contract for an eleshop list that binds the list presenter base to
 * IBaseEleShopListView and BaseEleShopListWidget, and adds access to the adapter, the span count
 * and offset updates.
 */
package com.taobao.android.searchbaseframe.eleshop.list;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.PreciseCellExposeableList;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;

public interface IBaseEleShopListPresenter extends IBaseListPresenter<IBaseEleShopListView, BaseEleShopListWidget>, PreciseCellExposeableList {
    /**
     * Registers a cell exposure listener, paired with removeExpListener below for unregistering.
     */
    void addExpListener(CellExposeListener expListener);

    public void removeExpListener(CellExposeListener expListener);

    RecyclerView.Adapter getAdapter();

    int getSpanCount();

    void updateOnOffsetChanged();
}
