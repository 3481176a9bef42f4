/*
 * A list cell provider that supplies no content: getContentCells returns a new empty list and
 * createCell returns null. The exception is when AndroidInstantRuntime.support accepts a method's
 * id for the static $ipChange hook; the call then goes to ipc$dispatch instead.
 */
package me.ele.homepage.view.component;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.ListCellProvider;
import me.ele.android.agent.core.cell.Section;

public class AtmosphereComponent extends ListCellProvider {

    private static transient IpChange $ipChange;

    @Override
    public ArrayList<Section> getContentCells() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48169") ? (ArrayList) ipChange.ipc$dispatch("48169", new Object[]{this}) : new ArrayList<>();
    }

    @Override
    public Section createCell() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48175") ? (Section) ipChange.ipc$dispatch("48175", new Object[]{this}) : null;
    }
}
