/*
 * Picks how a gradient node is drawn: GradientView is the view class and created view, while nodes
 * that RenderOptimizer.isLayoutOnlyNode accepts get a LinearGradientDrawable configured by the
 * node's props instead of a view. All other nodes go through obtainView2. INSTANCE6 is one shared
 * renderer created when the class loads.
 */
package me.ele.dynamic.mistx.render.gradient;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.gradient.GradientView;
import com.lorrezo.android.mist.flex.node.gradient.LinearGradientDrawable;

import me.ele.dynamic.mistx.render.RenderOptimizer;
import me.ele.dynamic.mistx.render.RenderPerformer;
import me.ele.dynamic.mistx.render.RenderNode2;

public class GradientRenderer extends RenderPerformer {

    public static GradientRenderer INSTANCE6 = new GradientRenderer();

    @Override
    public Object getViewClass(RenderNode2 rn) {
        return resolveViewClass(rn);
    }

    @Override
    public View createView(Context ct, RenderNode2 rn) {
        return new GradientView(ct);
    }

    public Class<? extends View> resolveViewClass(RenderNode2 rn) {
        return GradientView.class;
    }

    @Override
    public Object renderDrawable(Context ct, RenderNode2 node, BaseContainer c) {
        // Layout-only nodes draw into a drawable on the container rather than getting their own
        // view.
        if (RenderOptimizer.isLayoutOnlyNode(node)) {
            LinearGradientDrawable d = new LinearGradientDrawable();
            node.getProps().applyDrawable(d, c);
            return d;
        }
        return obtainView2(ct, node, c, null);
    }
}
