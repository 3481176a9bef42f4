/*
 * Contract for a sticky-node coordinator: callers register and remove UINodes, clear state for an
 * MUSDKInstance, and query the touch helper, sticky config, offset, range height and whether any
 * entries exist.
 */
package me.ele.newretail.muise.view.sticky2;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.NodeTouchHelper;
import com.taobao.android.weex_uikit.ui.UINode;

import me.ele.newretail.muise.view.sticky3.StickyHandler;

public interface StickyController {
    StickyNodeManager.StickyEntry addStickyNode(UINode node);

    void clear(MUSDKInstance instance);

    NodeTouchHelper getTouchHelper();

    void removeNode(UINode node);

    StickyHandler getStickyConfig();

    int getStickyOffset();

    boolean hasStickyEntries();
    int getStickyRangeHeight();
}
