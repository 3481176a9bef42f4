/*
 * Measures an addon node by handing computeOffset to the addon stub's own measurer when one
 * exists, and falls back to the RenderHandler default otherwise. Style application is left
 * entirely to the base class.
 */
package me.ele.dynamic.mistx.render.node;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.dynamic.mistx.render.RenderHandler;
import me.ele.dynamic.mistx.render.RenderNode2;

public class AddonMeasureNode extends RenderHandler {
    private static transient IpChange $ipChange = null;
    /**
     * The addon render node whose stub supplies the measurer; it is set once by the constructor.
     */
    AddonRenderNode addonNode;

    public AddonMeasureNode(AddonRenderNode addonRenderNode) {
        this.addonNode = addonRenderNode;
    }

    @Override // me.ele.dynamic.mistx.render.RenderHandler
    public void applyStyle(RenderNode2 renderNode2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78012")) {
            ipChange.ipc$dispatch("78012", new Object[]{this, renderNode2});
        } else {
            super.applyStyle(renderNode2);
        }
    }

    @Override // me.ele.dynamic.mistx.render.RenderHandler
    public float[] computeOffset(float f, float f2) {
        DisplayFlexNode.IMeasure measures;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77997")) {
            return (float[]) ipChange.ipc$dispatch("77997", new Object[]{this, Float.valueOf(f), Float.valueOf(f2)});
        }
        DisplayAddonNode addonNode = this.addonNode.getAddonNode();
        // The stub's IMeasure result for the two given floats is returned as is only if the addon
        // node, its stub and the measurer are all non-null. A null at any of these steps uses
        // super.computeOffset instead.
        return (addonNode == null || addonNode.getNodeStub() == null || (measures = addonNode.getNodeStub().getMeasures()) == null) ? super.computeOffset(f, f2) : measures.onMeasure(f, f2);
    }
}
