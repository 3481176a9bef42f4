/*
 * Holds an address string, an inaccuracy flag and an optional name as a serializable value. The
 * fields are set only by the constructors and read through getters that first offer each call to
 * an installed hot-patch.
 */
package me.ele.service.poi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AddressHint implements Serializable {
    private static transient IpChange $ipChange;
    private String address;
    private boolean inaccurate;
    private String name;

    static {
        ReportUtil.addClassCallTime(-591767075);
        ReportUtil.addClassCallTime(1028243835);
    }

    public AddressHint(String address, boolean inaccurate, String name) {
        this.address = address;
        this.inaccurate = inaccurate;
        this.name = name;
    }

    /**
     * The two-argument form leaves name null, so getName returns null for hints built this way.
     */
    public AddressHint(String address, boolean inaccurate) {
        this.address = address;
        this.inaccurate = inaccurate;
    }

    public String getAddress() {
        IpChange change = $ipChange;
        // When the patch runtime supports this key, the patched result is returned and the field
        // is skipped; the other getters follow the same pattern under their own keys.
        if (AndroidInstantRuntime.support(change, "106941")) {
            return (String) change.ipc$dispatch("106941", new Object[]{this});
        }
        return address;
    }

    public boolean isInaccurate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106952")) {
            return (Boolean) change.ipc$dispatch("106952", new Object[]{this});
        }
        return inaccurate;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106945")) {
            return (String) change.ipc$dispatch("106945", new Object[]{this});
        }
        return name;
    }

}
