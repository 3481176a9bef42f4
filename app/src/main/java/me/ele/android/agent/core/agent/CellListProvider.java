/*
 * Adapts StatefulAgent for agents with a single section: createCells wraps the createCell result
 * in a one-element list for buildCells to use.
 */
package me.ele.android.agent.core.agent;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;

public abstract class CellListProvider extends StatefulAgent {
    static {
        ReportUtil.addClassCallTime(121731666);
    }

    @Override
    public ArrayList<Section> createCells() {
        ArrayList<Section> result = new ArrayList<>();
        result.add(createCell());
        return result;
    }

    public abstract Section createCell();
}
