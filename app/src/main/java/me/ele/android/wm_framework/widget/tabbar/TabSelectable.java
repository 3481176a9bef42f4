package me.ele.android.wm_framework.widget.tabbar;

/**
 * Context-side contract read by WMTabbar. getCurrentTabIndex returning -1 lets the configured
 * selectedIndex apply.
 */
public interface TabSelectable extends ViewPagerHost {

    /**
     * 选择特定的tab
     *
     * @param index tab位置
     */
    void selectTab(int index);

    /**
     * 获取当前选中的Tab
     */
    int getCurrentTabIndex();
}
