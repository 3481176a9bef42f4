/*
 * Decides how text and button nodes become something drawable. renderDrawable returns a pooled
 * TextDrawable for a static node whose TextRenderer layout can already draw, and otherwise falls
 * back to createOrReuseView. createView and resolveViewClass map types the same way, "button" to
 * MistButton and every other type to MistTextView, so the class reported for a node matches the
 * view built for it.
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

import me.ele.dynamic.mistx.render.RenderChecks;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;

public class MistViewPerformer extends RenderPerformer {
    private static transient IpChange $ipChange;

    /**
     * Single shared performer; the field is public and not final.
     */
    public static MistViewPerformer INSTANCE = new MistViewPerformer();

    @Override
    public Object getViewClass(RenderNode2 node) {
        // Has no dispatch check of its own and relies on the one inside resolveViewClass.
        return resolveViewClass(node);
    }

    private boolean isTextLayoutReady(RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66110")) {
            return (Boolean) ipChange.ipc$dispatch("66110", new Object[]{this, node});
        }
        // A node measured by anything other than a TextRenderer never counts as ready, so it
        // always takes the view path.
        if (node.getMeasurer() instanceof TextRenderer) {
            TextRenderer textRenderer = (TextRenderer) node.getMeasurer();
            // Both a built layout and isTextLayoutCanDraw are required; a null textLayout
            // short-circuits before the call.
            return textRenderer.textLayout != null && textRenderer.textLayout.isTextLayoutCanDraw();
        }

        return false;
    }

    // Static text nodes with a drawable layout are rendered through a pooled drawable instead of a view.
    @Override
    public Object renderDrawable(Context context, RenderNode2 node, BaseContainer container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66119")) {
            return (Object) ipChange.ipc$dispatch("66119", new Object[]{this, context, node, container});
        }
        if (RenderChecks.isStaticNode(node) && isTextLayoutReady(node)) {
            TextDrawable drawable = (TextDrawable) ComponentPools.acquire(context, TextComponent.get());
            // The pool can hand back null, in which case a fresh drawable is made; either way the
            // node's props are applied before it is returned.
            if (drawable == null) {
                drawable = new TextDrawable();
            }
            node.getProps().applyProps(drawable, container);
            return drawable;
        }
        return createOrReuseView(context, node, container, null);
    }

    @Override
    public View createView(Context context, RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66102")) {
            return (View) ipChange.ipc$dispatch("66102", new Object[]{this, context, node});
        }
        // Calling equals on the literal keeps a null type from throwing; null and any unrecognised
        // type both get a MistTextView.
        if ("button".equals(node.getType())) {
            return new MistButton(context);
        } else {
            return new MistTextView(context);
        }
    }

    public Class<? extends View> resolveViewClass(RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66129")) {
            return (Class) ipChange.ipc$dispatch("66129", new Object[]{this, node});
        }
        // Must map types exactly as createView does, or the reported class would disagree with the
        // view actually created.
        if ("button".equals(node.getType())) {
            return MistButton.class;
        } else {
            return MistTextView.class;
        }
    }
}
