/*
 * Supplies progress-bar views to the renderer: createView builds a new MistProgressView for the
 * given context, and getViewClass reports MistProgressView as the view type by way of
 * getViewClass4. Each hooked method first asks AndroidInstantRuntime whether a replacement is
 * registered under its key and, if so, returns what ipc$dispatch gives back instead.
 */
package me.ele.dynamic.mistx.render.i;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.progress.MistProgressView;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;

public class ProgressPerformer extends RenderPerformer
{
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * One shared instance; the class keeps no per-node fields, so the same object can serve every
     * node.
     */
    public static ProgressPerformer instance = new ProgressPerformer();

    @Override
    public Object getViewClass(final RenderNode2 node) {
        return this.getViewClass4(node);
    }

    @Override
    public View createView(final Context context, final RenderNode2 node) {
        final IpChange ipChange = ProgressPerformer.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77944")) {
            return (View)ipChange.ipc$dispatch("77944", new Object[] { this, context, node });
        }
        return new MistProgressView(context);
    }

    public Class<? extends View> getViewClass4(final RenderNode2 node) {
        final IpChange ipChange = ProgressPerformer.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77979")) {
            return (Class<? extends View>)ipChange.ipc$dispatch("77979", new Object[] { this, node });
        }
        return MistProgressView.class;
    }
}
