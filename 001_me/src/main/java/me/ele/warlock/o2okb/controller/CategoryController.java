/*
 * Adds the cached location to the slogan handler's initial state, and adds an "onScrollChanged"
 * action that slides a "redBar" view in proportion to horizontal scrolling.
 */
package me.ele.warlock.o2okb.controller;

import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.warlock.o2okb.HomeStateHolder;
import me.ele.warlock.o2okb.location.LbsHelper;

public class CategoryController extends CategorySloganController {
    public CategoryController(MistItem item) {
        super(item);
        registerAction(new OnScrollChangedAction());
    }

    @Override
    public void initialState(TemplateObject state) {
        super.initialState(state);
        state.put("location", LbsHelper.getCacheLbs(false));
    }

    private class OnScrollChangedAction implements NodeAction {

        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            Map payload = (Map) o;

            float totalWidth = ((Number) payload.get("totalWidth")).floatValue();
            float widthPx = totalWidth * HomeStateHolder.density;

            // The range is truncated to an int before it is scaled by density.
            float redBarPx = ((Number) payload.get("redBarScrollRange")).intValue() * HomeStateHolder.density;

            // Fraction of the scrollable range covered: scrollX divided by content width in pixels
            // minus visible width. E.g. totalWidth 500 at density 2 is 1000 px; with a 400 px view
            // and scrollX 300, percent is 0.5, and redBarScrollRange 20 (40 px) gives a 20 px
            // offset.
            float percent = (nodeEvent.view.getScrollX() * 1.0F) / (widthPx - nodeEvent.view.getWidth());
            int offsetScrollX = (int) (redBarPx * percent);

            View redBar = mistItem.getViewById("redBar");
            if (redBar != null) {
                redBar.setTranslationX(offsetScrollX);
            }
        }

        @Override
        public String name() {
            return "onScrollChanged";
        }
    }
}
