/*
 * Renderer for an addon render node that lets the addon's own measure callback supply offsets for
 * a given width and height. It keeps the AddonRenderNode it was built for. On each getOffset call
 * it looks through that node to the DisplayAddonNode and its stub. Style application is left to
 * NodeRenderer unchanged.
 */
package me.ele.dynamic.mistx.render.node;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.dynamic.mistx.render.NodeRenderer;
import me.ele.dynamic.mistx.render.RenderNode2;

public class AddonMeasureRenderNode extends NodeRenderer {
    private static transient IpChange $ipChange;

    /**
     * Node whose addon stub is consulted when measuring; assigned by the constructor and read on
     * every getOffset call.
     */
    AddonRenderNode addonNode;

    public AddonMeasureRenderNode(AddonRenderNode node) {
        this.addonNode = node;
    }

    @Override
    public void applyNodeStyle(RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66283")) {
            ipChange.ipc$dispatch("66283", new Object[]{this, node});
            return;
        }
        super.applyNodeStyle(node);
    }

    @Override
    public float[] getOffset(float width, float height) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports a replacement for this method key, the call is
        // forwarded, with width and height boxed, and the returned array is used.
        if (AndroidInstantRuntime.support(ipChange, "66273")) {
            return (float[]) ipChange.ipc$dispatch("66273", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
        }
        // The addon node, its stub and the stub's measures may each be absent. Any null among them
        // falls through to the inherited offset computation.
        DisplayAddonNode displayAddonNode = this.addonNode.getAddonNode();
        if (displayAddonNode != null && displayAddonNode.getNodeStub() != null) {
            DisplayFlexNode.IMeasure measures = displayAddonNode.getNodeStub().getMeasures();
            if (measures != null) {
                // The callback's array is returned directly, so its contents are whatever the
                // stub's IMeasure computes for these dimensions.
                return measures.onMeasure(width, height);
            }
        }
        return super.getOffset(width, height);
    }
}
