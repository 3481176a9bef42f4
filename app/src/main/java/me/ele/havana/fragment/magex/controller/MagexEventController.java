/*
 * Measures the status-bar and navigation-bar heights in dp as a safe area, stores it under
 * "screen", and puts that object into each initial template state this controller fills.
 */
package me.ele.havana.fragment.magex.controller;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.mist.ItemController;

public class MagexEventController extends ItemController {
    /**
     * Built once in the constructor, and the same object is put into each state passed to
     * initialState.
     */
    protected TemplateObject mScreen = new TemplateObject();

    public MagexEventController(MistItem mistItem) {
        super(mistItem);

        TemplateObject safeArea = new TemplateObject();
        // Before Lollipop the top inset is taken as zero rather than the status-bar height.
        safeArea.put("top", ScreenUtil2.pxToDp(AppUtils2.isAtLeastLollipop() ? ScreenUtil2.getStatusBarHeight() : 0));
        safeArea.put("bottom", ScreenUtil2.pxToDp(ScreenUtil2.getNavigationBarHeight()));
        mScreen.put("safeArea", safeArea);
    }

    @Override
    public void initialState(TemplateObject state) {
        state.put("screen", mScreen);
    }
}
