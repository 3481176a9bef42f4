package com.taobao.android.searchbaseframe.business.srp.list;

import android.widget.RelativeLayout;

import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * The interface of the search list widget.
 *
 */
public interface IBaseSrpListWidget
    extends IViewWidget<Void, RelativeLayout>, PartnerRecyclerView.ListEventListener, CellExposeable, CellExposeListener {

    /**
     * Get the height of the blank view in the list.
     *
     * @return The height of this blank view.
     */
    int getBlankHeight();

    /**
     * Set the height of the blank view in the list.
     *
     * @param blankHeight The height of this blank view.
     */
    void setBlankHeight(int blankHeight);
}
