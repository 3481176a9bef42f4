/*
 * Leaf of the node tree: Section holds Cell2 items, and each cell must locate a CellView by tag
 * and bind a cell into a view. Both title lookups return null here unless a subclass overrides
 * them.
 */
package me.ele.android.agent.core.node;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class Cell2 extends Node2 {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(839316482);
    }

    public abstract void bindView(Cell2 cell, CellView view);

    public abstract CellView findView(String tag);

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120123")) {
            return (String) change.ipc$dispatch("120123", new Object[]{this});
        }


        return null;
    }

    /**
     * The index is neither checked nor used here; this default returns null for every index.
     */
    public String getTitleAt(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120130")) {
            return (String) change.ipc$dispatch("120130", new Object[]{this, Integer.valueOf(index)});
        }


        return null;
    }
}
