/*
 * Sticky item that shows the state holder's root layout, which holds the floating buttons, inside
 * a FrameLayout as wide as the screen. The constructor detaches that layout from any earlier
 * parent so that createView can add it to the new frame.
 */
package me.ele.search.page.result.esearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import me.ele.base.utils.ScreenUtil2;
import me.ele.search.XSearchActivity;
import me.ele.search.newsearch.view.StickyItem;
import me.ele.search.xsearch.SearchRightPanel;

/**
 * @description 悬浮按钮
 */
public class FOGlobalButton implements StickyItem {
    private final SearchRightPanel layoutHolder;
    private final Context context;

    public FOGlobalButton(Context context) {
        this.context = context;
        // The context must be an XSearchActivity; any other context makes this cast throw.
        this.layoutHolder = ((XSearchActivity) context).getStateHolder();
        LinearLayout linearLayout = layoutHolder.getRootLayout();
        // A view can have only one parent, and addView in createView would throw if the layout
        // were still attached elsewhere.
        if (linearLayout.getParent() != null) {
            ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.addView(layoutHolder.getRootLayout());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil2.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return frameLayout;
    }

    @Override
    public String getConfig() {
        // The bottom offset is 12dp converted to pixels at the moment the config is read.
        return "root|bottom:" + ScreenUtil2.dpToPx(12.0F) + "|right:0,bottom:0|right:0,default,悬浮按钮,999";
    }
}
