/*
 * Render performer for display render nodes that hands view identity, creation and reuse decisions
 * to the node's DisplayNode. renderContent goes through renderView with no existing view. The
 * overrides of getViewClass, createView and canReuseView each cast the node to DisplayRenderNode
 * and query its display node, so they must only be given display nodes. A shared instance is
 * exposed as INSTANCE2.
 */
package me.ele.dynamic.mistx.render.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;

import me.ele.dynamic.mistx.render.RenderPerformer;
import me.ele.dynamic.mistx.render.RenderNode2;

public class DisplayRenderPerformer extends RenderPerformer {
    private static transient IpChange $ipChange;

    /**
     * Shared instance; the class declares no instance fields of its own. The field is public and
     * not final, so it can be reassigned.
     */
    public static DisplayRenderPerformer INSTANCE2 = new DisplayRenderPerformer();

    @Override
    public Object renderContent(Context context, RenderNode2 node, BaseContainer container) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports a replacement for this method key, the call is
        // forwarded and its result returned unchanged.
        if (AndroidInstantRuntime.support(ipChange, "66236")) {
            return ipChange.ipc$dispatch("66236", new Object[]{this, context, node, container});
        }
        // Passes null as the last argument, so no previously existing view is supplied to
        // renderView.
        return renderView(context, node, container, null);
    }

    @Override
    public View createOrReuseView(Context context, RenderNode2 node, ViewGroup container, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66243")) {
            return (View) ipChange.ipc$dispatch("66243", new Object[]{this, context, node, container, view});
        }
        // Only forwards to the base implementation with the same arguments.
        return super.createOrReuseView(context, node, container, view);
    }

    @Override
    public Object getViewClass(RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66254")) {
            return ipChange.ipc$dispatch("66254", new Object[]{this, node});
        }
        // The display node's viewTypeKey is returned as the view class, so nodes are grouped by
        // that key rather than by a Java class.
        return ((DisplayRenderNode) node).getDisplayNode2().viewTypeKey();
    }

    @Override
    public View createView(Context context, RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66219")) {
            return (View) ipChange.ipc$dispatch("66219", new Object[]{this, context, node});
        }
        // The display node builds the view from the given context; a node that is not a
        // DisplayRenderNode fails the cast.
        return ((DisplayRenderNode) node).getDisplayNode2().create(context);
    }

    @Override
    protected boolean canReuseView(RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66226")) {
            return ((Boolean) ipChange.ipc$dispatch("66226", new Object[]{this, node})).booleanValue();
        }
        // Reuse is allowed exactly when the display node reports itself reusable.
        return ((DisplayRenderNode) node).getDisplayNode2().isReusable();
    }

}
