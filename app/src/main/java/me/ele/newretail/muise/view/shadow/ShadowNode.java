package me.ele.newretail.muise.view.shadow;

import com.taobao.android.weex_uikit.widget.div.Div;

/**
 * The "ele-shadow" node: a container laid out and drawn as a div around its children.
 */
public class ShadowNode extends Div {
    public ShadowNode(int nodeId) {
        super(nodeId);
    }
}
