/*
 * Renders plain line nodes: it reports MistLineView as the view class and creates a new
 * MistLineView on each createView call, with a single shared INSTANCE exposed.
 */
package me.ele.dynamic.mistx.render.line;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.MistLineView;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;

public class LineRenderer extends RenderPerformer {
    public final static LineRenderer INSTANCE = new LineRenderer();

    private final static Class<? extends View> viewClass = MistLineView.class;

    @Override
    public Class<? extends View> getViewClass(
        RenderNode2 renderNodeI) {
        return viewClass;
    }

    @Override
    public View createView(Context context, RenderNode2 node) {
        return new MistLineView(context);
    }
}
