package me.ele.android.agent.core.cell;

import android.view.View;

/**
 * Lookup of slot views, and binding of component views to cells.
 */
public interface CellViewProvider {
    /**
     * 根据 slot id 查找 view
     */
    View findView(String slotId);

    /**
     * 将组件 view 绑定到 cell
     */
    void attachView(CellDescriptor descriptor, View cellView);
}
