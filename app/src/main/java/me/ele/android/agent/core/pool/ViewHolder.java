/*
 * Pool entry that pairs an int position with a CellAdapter.CellViewHolder.
 * RecycledViewPool.release reads getPosition() as its bucket key. The position therefore decides
 * which bucket the holder lands in and which acquire call returns it.
 */
package me.ele.android.agent.core.pool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.agent.core.cell.CellAdapter;

public class ViewHolder {
    private static transient IpChange $ipChange;
    public int position;
    public CellAdapter.CellViewHolder cell;

    static {
        ReportUtil.addClassCallTime(102939363);
    }

    public int getPosition() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119906") ? ((Integer) ipChange.ipc$dispatch("119906", new Object[]{this})).intValue() : this.position;
    }
}
