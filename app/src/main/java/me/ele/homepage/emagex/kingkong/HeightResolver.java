/*
 * Applies a new height to the event's view, its parent and its grandparent, then shifts the view
 * tagged "10011" under the grandparent by a height delta. All three values come in dp and become
 * rounded pixels; the view gets pagingNewHeight, and both ancestors get pagingNewHeight plus
 * extHeight.
 */
package me.ele.homepage.emagex.kingkong;

import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.utils.ScreenUtil2;

/***
 * 根据分页视图的新高度调整自身及上层布局的高度，并平移标记为 10011 的视图
 */
public class HeightResolver implements FloatConverter {

    @Override
    public Object invoke(final PageContext2 pageContext, Object data, Map params, ActionCallback callback) {
        NodeEvent nodeEvent = (NodeEvent) params.get("MistEvent");

        if (!(data instanceof Map) || !(nodeEvent.view.getParent() instanceof ViewGroup)) {
            return null;
        }

        Map map = (Map) data;
        final float heightDelta = toFloat(map.get("heightDelta"));
        float pagingNewHeight = toFloat(map.get("pagingNewHeight"));
        float extHeight = toFloat(map.get("extHeight"));

        // Only the two heights are checked; a missing value converts to 0 and still passes.
        // Example: pagingNewHeight 120 and extHeight 30 give 120 dp for the view and 150 dp for
        // both ancestors.
        if (pagingNewHeight >= 0 && extHeight >= 0) {

            // 设置自身的高度
            View view1 = nodeEvent.view;
            ViewGroup.LayoutParams layoutParams2 = view1.getLayoutParams();
            layoutParams2.height = ScreenUtil2.dpToPxRounded(pagingNewHeight);
            view1.setLayoutParams(layoutParams2);

            // 修改父布局高度
            ViewGroup parent1 = (ViewGroup) nodeEvent.view.getParent();
            ViewGroup.LayoutParams layoutParams = parent1.getLayoutParams();
            layoutParams.height = ScreenUtil2.dpToPxRounded(pagingNewHeight + extHeight);
            parent1.setLayoutParams(layoutParams);

            // 修改祖父布局高度
            ViewGroup nestedScrollView = (ViewGroup) parent1.getParent();
            ViewGroup.LayoutParams layoutParams1 = nestedScrollView.getLayoutParams();
            layoutParams1.height = ScreenUtil2.dpToPxRounded(pagingNewHeight + extHeight);
            nestedScrollView.setLayoutParams(layoutParams1);

            View bannerContainer = nestedScrollView.findViewWithTag("10011");

            if (bannerContainer != null) {

                // 按高度差平移
                bannerContainer.setTranslationY(ScreenUtil2.dpToPxRounded(heightDelta));

            }

        }

        return null;
    }

    @Override
    public String getName() {
        return "resolveHeight";
    }
}
