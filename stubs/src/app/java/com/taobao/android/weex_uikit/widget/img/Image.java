// Stand-in for the Weex engine's built-in image node (com.taobao.android.weex_uikit.widget.img.Image), written from its callers.
package com.taobao.android.weex_uikit.widget.img;

import com.taobao.android.weex_uikit.ui.UINode;

/**
 * The "img" element's node class, registered by name. No renderer lays out or mounts nodes here,
 * so it keeps its attributes as any node does and draws no picture.
 */
public class Image extends UINode {
    public Image(int nodeId) {
        super(nodeId);
    }
}
