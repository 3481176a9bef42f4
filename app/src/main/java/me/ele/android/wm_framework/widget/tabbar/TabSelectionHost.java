/*
 * A host that also stores the selected tab; WMTabbar treats -1 as nothing stored.
 */
package me.ele.android.wm_framework.widget.tabbar;

public interface TabSelectionHost extends ViewPagerHost {

     void setSelectedIndex(int index);

     int getSelectedIndex();
}
