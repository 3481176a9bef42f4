/*
 * View contract for an eleshop list rooted in a RelativeLayout, adding sticky header setup, list
 * padding and item spacing, scrolling and teardown on top of IBaseListView.
 */
package com.taobao.android.searchbaseframe.eleshop.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;

public interface IBaseEleShopListView extends IBaseListView<RelativeLayout, IBaseEleShopListPresenter> {

    public void setUpSticky(View v);

    /**
     * 刷新吸顶状态
     */
    void refreshSectionDecoration();

    /**
     * 获取吸顶容器
     */
    ViewGroup getStickyContainer();

    /**
     *设置recycleview的padding
     * @param pad1
     * @param pad2
     * @param pad3
     */
    void setListPadding(int pad1, int pad2, int pad3);

    /**
     *设置间距
     * @param spacing
     * @param marginSafe
     */
    void setItemSpacingAndMargin(int spacing, int marginSafe);

    /**
     * 滚动到顶部
     */
    void scrollToTop();

    /**
     * Takes a relative vertical offset dy, whereas scrollToTop goes to a fixed position.
     */
    void smoothScrollBy(int dy);

    void destroy();
}
