/*
 * Applies template properties to an addon's view through its AddonNodeStub. Property parsing first
 * offers each key to the stub and falls back to the DisplayNode2 rules only when the stub
 * declines. Applying styles ends with the stub's own attribute pass.
 */
package me.ele.dynamic.mistx.render.node;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AddonNodeStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.dynamic.mistx.Const;

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class AddonViewRenderNode extends DisplayNode2 {
    private static transient IpChange $ipChange = null;
    DisplayAddonNode displayNode;
    AddonNodeStub nodeStub;

    /**
     * The node must be an AddonRenderNode or the cast throws. The stub is read once here and kept
     * for later calls.
     */
    public AddonViewRenderNode(RenderNode2 renderNode2) {
        super(renderNode2);
        this.displayNode = ((AddonRenderNode) renderNode2).getAddonNode();
        this.nodeStub = this.displayNode.getNodeStub();
    }

    @Override // me.ele.dynamic.mistx.render.DisplayNode2
    protected boolean isFlexProp(String str, Const.Type type, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77985")) {
            return ((Boolean) ipChange.ipc$dispatch("77985", new Object[]{this, str, type, obj})).booleanValue();
        } else if (this.nodeStub.handleStyle(str, obj) || this.nodeStub.handleAttribute(str, obj)) {
            return true;
        } else {
            return super.isFlexProp(str, type, obj);
        }
    }

    @Override // me.ele.dynamic.mistx.render.DisplayNode2
    public void applyStyles(View view, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77974")) {
            ipChange.ipc$dispatch("77974", new Object[]{this, view, viewGroup});
            return;
        }
        // Base styles are applied first, so the stub's attribute pass runs last on the same view.
        super.applyStyles(view, viewGroup);
        this.nodeStub.applyAttribute(view, this.displayNode);
    }
}
