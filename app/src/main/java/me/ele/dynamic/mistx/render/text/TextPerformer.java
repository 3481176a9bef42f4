/*
 * Chooses how a text-like render node becomes something drawable. A node that RenderOptimizer
 * treats as layout-only, and whose TextMeasurement holds a drawable layout, is rendered as a
 * pooled TextDrawable. Every other node goes through obtainView2, which works with the views that
 * createView builds. The tag name "button" selects MistButton and any other tag selects
 * MistTextView, and viewClass (reported by getViewClass) must keep the same mapping as createView.
 */
package me.ele.dynamic.mistx.render.text;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.button.MistButton;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.TextComponent;
import com.lorrezo.android.mist.flex.node.text.MistTextView;
import com.lorrezo.android.mist.flex.node.text.TextDrawable;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderOptimizer;
import me.ele.dynamic.mistx.render.RenderPerformer;

public class TextPerformer extends RenderPerformer {
    /**
     * Hook checked at the top of each method: when AndroidInstantRuntime.support reports a handler
     * for the method's key, the arguments are forwarded to it and its result is returned instead
     * of running the body.
     */
    private static transient IpChange $ipChange;

    /**
     * Shared instance; the class has no instance fields, so one object can serve every node.
     */
    static public TextPerformer INSTANCE13 = new TextPerformer();


    @Override
    public Object getViewClass(RenderNode2 node) {
        return viewClass(node);
    }

    private boolean canDrawText(RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "78035")) {
            return (boolean) $ipChange.ipc$dispatch("78035", new Object[]{this, node});
        }
        // A null measurer also fails the instanceof test, so nodes without a TextMeasurement
        // always fall back to a view.
        if (!(node.getMeasurer() instanceof TextMeasurement)) {
            return false;
        }

        TextMeasurement measurement = (TextMeasurement) node.getMeasurer();

        // Both conditions are needed: a measurement may exist without a layout, and a layout may
        // still refuse direct drawing.
        return measurement.textLayout != null && measurement.textLayout.isTextLayoutCanDraw();
    }

    @Override
    public Object renderDrawable(Context context, RenderNode2 node, BaseContainer parent) {
        if (AndroidInstantRuntime.support($ipChange, "78046")) {
            return $ipChange.ipc$dispatch("78046", new Object[]{this, context, node, parent});
        }
        if (RenderOptimizer.isLayoutOnlyNode(node) && canDrawText(node)) {
            TextDrawable d = (TextDrawable) ComponentPools.acquire(context, TextComponent.get());
            // A null from the pool means nothing was available, so a fresh drawable is built
            // instead.
            if (d == null) {
                d = new TextDrawable();
            }

            // The node's props are applied with the parent container before the drawable is
            // returned in place of a view.
            node.getProps().applyDrawable(d, parent);
            return d;
        }

        // Reached when the node is not layout-only or its text cannot be drawn directly, so a real
        // view is obtained.
        return obtainView2(context, node, parent, null);
    }

    @Override
    public View createView(Context context, RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "78023")) {
            return (View) $ipChange.ipc$dispatch("78023", new Object[]{this, context, node});
        }
        // Comparing from the constant side makes a null tag name fall through to MistTextView
        // instead of throwing.
        if ("button".equals(node.getTagName())) {
            return new MistButton(context);
        }

        return new MistTextView(context);
    }

    public Class<? extends View> viewClass(RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "78056")) {
            return (Class<? extends View>) $ipChange.ipc$dispatch("78056", new Object[]{this, node});
        }
        // Must match createView: the class returned here is the one createView instantiates for
        // the same tag.
        if ("button".equals(node.getTagName())) {
            return MistButton.class;
        }

        return MistTextView.class;
    }
}
