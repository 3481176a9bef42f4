/*
 * Render node for a registered addon tag. The constructor wraps a new DisplayAddonNode built from
 * the stub class, so the inherited displayNode2 is that addon node and getAddonNode simply casts
 * it. Release lets the stub destroy its view before the display node is destroyed, and template
 * events get their parameters duplicated under a "detail" key.
 */
package me.ele.dynamic.mistx.render.node;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.addon.AddonNodeStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import java.util.HashMap;
import java.util.Map;

import me.ele.dynamic.mistx.MistRenderer;

public class AddonRenderNode extends DisplayRenderNode {
    private static transient IpChange $ipChange = null;

    @Override // me.ele.dynamic.mistx.render.node.DisplayRenderNode
    public DisplayNode getDisplayNode2() {
        // Returns the same object as displayNode2, typed as the addon node.
        return getAddonNode();
    }

    @Override // me.ele.dynamic.mistx.render.node.DisplayRenderNode
    public void prepareMeasurement(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78139")) {
            ipChange.ipc$dispatch("78139", new Object[]{this, map});
        } else {
            super.prepareMeasurement(map);
        }
    }

    public AddonRenderNode(MistRenderer mistRenderer, int i, Class<? extends AddonNodeStub> cls) {
        super(mistRenderer, i, new DisplayAddonNode(mistRenderer.getMistContext(), cls));
    }

    public DisplayAddonNode getAddonNode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "78112") ? (DisplayAddonNode) ipChange.ipc$dispatch("78112", new Object[]{this}) : (DisplayAddonNode) this.displayNode2;
    }

    @Override // me.ele.dynamic.mistx.render.node.DisplayRenderNode
    public Object key() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "78128") ? ipChange.ipc$dispatch("78128", new Object[]{this}) : this.displayNode2.viewTypeKey();
    }

    @Override // me.ele.dynamic.mistx.render.node.DisplayRenderNode
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78101")) {
            ipChange.ipc$dispatch("78101", new Object[]{this});
            return;
        }
        View viewReference = getViewReference();
        if (viewReference != null) {
            // This runs before super.release, so the stub is handed the view while the addon node
            // has not yet been destroyed. With no view reference, only the base release happens.
            getAddonNode().getNodeStub().destroy(viewReference);
        }
        super.release();
    }

    // Copies the event params and also nests them under "detail" when that key is missing
    @Override // me.ele.dynamic.mistx.render.RenderNode2
    public boolean triggerTemplateEvent(View view, String str, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78146")) {
            return ((Boolean) ipChange.ipc$dispatch("78146", new Object[]{this, view, str, map})).booleanValue();
        }
        // For params {"a": 1}, the event receives {"a": 1, "detail": {"a": 1}}, where detail is
        // the caller's own map; the caller's map itself is not changed. Null params, or params
        // already holding "detail", pass through unchanged.
        if (map != null && !map.containsKey("detail")) {
            Map<String, Object> detailMap = new HashMap<>();
            detailMap.putAll(map);
            detailMap.put("detail", map);
            return super.triggerTemplateEvent(view, str, detailMap);
        }
        return super.triggerTemplateEvent(view, str, map);
    }
}
