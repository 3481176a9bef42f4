/*
 * Default performer for DisplayRenderNode-backed nodes. View class, creation and reuse are all
 * answered by the wrapped DisplayNode, rendering goes through the inherited renderView with null
 * as its fourth argument, and obtaining a view is left to RenderPerformer. Each method that reads
 * the display node casts renderNode2 to DisplayRenderNode, so other node types throw
 * ClassCastException.
 */
package me.ele.dynamic.mistx.render.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;

public class NodeRenderPerformer extends RenderPerformer {
    private static transient IpChange $ipChange = null;
    /**
     * Shared instance; ContainerRenderPerformer keeps its own INSTANCE3.
     */
    public static NodeRenderPerformer INSTANCE2 = new NodeRenderPerformer();

    @Override // me.ele.dynamic.mistx.render.RenderPerformer
    public Object renderContent(Context context, RenderNode2 renderNode2, BaseContainer baseContainer) {
        IpChange ipChange = $ipChange;
        // The container is passed through, and the fourth renderView argument is always null.
        return AndroidInstantRuntime.support(ipChange, "78030") ? ipChange.ipc$dispatch("78030", new Object[]{this, context, renderNode2, baseContainer}) : renderView(context, renderNode2, baseContainer, null);
    }

    @Override // me.ele.dynamic.mistx.render.RenderPerformer
    public View obtainView2(Context context, RenderNode2 renderNode2, ViewGroup viewGroup, View view) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "78034") ? (View) ipChange.ipc$dispatch("78034", new Object[]{this, context, renderNode2, viewGroup, view}) : super.obtainView2(context, renderNode2, viewGroup, view);
    }

    @Override // me.ele.dynamic.mistx.render.RenderPerformer
    public Object getViewClass(RenderNode2 renderNode2) {
        IpChange ipChange = $ipChange;
        // Views are classified by the display node's viewTypeKey, the same value that
        // DisplayRenderNode.key() returns.
        return AndroidInstantRuntime.support(ipChange, "78043") ? ipChange.ipc$dispatch("78043", new Object[]{this, renderNode2}) : ((DisplayRenderNode) renderNode2).getDisplayNode2().viewTypeKey();
    }

    @Override // me.ele.dynamic.mistx.render.RenderPerformer
    public View createView(Context context, RenderNode2 renderNode2) {
        IpChange ipChange = $ipChange;
        // Creation is delegated entirely to the display node's create(context).
        return AndroidInstantRuntime.support(ipChange, "78007") ? (View) ipChange.ipc$dispatch("78007", new Object[]{this, context, renderNode2}) : ((DisplayRenderNode) renderNode2).getDisplayNode2().create(context);
    }

    @Override // me.ele.dynamic.mistx.render.RenderPerformer
    protected boolean canReuseView(RenderNode2 renderNode2) {
        IpChange ipChange = $ipChange;
        // A view is reusable exactly when the display node reports isReusable().
        return AndroidInstantRuntime.support(ipChange, "78018") ? ((Boolean) ipChange.ipc$dispatch("78018", new Object[]{this, renderNode2})).booleanValue() : ((DisplayRenderNode) renderNode2).getDisplayNode2().isReusable();
    }
}
