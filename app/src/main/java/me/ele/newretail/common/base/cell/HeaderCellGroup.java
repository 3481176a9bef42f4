/*
 * A cell-list provider whose two factory methods first offer each call to a runtime hook and
 * otherwise build nothing. With no hook, it yields an empty section list and a null single cell.
 */
package me.ele.newretail.common.base.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;

public class HeaderCellGroup extends CellListProvider {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2080485185);
    }

    @Override
    public ArrayList<Section> createCells() {
        IpChange change = $ipChange;
        // When the runtime accepts the change object for this method id, the call and its result
        // go to that object, and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "19870")) {
            return (ArrayList) change.ipc$dispatch("19870", new Object[]{this});
        }
        // The fallback is a fresh, empty list, so callers get no sections rather than null.
        return new ArrayList<>();
    }

    @Override
    public Section createCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19889")) {
            return (Section) change.ipc$dispatch("19889", new Object[]{this});
        }
        // Without the hook, no cell is produced, so callers must handle null.
        return null;
    }
}
