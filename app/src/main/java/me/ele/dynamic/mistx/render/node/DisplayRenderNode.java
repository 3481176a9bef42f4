/*
 * Adapts a flex DisplayNode to the RenderNode2 pipeline. The wrapped node is fixed at
 * construction, given this render node as its template event delegate, and shared through the
 * inherited displayNode field. Layout results, event parsing, event details, the view-type key and
 * release are all routed to it.
 */
package me.ele.dynamic.mistx.render.node;

import android.graphics.RectF;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.dynamic.mistx.FlatValue;

import java.util.Iterator;

import me.ele.dynamic.mistx.MistRenderer;
import me.ele.dynamic.mistx.render.RenderNode2;

public class DisplayRenderNode extends RenderNode2 {
    private static transient IpChange $ipChange = null;
    /**
     * Final reference to the wrapped node; AddonRenderNode reads it back as a DisplayAddonNode.
     */
    protected final DisplayNode displayNode2;

    public DisplayNode getDisplayNode2() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "78127") ? (DisplayNode) ipChange.ipc$dispatch("78127", new Object[]{this}) : this.displayNode2;
    }

    @Override // me.ele.dynamic.mistx.render.RenderNode2
    public Object key() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "78132") ? ipChange.ipc$dispatch("78132", new Object[]{this}) : this.displayNode2.viewTypeKey();
    }

    public DisplayRenderNode(MistRenderer mistRenderer, int i, DisplayNode displayNode) {
        super(mistRenderer, i);
        this.displayNode2 = displayNode;
        this.displayNode2.setTemplateEventDelegate(this);
        // From here on, the inherited displayNode field and displayNode2 are the same object.
        this.displayNode = this.displayNode2;
    }

    @Override // me.ele.dynamic.mistx.render.RenderNode2
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78111")) {
            ipChange.ipc$dispatch("78111", new Object[]{this});
            return;
        }
        // The wrapped node is destroyed before the base release runs, so a subclass that needs the
        // view, as AddonRenderNode does, must act before calling this.
        this.displayNode2.destroy();
        super.release();
    }

    // Pushes the computed frame, converted back to unscaled units, into the wrapped display node
    @Override // me.ele.dynamic.mistx.render.RenderNode2
    public RectF computeBounds(RectF rectF) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78141")) {
            return (RectF) ipChange.ipc$dispatch("78141", new Object[]{this, rectF});
        }
        // Example with scale 2 and bounds (20, 10, 120, 50): the node receives left 10, top 5,
        // width 50 and height 20, while the returned bounds stay in scaled units. The other seven
        // entries are constant. scale must be nonzero, or the pushed values become infinite or
        // NaN.
        RectF computeBounds = super.computeBounds(rectF);
        DisplayNode displayNode = this.displayNode2;
        float f = computeBounds.left / this.scale;
        float f2 = computeBounds.top / this.scale;
        float width = computeBounds.width();
        float f3 = this.scale;
        DisplayNode.fillLayoutResultInternal(displayNode, new float[]{f, f2, width / f3, computeBounds.height() / f3, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f});
        return computeBounds;
    }

    @Override // me.ele.dynamic.mistx.render.RenderNode2
    public void parseEvents(FlatValue flatValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78152")) {
            ipChange.ipc$dispatch("78152", new Object[]{this, flatValue});
            return;
        }
        super.parseEvents(flatValue);
        // Runs after super.parseEvents has filled getEvents(). Each event name is parsed onto
        // getDisplayNode2() with an empty TemplateObject and the current item's expression
        // context.
        Iterator<String> it = getEvents().iterator();
        while (it.hasNext()) {
            DisplayNode.NODE_EVENT_PARSER.parse(it.next(), new TemplateObject(), getDisplayNode2(), getMistContext().getMistItem().getExpressionContext());
        }
    }

    @Override // me.ele.dynamic.mistx.render.RenderNode2
    public TemplateObject buildDetail(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78102")) {
            return (TemplateObject) ipChange.ipc$dispatch("78102", new Object[]{this, str});
        }
        // Builds a NodeEvent named str from a snapshot of the item's expression context, the
        // wrapped node, the current view reference (which can be null) and an empty event object.
        // The display node then turns that event into the detail.
        MistContext mistContext = getMistContext();
        ExpressionContext snapshot = mistContext.getMistItem().getExpressionContext().snapshot();
        NodeEvent event = NodeEvent.builder(mistContext).setExpressionContext(snapshot).setNode(this.displayNode2).setView(getViewReference()).setEventObject(new TemplateObject()).create(str);
        return this.displayNode2.createEventDetail(event);
    }
}
