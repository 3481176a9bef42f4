/*
 * Holds a delivery address, optionally paired with a note; both are set only by the constructors
 * and read back through two getters. Each getter first asks the instant runtime whether $ipChange
 * handles its call id, and if so returns the dispatched result instead of the field.
 */
package me.ele.service.booking.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.booking.model.DeliverAddress;

public class AddressNoteHolder {
    private DeliverAddress address;
    private String note;
    private static transient IpChange $ipChange;

    static {
         ReportUtil.addClassCallTime(-54007722);
    }

    /**
     * Leaves note null, so getNote returns null for holders built this way.
     */
    public AddressNoteHolder(DeliverAddress deliverAddress) {
        this.address = deliverAddress;
    }

    public AddressNoteHolder(DeliverAddress address, String note) {
        this.address = address;
        this.note = note;
    }

    public DeliverAddress getAddress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106893")) {
            return (DeliverAddress) ipChange.ipc$dispatch("106893", new Object[]{this});
        } else {
            return address;
        }
    }

    public String getNote() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106903")) {
            return (String) ipChange.ipc$dispatch("106903", new Object[]{this});
        } else {
            return note;
        }
    }
}
