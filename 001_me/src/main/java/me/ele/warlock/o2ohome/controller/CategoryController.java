/*
 * Adds two things to the slogan controller: the cached location in the initial state, and an
 * "onScrollChanged" action. The action moves the "redBar" view sideways in proportion to how far
 * the event view has scrolled horizontally.
 */
package me.ele.warlock.o2ohome.controller;

import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.warlock.o2ohome.HomeStateHolder;
import me.ele.warlock.o2ohome.location.LbsHelper;

public class CategoryController extends CategorySloganController {

    public CategoryController(MistItem mistItem) {
        super(mistItem);

        registerAction(new OnScrollChangedAction());
    }

    @Override
    public void initialState(TemplateObject initialState) {
        super.initialState(initialState);

        initialState.put("location", LbsHelper.getCacheLbs(false));
    }

    private class OnScrollChangedAction implements NodeAction {

        @Override
        public void invoke(NodeEvent event, String param, Object object) {

            Map map = (Map) object;
            // "totalWidth" arrives in dp and is scaled to pixels with the screen density so it
            // matches getScrollX and getWidth.
            float totalWidth = ((Number) map.get("totalWidth")).floatValue();
            totalWidth = totalWidth * HomeStateHolder.density;

            // Read with intValue, so any fraction of the range is dropped before scaling.
            float redBarScrollRange = ((Number) map.get("redBarScrollRange")).intValue();
            redBarScrollRange = redBarScrollRange * HomeStateHolder.density;

            // Example: totalWidth 400 dp at density 2 gives 800 px; with a 600 px view and scrollX
            // 100, percent is 0.5, and a 20 dp range (40 px) moves the bar 20 px.
            float percent = event.view.getScrollX() * 1f / (totalWidth - event.view.getWidth());
            View redBarView = mistItem.getViewById("redBar");
            // The bar is optional; without a "redBar" view the scroll is ignored.
            if (redBarView != null) {
                redBarView.setTranslationX((int) (redBarScrollRange * percent));
            }

        }

        @Override
        public String name() {
            return "onScrollChanged";
        }
    }

}
