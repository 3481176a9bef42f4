/*
 * Widget contract for an eleshop list, built as an IViewWidget typed on Void and RelativeLayout,
 * that also handles cell exposure and PartnerRecyclerView list events and gives access to the
 * sticky decoration and its container.
 */
package com.taobao.android.searchbaseframe.eleshop.list;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.PreciseCellExposeableList;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseEleShopListWidget extends CellExposeable, PreciseCellExposeableList,
        PartnerRecyclerView.ListEventListener, IViewWidget<Void, RelativeLayout> {

    /**
     * 刷新吸顶状态
     */
    void refreshSectionDecoration();

    ViewGroup getStickyContainer();

}
