/*
 * Performer for container nodes whose every override forwards to NodeRenderPerformer. Containers
 * therefore render, create, classify and reuse views exactly as display nodes do.
 */
package me.ele.dynamic.mistx.render.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;

import me.ele.dynamic.mistx.render.RenderNode2;

public class ContainerRenderPerformer extends NodeRenderPerformer {
    private static transient IpChange $ipChange = null;
    /**
     * Shared instance, kept alongside NodeRenderPerformer.INSTANCE2.
     */
    public static ContainerRenderPerformer INSTANCE3 = new ContainerRenderPerformer();

    @Override // me.ele.dynamic.mistx.render.node.NodeRenderPerformer, me.ele.dynamic.mistx.render.RenderPerformer
    public Object renderContent(Context context, RenderNode2 renderNode2, BaseContainer baseContainer) {
        IpChange ipChange = $ipChange;
        // Ends, via NodeRenderPerformer, in renderView with a null fourth argument.
        return AndroidInstantRuntime.support(ipChange, "78057") ? ipChange.ipc$dispatch("78057", new Object[]{this, context, renderNode2, baseContainer}) : super.renderContent(context, renderNode2, baseContainer);
    }

    @Override // me.ele.dynamic.mistx.render.node.NodeRenderPerformer, me.ele.dynamic.mistx.render.RenderPerformer
    public View obtainView2(Context context, RenderNode2 renderNode2, ViewGroup viewGroup, View view) {
        IpChange ipChange = $ipChange;
        // Passes through NodeRenderPerformer to the RenderPerformer implementation.
        return AndroidInstantRuntime.support(ipChange, "78068") ? (View) ipChange.ipc$dispatch("78068", new Object[]{this, context, renderNode2, viewGroup, view}) : super.obtainView2(context, renderNode2, viewGroup, view);
    }

    @Override // me.ele.dynamic.mistx.render.node.NodeRenderPerformer, me.ele.dynamic.mistx.render.RenderPerformer
    public Object getViewClass(RenderNode2 renderNode2) {
        IpChange ipChange = $ipChange;
        // Yields the wrapped display node's viewTypeKey, so renderNode2 must be a
        // DisplayRenderNode.
        return AndroidInstantRuntime.support(ipChange, "78080") ? ipChange.ipc$dispatch("78080", new Object[]{this, renderNode2}) : super.getViewClass(renderNode2);
    }

    @Override // me.ele.dynamic.mistx.render.node.NodeRenderPerformer, me.ele.dynamic.mistx.render.RenderPerformer
    public View createView(Context context, RenderNode2 renderNode2) {
        IpChange ipChange = $ipChange;
        // The view comes from the display node's create(context); a node that is not a
        // DisplayRenderNode throws ClassCastException.
        return AndroidInstantRuntime.support(ipChange, "78009") ? (View) ipChange.ipc$dispatch("78009", new Object[]{this, context, renderNode2}) : super.createView(context, renderNode2);
    }

    @Override // me.ele.dynamic.mistx.render.node.NodeRenderPerformer, me.ele.dynamic.mistx.render.RenderPerformer
    protected boolean canReuseView(RenderNode2 renderNode2) {
        IpChange ipChange = $ipChange;
        // Reuse follows the display node's isReusable flag.
        return AndroidInstantRuntime.support(ipChange, "78051") ? ((Boolean) ipChange.ipc$dispatch("78051", new Object[]{this, renderNode2})).booleanValue() : super.canReuseView(renderNode2);
    }
}
