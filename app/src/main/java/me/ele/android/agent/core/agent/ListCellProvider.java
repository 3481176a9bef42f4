/*
 * Reduces the content part of a stateful provider to exactly one section, which comes from
 * createCell.
 */
package me.ele.android.agent.core.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;

public abstract class ListCellProvider extends StatefulCellProvider {
    private static transient IpChange $ipChange;

    /**
     * A new list is built on every call; if createCell returns null the list still holds one null
     * element, and buildCells adds it because the list is not empty.
     */
    @Override
    public ArrayList<Section> getContentCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168649")) {
            return (ArrayList) change.ipc$dispatch("168649", new Object[]{this});
        }
        ArrayList<Section> cells = new ArrayList<>();
        cells.add(createCell());
        return cells;
    }

    public abstract Section createCell();
}
