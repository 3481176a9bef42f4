// Stand-in for the weex scroller contract of sticky children (com.taobao.android.weex_uikit.widget.scroller.BaseRetailScroll).
package com.taobao.android.weex_uikit.widget.scroller;

import android.graphics.Canvas;

import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.UINode;

/** A scrolling node that keeps its sticky descendants pinned while it scrolls. */
public interface BaseRetailScroll {
    void registerToScrollParent(UINode node);

    void unregisterToScrollParent(UINode node);

    /** The sticky node moved; lay it out again. */
    void reBindNode(UINode node);

    void updateAttrs(UINode node, String key, Object value);

    /** The node whose scrolling this one follows. */
    UINode getScrollParentNode();

    /** Draws a pinned sticky node on the host's canvas at the given offset. */
    void drawStickyNode(UINode node, MUSNodeHost host, Canvas canvas, float offset);
}
