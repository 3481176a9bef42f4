/*
 * Lets a host expose its ViewPager plus a selected tab index that can be read and set.
 */
package me.ele.android.wm_framework.widget.tabbar;

public interface PagerSelectionHost extends ViewPagerProvider{

    int getSelectedIndex();

    void setSelectedIndex(int index);
}
