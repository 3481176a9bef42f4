/*
 * Groups the top layout, AppBarLayout, emptyLayout and bottom layout of a tabbed page and reports
 * LayoutType.TAB_VIEW_PAGER; the public fields stay null until a caller assigns them.
 */
package me.ele.component.magex2.layouts;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;

import me.ele.component.magex2.layout.LayoutType;
import me.ele.component.magex2.layout.LayoutTypeProvider;

public class TabViewPagerHolder implements LayoutTypeProvider {
    public LinearLayout topLayout;
    public AppBarLayout appBarLayout;
    public FrameLayout emptyLayout;
    public LinearLayout bottomLayout;

    @Override
    public LayoutType getLayoutType() {
        return LayoutType.TAB_VIEW_PAGER;
    }
}
