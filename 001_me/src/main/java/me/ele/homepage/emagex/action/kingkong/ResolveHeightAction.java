/*
 * Resizes a paging view and the two containers above it from dp values in the data map, and shifts
 * the view tagged "10011" by heightDelta. The view comes from the NodeEvent stored under
 * "MistEvent" in map. Nothing happens unless the data is a Map and the view's parent is a
 * ViewGroup.
 */
package me.ele.homepage.emagex.action.kingkong;

import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.utils.ScreenUtil2;

public class ResolveHeightAction implements KingkongAction {

    @Override
    public Object invoke(PageContext2 instance, Object s, Map map, ActionCallback callback) {
        NodeEvent mistEvent = (NodeEvent) map.get("MistEvent");
        if (!(s instanceof Map) || !(mistEvent.view.getParent() instanceof ViewGroup)) return null;
        Map data = (Map) s;
        float heightDelta = parseFloat(data.get("heightDelta"));
        float pagingNewHeight = parseFloat(data.get("pagingNewHeight"));
        float extHeight = parseFloat(data.get("extHeight"));

        // Written as !(x >= 0) so that a negative or NaN height stops the action before any layout
        // is changed.
        if (!(pagingNewHeight >= 0) || !(extHeight >= 0)) return null;

        View view = mistEvent.view;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ScreenUtil2.dpToPxRounded(pagingNewHeight);
        view.setLayoutParams(layoutParams);

        ViewGroup item = (ViewGroup) mistEvent.view.getParent();
        layoutParams = item.getLayoutParams();
        // The parent and grandparent both get the paging height plus extHeight. For example,
        // pagingNewHeight 100 and extHeight 20 give 120 dp for each.
        float totalHeight = pagingNewHeight + extHeight;
        layoutParams.height = ScreenUtil2.dpToPxRounded(totalHeight);
        item.setLayoutParams(layoutParams);

        ViewGroup item2 = (ViewGroup) item.getParent();
        layoutParams = item2.getLayoutParams();
        layoutParams.height = ScreenUtil2.dpToPxRounded(totalHeight);
        item2.setLayoutParams(layoutParams);

        View cheap = item2.findViewWithTag("10011");
        if (cheap != null) {
            cheap.setTranslationY(ScreenUtil2.dpToPxRounded(heightDelta));
        }

        return null;
    }

    @Override
    public String getName() {
        return "resolveHeight";
    }
}
