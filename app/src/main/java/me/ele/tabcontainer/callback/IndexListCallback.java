package me.ele.tabcontainer.callback;

import java.util.List;

/**
 * Callback invoked when the list of tab indexes changes.
 */
public interface IndexListCallback {

    /**
     * @param tabIndexList Tab 角标列表
     * @param resetPosition 是否重置选中位置
     */
    void onIndexesChanged(List<Integer> tabIndexList, boolean resetPosition);
}
