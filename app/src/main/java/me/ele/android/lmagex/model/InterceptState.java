/*
 * Holds one serializable intercepted flag, false until set; each accessor first hands the call to
 * $ipChange when AndroidInstantRuntime supports its id, and otherwise reads or writes the field.
 */
package me.ele.android.lmagex.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class InterceptState implements Serializable {
    private static transient IpChange $ipChange;

    private boolean isIntecepted;

    /**
     * Returns this so the setter can be chained, e.g. new
     * InterceptState().setIntecepted(true).isIntecepted() yields true.
     */
    public InterceptState setIntecepted(boolean intecepted) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64014")) {
            return (InterceptState) change.ipc$dispatch("64014", new Object[]{this, intecepted});
        }
        isIntecepted = intecepted;
        return this;
    }

    public boolean isIntecepted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64005")) {
            return ((Boolean) change.ipc$dispatch("64005", new Object[]{this})).booleanValue();
        }
        return isIntecepted;
    }
}
