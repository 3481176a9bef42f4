/*
 * Supplies progress nodes with a MistProgressView, building a new one on every createView call and
 * reporting its class through an overridable hook.
 */
package me.ele.dynamic.mistx.render.progress;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.progress.MistProgressView;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;

public class BaseProgressPerformer extends RenderPerformer {

    /**
     * One shared performer; the field is not final.
     */
    public static BaseProgressPerformer instance = new BaseProgressPerformer();

    @Override
    public Object getViewClass(RenderNode2 node) {
        return getProgressViewClass(node);
    }

    @Override
    public View createView(Context context, RenderNode2 node) {
        return new MistProgressView(context);
    }

    /**
     * Subclasses may override this to change what getViewClass reports, but createView does not
     * consult it.
     */
    public Class<? extends View> getProgressViewClass(RenderNode2 node) {
        return MistProgressView.class;
    }
}
