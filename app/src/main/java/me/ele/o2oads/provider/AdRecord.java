/*
 * Holds one ad entry: its data with pid, source, timestamp and a validity flag, all in public
 * fields with no checks.
 */
package me.ele.o2oads.provider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AdRecord<T> {
    private static transient IpChange $ipChange;

    public boolean valid;
    public long timestamp;
    public String pid;
    public String source;
    public T data;

    @Override
    public String toString() {


        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31755")) {
            return (String) ipChange.ipc$dispatch("31755", new Object[]{this});
        }

        // Prints the fields in declaration order, for example {true, 1500, p1, net, null} when
        // data is null.
        return "{" + valid +
                ", " + timestamp +
                ", " + pid +
                ", " + source +
                ", " + data +
                "}";
    }
}
