// Stand-in for the weex native-view overlay node (com.taobao.android.weex_uikit.widget.overlay.MUSOverlay).
package com.taobao.android.weex_uikit.widget.overlay;

/** Marks a node that shows above the page, in an {@link MUSOverlayView}, instead of in its parent's view. */
public interface MUSOverlay {
    /** The overlay node's children were added, moved or removed. */
    void childrenChanged();
}
