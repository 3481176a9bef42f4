package me.ele.component.magex2.layouts;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;

import me.ele.component.magex2.container.LayoutType;
import me.ele.component.magex2.container.MagexContainer;

/**
 * Slots for TAB_VIEW_PAGER, with an app bar and no body; fields stay null until assigned.
 */
public class TabViewPagerHolder implements MagexContainer {
    public LinearLayout topLayout;
    public AppBarLayout appBarLayout;
    public FrameLayout emptyLayout;
    public LinearLayout bottomLayout;

    @Override
    public LayoutType getLayoutType() {
        return LayoutType.TAB_VIEW_PAGER;
    }
}
