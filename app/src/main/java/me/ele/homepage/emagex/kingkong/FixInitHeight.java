/*
 * Resizes the event's view to a fixed height, given in dp by the data map's fixedInitHeight entry
 * and turned into rounded pixels, unless KingkongGuideAnimator's guide animation is running.
 */
package me.ele.homepage.emagex.kingkong;

import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.utils.ScreenUtil2;

public class FixInitHeight implements FloatConverter {

    @Override
    public Object invoke(final PageContext2 pageContext, Object data, Map params, ActionCallback callback) {

        // 引导动画进行中时不调整高度
        if (KingkongGuideAnimator.animating) {
            return null;
        }

        if (data instanceof Map) {
            Map map = (Map) data;
            NodeEvent nodeEvent = (NodeEvent) params.get("MistEvent");

            // A missing or unreadable value converts to 0, which sets the view's height to 0 px.
            float fixedInitHeight = toFloat(map.get("fixedInitHeight"));

            ViewGroup.LayoutParams layoutParams = nodeEvent.view.getLayoutParams();
            // The params are changed in place and set again so the view lays itself out anew.
            layoutParams.height = ScreenUtil2.dpToPxRounded(fixedInitHeight);
            nodeEvent.view.setLayoutParams(layoutParams);
        }

        return null;
    }

    @Override
    public String getName() {
        return "fixInitHeight";
    }

}
