/*
 * Lets a stateful agent supply a single content cell: createCells wraps createCell's result in a
 * new one-element list, which StatefulAgent.buildCells adds in its content states.
 */
package me.ele.android.agent.core.agent;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.CellAdapter;

public abstract class CellListProvider extends StatefulAgent {
    static {
        ReportUtil.addClassCallTime(121731666);
    }

    @Override
    public ArrayList<CellAdapter> createCells() {
        ArrayList<CellAdapter> result = new ArrayList<>();
        result.add(createCell());
        return result;
    }

    public abstract CellAdapter createCell();
}
