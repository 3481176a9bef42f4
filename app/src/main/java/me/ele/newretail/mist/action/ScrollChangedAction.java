/*
 * Moves the view with id "redBar" sideways in step with how far the event's view has scrolled
 * horizontally, scaling the dp values in the action arguments to pixels by screen density.
 */
package me.ele.newretail.mist.action;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.newretail.pack.nodeaction.MistActionHandler;
import me.ele.newretail.utils.DensityUtil;

public class ScrollChangedAction implements MistActionHandler {
    private static transient IpChange $ipChange;

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object actionArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14128")) {
            ipChange.ipc$dispatch("14128", new Object[]{this, nodeEvent, actionName, actionArgs});
        } else if (actionArgs != null && nodeEvent.view != null) {
            // A missing "totalWidth" or "redBarScrollRange" key, or a wrong argument type, throws
            // here and is only printed.
            try {
                Map<String, Number> granularityMap = (Map) actionArgs;
                float density = DensityUtil.getDensity(nodeEvent.context.context);
                float realScrollWidth = granularityMap.get("totalWidth").floatValue() * density;
                float realBarScrollRange = ((float) granularityMap.get("redBarScrollRange").intValue()) * density;
                // The ratio is scrollX over the scrollable distance: totalWidth 400 at density 2
                // gives 800 px, minus a 600 px view width leaves 200, so scrollX 100 gives 0.5.
                float ratio = (((float) nodeEvent.view.getScrollX()) * 1.0f) / (realScrollWidth - ((float) nodeEvent.view.getWidth()));
                View redBarView = nodeEvent.context.item.getViewById("redBar");
                if (redBarView != null) {
                    // With redBarScrollRange 20 (40 px) and ratio 0.5, the bar shifts 20 px, cut
                    // to whole pixels by the int cast.
                    redBarView.setTranslationX((float) ((int) (realBarScrollRange * ratio)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14137")) {
            return (String) ipChange.ipc$dispatch("14137", new Object[]{this});
        }
        // The action name this handler answers to.
        return "onScrollChanged";
    }
}
