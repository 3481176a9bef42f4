/*
 * Subclass of DisplayRenderPerformer whose overrides all forward to the parent unchanged. It
 * therefore renders, creates, classifies and reuses views exactly as the display performer does,
 * through the node's DisplayNode. What differs is its type and the separate method keys each
 * override checks with the instant runtime. A shared instance is exposed as INSTANCE3, beside the
 * parent's INSTANCE2.
 */
package me.ele.dynamic.mistx.render.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;

import me.ele.dynamic.mistx.render.RenderNode2;

public class FallbackDisplayRenderPerformer extends DisplayRenderPerformer {
    private static transient IpChange $ipChange;

    /**
     * Shared instance distinct from DisplayRenderPerformer.INSTANCE2, yet it behaves identically
     * unless a runtime replacement is registered for one of its keys.
     */
    public static FallbackDisplayRenderPerformer INSTANCE3 = new FallbackDisplayRenderPerformer();

    @Override
    public Object renderContent(Context context, RenderNode2 node, BaseContainer container) {
        IpChange ipChange = $ipChange;
        // Each override checks its own method key before forwarding, so a runtime replacement can
        // change this class without altering the parent.
        if (AndroidInstantRuntime.support(ipChange, "66237")) {
            return ipChange.ipc$dispatch("66237", new Object[]{this, context, node, container});
        }
        // The parent renders via renderView with no existing view.
        return super.renderContent(context, node, container);
    }

    @Override
    public View createOrReuseView(Context context, RenderNode2 node, ViewGroup container, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66244")) {
            return (View) ipChange.ipc$dispatch("66244", new Object[]{this, context, node, container, view});
        }
        return super.createOrReuseView(context, node, container, view);
    }

    @Override
    public Object getViewClass(RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66253")) {
            return ipChange.ipc$dispatch("66253", new Object[]{this, node});
        }
        // The parent returns the display node's viewTypeKey, so this performer and the parent
        // report the same key for the same node.
        return super.getViewClass(node);
    }

    @Override
    public View createView(Context context, RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66222")) {
            return (View) ipChange.ipc$dispatch("66222", new Object[]{this, context, node});
        }
        // The view is still created by the node's DisplayNode, through the parent.
        return super.createView(context, node);
    }

    @Override
    protected boolean canReuseView(RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66228")) {
            return ((Boolean) ipChange.ipc$dispatch("66228", new Object[]{this, node})).booleanValue();
        }
        // Reuse still follows the display node's isReusable flag, through the parent.
        return super.canReuseView(node);
    }
}
