/*
 * A minimal agent that contributes nothing of its own: no content cells, no header cell and no
 * cell adapter. The first two methods pass the call to the static hook when it supports their key.
 * Otherwise they fall back to an empty list and null.
 */
package me.ele.newretail.common.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.android.agent.core.manager.BaseAgent;

public class CellAgent extends BaseAgent {
    /**
     * Each hooked method copies this into a local once, so the support check and the dispatch use
     * the same reference.
     */
    private static transient IpChange $ipChange;

    @Override
    public ArrayList<Section> getContentCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4735")) {
            return (ArrayList<Section>) ipChange.ipc$dispatch("4735", new Object[]{this});
        }
        // A new empty list is built on each call, so a caller that adds to it leaves other calls
        // unaffected.
        return new ArrayList<>();
    }

    @Override
    public SingleCellSection getHeaderCell() {
        IpChange ipChange = $ipChange;
        // Without a supporting hook the agent has no header, so callers get null and must handle
        // it.
        return AndroidInstantRuntime.support(ipChange, "4744") ? (SingleCellSection) ipChange.ipc$dispatch("4744", new Object[]{this}) : null;
    }

    /**
     * Never asked for: getContentCells above supplies the (empty) content itself.
     */
    @Override
    public Section getCellAdapter() {
        return null;
    }
}
