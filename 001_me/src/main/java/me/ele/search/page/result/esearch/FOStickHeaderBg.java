/*
 * Sticky item providing a background view placed in the header area. The view is filled with the
 * common background color and starts fully transparent. createView sizes it to the screen width
 * and half the screen height and returns the same instance on every call. The field is public so
 * that its alpha can be changed from outside.
 */
package me.ele.search.page.result.esearch;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.base.utils.ScreenUtil2;
import me.ele.search.newsearch.view.StickyItem;
import me.ele.search.page.result.SearchResultBackgrounds;

/**
 * @description 跟header一样位置的背景，高度为屏幕高度的一半
 */
public class FOStickHeaderBg implements StickyItem {
    public FrameLayout headerBackground;

    public FOStickHeaderBg(Context context) {
        headerBackground = new FrameLayout(context);
        headerBackground.setBackground(new ColorDrawable(SearchResultBackgrounds.commonBackgroundColor));

        // Alpha 0 keeps it invisible until its alpha is changed through the public field.
        headerBackground.setAlpha(0);
    }

    @Override
    public View createView(ViewGroup parent) {
        // The height is half the screen height by integer division; a 2400px screen gives 1200px.
        ViewGroup.LayoutParams p1 = new ViewGroup.LayoutParams(ScreenUtil2.getScreenWidth(), ScreenUtil2.getScreenHeight() / 2);
        headerBackground.setLayoutParams(p1);
        return headerBackground;
    }

    @Override
    public String getConfig() {
        return "lastSticky|bottom:0|left:0,bottom:0|left:0,default,模拟xsearch放在header区域的背景";
    }
}
