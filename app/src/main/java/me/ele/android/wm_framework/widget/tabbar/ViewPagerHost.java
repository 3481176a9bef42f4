package me.ele.android.wm_framework.widget.tabbar;

import androidx.viewpager.widget.ViewPager;

/** A page that holds the ViewPager a tab bar drives. */
public interface ViewPagerHost {

    ViewPager getViewPager();
}
