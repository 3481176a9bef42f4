/*
 * Declares a widget with a Void model and a FrameLayout root that exposes its sticky mask view and
 * its header heights as integers.
 */
package com.taobao.android.searchbaseframe.eleshop.listheader;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.List;

/**
 *  外卖实现 - 列表头Widget定义
 */
public interface IBaseEleShopListHeaderWidget
        extends
        IViewWidget<Void, FrameLayout> {
    View getStickyMaskView();

    List<Integer> getHeaderHeights();
}
