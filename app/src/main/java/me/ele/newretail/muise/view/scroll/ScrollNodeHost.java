package me.ele.newretail.muise.view.scroll;

import com.taobao.android.weex_uikit.ui.UINodeGroup;

import me.ele.newretail.muise.view.bindingx.ScrollUpdateListener;

/**
 * Exposes a node group and lets callers attach a listener for scroll updates.
 */
public interface ScrollNodeHost {

    /**
     * @return the underlying node group.
     */
    UINodeGroup realNodeGroup();

    /**
     * Binds the listener for scroll updates.
     */
    void bindScroll(ScrollUpdateListener listener);
}
