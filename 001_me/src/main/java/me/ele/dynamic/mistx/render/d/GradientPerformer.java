/*
 * Supplies rendering for gradient nodes through one shared instance: a node that gets its own view
 * gets a GradientView, and a drawable request from a static node gets a new LinearGradientDrawable
 * that the node's props then configure.
 */
package me.ele.dynamic.mistx.render.d;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.gradient.GradientView;
import com.lorrezo.android.mist.flex.node.gradient.LinearGradientDrawable;

import me.ele.dynamic.mistx.render.RenderChecks;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;

public class GradientPerformer extends RenderPerformer {

    public static GradientPerformer INSTANCE = new GradientPerformer();

    @Override
    public Class<? extends View> getViewClass2(RenderNode2 node2) {
        return GradientView.class;
    }

    @Override
    public View createView(final Context context, RenderNode2 node2) {
        return new GradientView(context);
    }

    @Override
    public Object renderDrawable(Context parent, RenderNode2 node2, BaseContainer flexNode) {
        // Non-static nodes take the default drawable path with null as its last argument, so the
        // gradient drawable is built only for static nodes.
        if (!RenderChecks.isStaticNode(node2)) {
            return renderDefaultDrawable(parent, node2, flexNode, null);
        } else {
            LinearGradientDrawable drawable = new LinearGradientDrawable();
            node2.getProps()
                    .onDrawableBound(drawable, flexNode);

            return drawable;
        }
    }
}
