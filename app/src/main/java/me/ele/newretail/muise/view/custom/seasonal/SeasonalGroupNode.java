/*
 * Child group that SeasonalNode uses to hold its children; calculateStickyHeight returns false
 * unless the instant runtime supports key "11778", in which case $ipChange answers instead.
 */
package me.ele.newretail.muise.view.custom.seasonal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class SeasonalGroupNode extends StickyNodeGroup {
    private static transient IpChange $ipChange;

    public SeasonalGroupNode(int instanceId) {
        super(instanceId);
    }

    @Override
    public boolean calculateStickyHeight() {
        if (AndroidInstantRuntime.support($ipChange, "11778")) {
            return (Boolean) $ipChange.ipc$dispatch("11778", new Object[]{this});
        } else {
            return false;
        }
    }
}
