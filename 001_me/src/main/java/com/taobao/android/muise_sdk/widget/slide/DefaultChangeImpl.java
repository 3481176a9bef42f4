/*
 * Reacts to a change in the slide's children by rebuilding the mounted pager from the delegate
 * node's current tree list. It stays on the page last recorded in the shared PageIndex. The
 * delegate node is set after construction, because each object needs the other.
 */
package com.taobao.android.muise_sdk.widget.slide;

import android.support.annotation.NonNull;

import com.taobao.android.muise_sdk.ui.UINode;

public class DefaultChangeImpl implements SlideDelegateNode.OnChildrenChangeListener {

    @NonNull
    private final UINode node;
    @NonNull
    private final BaseSlideSpec.PageIndex index;
    @NonNull
    private SlideDelegateNode delegateNode;

    public DefaultChangeImpl(UINode node, BaseSlideSpec.PageIndex index) {
        this.node = node;
        this.index = index;
    }

    public void setDelegateNode(SlideDelegateNode delegateNode) {
        this.delegateNode = delegateNode;
    }

    @Override
    public void onChildrenChange() {
        // Nothing happens while the node is unmounted; onMount will load the children later.
        SlideViewPager slide = (SlideViewPager) node.getMountContent();
        if (slide != null) {
            // Math.max turns the unset marker into page 0: a currentIndex of -1 refreshes at 0,
            // while 4 stays 4.
            slide.refresh(node.getInstance(), delegateNode.getNodeTreeList(), Math.max(index.currentIndex, 0));
        }
    }
}
