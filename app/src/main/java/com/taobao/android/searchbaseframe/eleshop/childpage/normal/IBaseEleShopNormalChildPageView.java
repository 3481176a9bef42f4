/*
 * View contract rooted at an EleScrollChildView that hands out the container layouts used to place
 * child content.
 */
package com.taobao.android.searchbaseframe.eleshop.childpage.normal;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.eleshop.childpage.uikit.EleDragPageLayout;
import com.taobao.android.searchbaseframe.eleshop.childpage.uikit.EleHalfFoldLayout;
import com.taobao.android.searchbaseframe.eleshop.childpage.uikit.EleScrollChildView;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseEleShopNormalChildPageView extends IView<EleScrollChildView, IBaseEleShopNormalChildPagePresenter> {
    FrameLayout getSecondCateContainer();

    FrameLayout getFirstCateContainer();

    EleHalfFoldLayout getHalfFoldContainer();

    /**
     * Unlike the other containers, the list container is a drag-page layout rather than a plain
     * frame or half-fold layout.
     */
    EleDragPageLayout getListContainer();
}
