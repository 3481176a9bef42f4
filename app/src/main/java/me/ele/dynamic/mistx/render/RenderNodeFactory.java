/*
 * Builds the render node for a template tag, choosing among three kinds in lookup order: a tag
 * with a registered addon stub class becomes an AddonRenderNode, otherwise a tag the
 * DisplayNodeBuilder can make a creator for becomes a DisplayRenderNode wrapping a newly
 * instantiated display node, otherwise it becomes a plain RenderNode2. Each result gets the given
 * index and has the tag name set on it before it is returned.
 */
package me.ele.dynamic.mistx.render;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AbsNodeCreator;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.dynamic.mistx.MistRenderer;
import me.ele.dynamic.mistx.render.node.AddonRenderNode;
import me.ele.dynamic.mistx.render.node.DisplayRenderNode;

public class RenderNodeFactory {
    private static transient IpChange $ipChange = null;

    public static RenderNode2 createNode(MistRenderer mistRenderer, String dynamicTagName, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77968")) {
            return (RenderNode2) ipChange.ipc$dispatch("77968", new Object[]{mistRenderer, dynamicTagName, index});
        }
        // Addon registration is checked first, so a tag that is both registered as an addon and
        // known to the builder yields an AddonRenderNode.
        Class findRegisteredAddonNodeStub = MistCore.findRegisteredAddonNodeStub(dynamicTagName);
        RenderNode2 addonRenderNode;
        if (findRegisteredAddonNodeStub != null) {
            addonRenderNode = new AddonRenderNode(mistRenderer, index, findRegisteredAddonNodeStub);
        } else {
            AbsNodeCreator instantiationAbsNodeCreatorWithType = DisplayNodeBuilder.instantiationAbsNodeCreatorWithType(dynamicTagName, new TemplateObject(), new DisplayNodeBuilder.Options());
            if (instantiationAbsNodeCreatorWithType != null) {
                MistContext mistContext = mistRenderer.getMistContext();
                // The display node is instantiated against the renderer's MistContext and the
                // expression context of that context's current MistItem.
                addonRenderNode = new DisplayRenderNode(mistRenderer, index, instantiationAbsNodeCreatorWithType.instantiationNode(mistContext.getMistItem().getExpressionContext(), mistContext));
            } else {
                addonRenderNode = new RenderNode2(mistRenderer, index);
            }
        }
        addonRenderNode.setTagName(dynamicTagName);
        return addonRenderNode;
    }
}
