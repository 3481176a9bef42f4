/*
 * Defines the contract for UI nodes that scroll along an axis, report scroll events to a
 * ScrollChangeListener and host sticky nodes through bind and unbind calls during layout. It also
 * lists the phase names sent with each event.
 */
package me.ele.newretail.muise.view.scroll.view;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.UINode;

import me.ele.newretail.muise.view.scroll.ScrollChangeListener;
import me.ele.newretail.muise.view.sticky.StickyNode;
import me.ele.newretail.muise.view.sticky2.StickyController;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;
import me.ele.newretail.muise.view.sticky3.StickyHandler;

public interface ScrollableNode {
    int getScrollAxis();

    void setScrollListener(ScrollChangeListener listener);

    void unMount(MUSDKInstance instance);

    void setParentNode(UINode parentNode);

    void setScrollEnable(boolean enable);

    int getScrollDistance();

    StickyNodeManager.StickyEntry bindInLayout(StickyNode stickyNode);

    void unbindInLayout(StickyNode stickyNode);

    void setStickyHelper(StickyController stickyHelper);

    StickyHandler getStickyType();

    public static enum ScrollState {
        START("start"),
        END("end"),
        MOVING("scrolling"),
        DRAGEND("dragEnd");

        /**
         * The string passed as the first argument of ScrollChangeListener.scrollChange, for
         * example "scrolling" for MOVING.
         */
        public String state;

        private ScrollState(String state) {
            this.state = state;
        }
    }
}
