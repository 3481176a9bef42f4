/*
 * Render performer for picker nodes. It creates a bare PickerView, reports PickerView as the view
 * class, and obtains views through the superclass, casting the result to PickerView; the shared
 * INSTANCE11 object declares no per-node fields.
 */
package me.ele.dynamic.mistx.render.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.picker.PickerView;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;

public class PickerRenderPerformer extends RenderPerformer {
    private static transient IpChange $ipChange;

    public static PickerRenderPerformer INSTANCE11 = new PickerRenderPerformer();

    @Override
    public View createView(Context context, RenderNode2 element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77971")) {
            return (View) change.ipc$dispatch("77971", new Object[]{this, context, element});
        }
        // The new view has no items yet; PickerNodeRender.applyStyles fills it later.
        return new PickerView(context);
    }

    @Override
    public Object getViewClass(RenderNode2 element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77990")) {
            return change.ipc$dispatch("77990", new Object[]{this, element});
        }
        return PickerView.class;
    }

    @Override
    public View obtainView2(Context context, RenderNode2 node, ViewGroup parent, View reuseView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77984")) {
            return (View) change.ipc$dispatch("77984", new Object[]{this, context, node, parent, reuseView});
        }
        // The cast requires the superclass to return a PickerView for picker nodes.
        return (PickerView) super.obtainView2(context, node, parent, reuseView);
    }
}
