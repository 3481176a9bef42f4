/*
 * Provides a section's content as a list holding one cell from the subclass's createCell().
 * createCell() is called again on every getContentCells() request, so each call returns a new
 * one-element ArrayList with a newly created cell.
 */
package me.ele.newretail.gate.marketshoplist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;

public abstract class AbstractCellListSection extends StatefulCellAgent {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1768369468);
    }

    public abstract Section createCell();

    @Override
    public ArrayList<Section> getContentCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18523")) {
            return (ArrayList) ipChange.ipc$dispatch("18523", new Object[]{this});
        }
        ArrayList<Section> arrayList = new ArrayList<>();
        arrayList.add(createCell());
        return arrayList;
    }
}
