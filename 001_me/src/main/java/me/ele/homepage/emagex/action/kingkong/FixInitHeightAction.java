/*
 * Sets the height of the view carried by the NodeEvent under "MistEvent" in map to the data map's
 * fixedInitHeight value, converted with ScreenUtil2.dpToPxRounded.
 */
package me.ele.homepage.emagex.action.kingkong;

import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.utils.ScreenUtil2;

public class FixInitHeightAction implements KingkongAction {

    @Override
    public Object invoke(PageContext2 instance, Object s, Map map, ActionCallback callback) {
        // Skipped while the guide animation runs, so the height is left alone during that scroll.
        if (KingkongGuideAnimatorAction.animating) return null;
        if (s instanceof Map) {
            NodeEvent mistEvent = (NodeEvent) map.get("MistEvent");

            Map data = (Map) s;
            float fixedInitHeight = parseFloat(data.get("fixedInitHeight"));
            ViewGroup.LayoutParams layoutParams = mistEvent.view.getLayoutParams();
            layoutParams.height = ScreenUtil2.dpToPxRounded(fixedInitHeight);
            mistEvent.view.setLayoutParams(layoutParams);
        }
        return null;
    }

    @Override
    public String getName() {
        return "fixInitHeight";
    }
}
