/*
 * Supplies the image view class and builds what an image node renders into. Nodes the optimizer
 * does not mark layout-only get a MistImageView through obtainView2. Layout-only nodes instead get
 * a lightweight ImageDrawable, taken from the shared component pool when one is free, with the
 * node's props applied against the parent container.
 */
package me.ele.dynamic.mistx.render.image;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.image.ImageDrawable;
import com.lorrezo.android.mist.flex.node.image.MistImageView;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.ImageComponent;

import me.ele.dynamic.mistx.render.RenderOptimizer;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;

public class ImageRenderer extends RenderPerformer {
    public static ImageRenderer INSTANCE = new ImageRenderer();

    @Override
    public Class<? extends View> getViewClass(RenderNode2 renderNode) {
        return MistImageView.class;
    }

    @Override
    public Object renderDrawable(Context ctx, RenderNode2 node, BaseContainer parent) {
        if (!RenderOptimizer.isLayoutOnlyNode(node)) {
            return obtainView2(ctx, node, parent, null);
        }
        // Reuse a pooled drawable when available
        ImageDrawable drawable = (ImageDrawable) ComponentPools.acquire(ctx, ImageComponent.get());
        // The pool can hand back null when it has nothing to give, so a fresh drawable is made in
        // that case.
        if (drawable == null) {
            drawable = new ImageDrawable();
        }
        node.getProps().applyDrawable(drawable, parent);
        return drawable;
    }

    @Override
    public View createView(Context context, RenderNode2 node) {
       return new MistImageView(context);
    }
}
