/*
 * Declares the presenter contract for a list paired with IBaseXslListView and BaseXslListWidget,
 * adding exposure listener registration, an offset-change hook, and adapter and span-count access.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.PreciseCellExposeableList;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;

public interface IBaseXslListPresenter
    extends IBaseListPresenter<IBaseXslListView, BaseXslListWidget>, PreciseCellExposeableList {

    @Override
    RecyclerView.Adapter getAdapter();

    @Override
    int getSpanCount();

    /**
     * Takes no arguments, so implementations must read the current offset themselves.
     */
    void updateOnOffsetChanged();

    void addExpListener(CellExposeListener l);

    void removeExpListener(CellExposeListener l);

}
