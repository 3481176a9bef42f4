/*
 * Builds the render node for a template element type, picking one of three kinds. An addon node is
 * made when an addon stub is registered under the type. Otherwise a display node is made when the
 * display node builder can produce a creator for the type. Failing both, a plain RenderNode2 is
 * made. The host supplies the Mist context used to instantiate display nodes, and every node built
 * here gets its type recorded before it is returned.
 */
package me.ele.dynamic.mistx.render;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AbsNodeCreator;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.flex.node.addon.AddonNodeStub;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.dynamic.mistx.MistRenderHost;
import me.ele.dynamic.mistx.render.node.AddonRenderNode;
import me.ele.dynamic.mistx.render.node.DisplayRenderNode;

public class NodeFactory {
    private static transient IpChange $ipChange;

    public static RenderNode2 createNode(MistRenderHost host, String type, int index) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports a replacement for this method key, the call is
        // forwarded to the dispatcher and its result is returned as is.
        if (AndroidInstantRuntime.support(ipChange, "66290")) {
            return (RenderNode2) ipChange.ipc$dispatch("66290", new Object[]{host, type, Integer.valueOf(index)});
        }
        RenderNode2 node;
        // Addon registration takes precedence, so a type registered as an addon never reaches the
        // display node builder.
        Class<? extends AddonNodeStub> stub = MistCore.findRegisteredAddonNodeStub(type);
        if (stub != null) {
            node = new AddonRenderNode(host, index, stub);
        } else {
            // The creator is looked up with an empty TemplateObject and default options, so here
            // only the type decides whether a creator exists.
            AbsNodeCreator creator = DisplayNodeBuilder.instantiationAbsNodeCreatorWithType(type, new TemplateObject(), new DisplayNodeBuilder.Options());
            if (creator != null) {
                MistContext mistContext = host.getMistContext();
                // The display node is instantiated immediately, using the expression context of
                // the host's current Mist item together with the same Mist context.
                node = new DisplayRenderNode(host, index, creator.instantiationNode(mistContext.getMistItem().getExpressionContext(), mistContext));
            } else {
                // Unknown types still get a node, so the non-dispatched path never returns null.
                node = new RenderNode2(host, index);
            }
        }
        node.setType(type);
        return node;
    }
}
