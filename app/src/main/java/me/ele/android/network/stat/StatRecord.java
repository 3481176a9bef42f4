/*
 * The base class for stat records; AppMonitorReporter calls beforeCommit after registering the
 * record's class and before reading its fields.
 */
package me.ele.android.network.stat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public abstract class StatRecord implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * Returns true here; a subclass can override it to veto a record by returning false, or to
     * fill fields just before they are read.
     */
    public boolean beforeCommit() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "166447") ? ((Boolean) ipChange.ipc$dispatch("166447", new Object[]{this})).booleanValue() : true;
    }
}
