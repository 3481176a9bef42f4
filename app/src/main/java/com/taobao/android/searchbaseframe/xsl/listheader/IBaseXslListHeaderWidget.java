/*
 * Widget contract over a FrameLayout with a Void model, exposing the sticky mask view and a list
 * of header heights.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.List;

public interface IBaseXslListHeaderWidget
        extends IViewWidget<Void, FrameLayout> {
    View getStickyMaskView();

    List<Integer> getHeaderHeights();
}
