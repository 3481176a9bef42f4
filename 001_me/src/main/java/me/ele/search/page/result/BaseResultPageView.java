/*
 * Abstract sticky item that creates a root container covering the whole screen, filled with the
 * shared result-page background color, and reports one fixed config string for every instance.
 */
package me.ele.search.page.result;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.base.utils.ScreenUtil2;
import me.ele.search.newsearch.view.OffsetStickyItem;

public abstract class BaseResultPageView implements OffsetStickyItem {

    @Override
    public View createView(ViewGroup parentView) {
        FrameLayout create = new FrameLayout(parentView.getContext());
        create.setBackgroundColor(SearchResultBackgrounds.commonBackgroundColor);
        // The size is read from the screen once, when the view is created, so the container does
        // not follow later screen-size changes unless it is created again.
        create.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil2.getScreenWidth(), ScreenUtil2.getScreenHeight()));
        return create;
    }

    @Override
    public String getConfig() {
        // Every instance returns this same string, so a subclass must override the method to use a
        // different anchoring.
        return "dynamicAnchor|top:0|left:0,left:0|top:0,default&stickTop,listBg";
    }
}
