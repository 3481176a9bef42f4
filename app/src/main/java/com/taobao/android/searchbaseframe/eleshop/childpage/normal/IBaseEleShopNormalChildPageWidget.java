/*
 * Widget contract for the child page that owns an EleScrollChildView and builds first-cate,
 * second-cate and half-fold header widgets from typed beans.
 */
package com.taobao.android.searchbaseframe.eleshop.childpage.normal;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.eleshop.childpage.uikit.EleScrollChildView;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.IEleScrollableChild;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseEleShopNormalChildPageWidget extends CellExposeable, IViewWidget<Void, EleScrollChildView> {
    void addFirstCateWidget(BaseTypedBean bean);

    void addSecondCateWidget(BaseTypedBean bean);

    void addHalfFoldHeader(BaseTypedBean bean);

    RecyclerView getRecyclerView();

    /**
     * Offers the page through the scrollable-child interface, alongside the raw RecyclerView
     * above.
     */
    IEleScrollableChild getScrollableChild();

    /**
     * Paired hooks for when this tab becomes or stops being the current one.
     */
    void onTabEnter();

    void onTabLeave();

    void refreshSectionDecoration();

    void updateExposeLocation();
}
