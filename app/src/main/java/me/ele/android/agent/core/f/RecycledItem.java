/*
 * Bundles a Section.ViewHolder2 cell with an integer view type, both held in public mutable fields
 * with no validation.
 */
package me.ele.android.agent.core.f;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.cell.Section;

public class RecycledItem {
    private static transient IpChange $ipChange;

    public Section.ViewHolder2 cell;
    public int viewType;

    public int getViewType() {
        IpChange change = $ipChange;
        // When the runtime supports key 134373, the IpChange hook supplies the result instead of
        // the field.
        if (AndroidInstantRuntime.support(change, "134373")) {
            return (Integer) change.ipc$dispatch("134373", new Object[]{this});
        }

        return viewType;
    }
}
