/*
 * Gives callers access to the ViewPager that a component holds.
 */
package me.ele.android.wm_framework.widget.tabbar;

import androidx.viewpager.widget.ViewPager;

public interface ViewPagerProvider {

    ViewPager getViewPager();
}
