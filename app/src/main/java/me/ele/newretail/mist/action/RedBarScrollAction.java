/*
 * Handles onScrollChanged for a horizontally scrolled node by sliding the child view with id
 * redBar in step with the scroll position. Widths arrive in the params map in dp and are turned
 * into pixels with the screen density.
 */
package me.ele.newretail.mist.action;

import android.view.View;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.newretail.pack.mist.TabNodeAction;
import me.ele.newretail.utils.DensityUtil;

public class RedBarScrollAction implements TabNodeAction {

    @Override
    public void invoke(NodeEvent event, String name, Object params) {

        if (params != null && event.view != null) {
            try {
                Map<String, Object> args = (Map<String, Object>) params;
                float density = DensityUtil.getDensity(event.context.context);
                float totalWidth = ((Number) args.get("totalWidth")).floatValue() * density;
                // The range is truncated to a whole dp before scaling, so 20.7 becomes 20.
                float redBarScrollRange = ((Number) args.get("redBarScrollRange")).intValue() * density;

                // Move the red bar in proportion to how far the view has been scrolled
                float scrollRatio = (event.view.getScrollX() * 1.0f) / (totalWidth - event.view.getWidth());
                View v = event.context.item.getViewById("redBar");
                if (v != null) {
                    // Example: totalWidth 400 and range 20 at density 2 give 800 and 40 px; a 400
                    // px wide view scrolled 200 px gives a ratio of 0.5, so the bar shifts 20 px.
                    v.setTranslationX((int) (redBarScrollRange * scrollRatio));
                }
            } catch (Exception e) {
                // Missing or non-numeric keys, or params that are not a map, end up here and are
                // only logged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String name() {
        return "onScrollChanged";
    }

}
