/*
 * CellContainer of CellViewModel children that also holds a separate CellModel list, items2, and
 * exposes a binding hook for CellListViewHolder rows.
 */
package me.ele.android.agent.core.list;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.android.agent.core.recyclerview.CellListViewHolder;

public class CellListAgent extends CellContainer<me.ele.android.agent.core.list.CellViewModel> {
    private transient static IpChange $ipChange;

    ArrayList<me.ele.android.agent.core.list.CellModel> items2 = new ArrayList<>();

    /**
     * Forwards to $ipChange only when the runtime supports this id, and leaves the holder
     * untouched otherwise.
     */
    public void onBindViewHolder(@NonNull CellListViewHolder holder, int position) {
        if (AndroidInstantRuntime.support($ipChange, "134420")) {
            $ipChange.ipc$dispatch("134420", new Object[]{this, holder, Integer.valueOf(position)});
        }
    }

}
