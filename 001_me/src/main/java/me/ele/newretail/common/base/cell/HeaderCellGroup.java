/*
 * A cell provider that contributes no cells: createCells returns a fresh empty list and createCell
 * returns null, unless the $ipChange dispatcher answers the call first.
 */
package me.ele.newretail.common.base.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.cell.CellAdapter;

public class HeaderCellGroup extends CellListProvider {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2080485185);
    }

    @Override
    public ArrayList<CellAdapter> createCells() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support accepts the change object for this id, ipc$dispatch
        // supplies the result and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "19870")) {
            return (ArrayList) change.ipc$dispatch("19870", new Object[]{this});
        }
        return new ArrayList<>();
    }

    @Override
    public CellAdapter createCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19889")) {
            return (CellAdapter) change.ipc$dispatch("19889", new Object[]{this});
        }
        return null;
    }
}
