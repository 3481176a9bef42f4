/*
 * Style renderer for addon nodes that gives the addon stub first claim on each property and then
 * lets it apply its attributes to the view. The constructor requires an AddonRenderNode, from
 * which it extracts the DisplayAddonNode and its stub. isLayoutProperty treats anything the stub
 * handles as consumed. applyToView runs the standard view application before the stub writes its
 * attributes.
 */
package me.ele.dynamic.mistx.render.node;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AddonNodeStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.dynamic.mistx.Const;

import me.ele.dynamic.mistx.render.NodeRenderer2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class AddonStyledRenderNode extends NodeRenderer2 {
    private static transient IpChange $ipChange;

    DisplayAddonNode addonNode;
    AddonNodeStub nodeStub;

    public AddonStyledRenderNode(RenderNode2 node) {
        super(node);
        // The cast throws ClassCastException for any other RenderNode2 subtype. The stub is
        // captured once here, so later stub changes on the addon node are not seen.
        this.addonNode = ((AddonRenderNode) node).getAddonNode();
        this.nodeStub = this.addonNode.getNodeStub();
    }

    @Override
    protected boolean isLayoutProperty(String key, Const.Type type, Object value) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports a replacement for this method key, its boxed Boolean
        // result decides the answer.
        if (AndroidInstantRuntime.support(ipChange, "66277")) {
            return ((Boolean) ipChange.ipc$dispatch("66277", new Object[]{this, key, type, value})).booleanValue();
        } else if (!this.nodeStub.handleStyle(key, value) && !this.nodeStub.handleAttribute(key, value)) {
            return super.isLayoutProperty(key, type, value);
        } else {
            return true;
        }
    }

    @Override
    public void applyToView(View view, ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66268")) {
            ipChange.ipc$dispatch("66268", new Object[]{this, view, container});
            return;
        }
        super.applyToView(view, container);
        // The stub runs after the base application, so it sees the view as the base class left it.
        this.nodeStub.applyAttribute(view, this.addonNode);
    }

}
