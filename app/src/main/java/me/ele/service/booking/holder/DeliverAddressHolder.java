package me.ele.service.booking.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressHolder {
    private DeliverAddress address;
    private static transient IpChange $ipChange;

    static {
         ReportUtil.addClassCallTime(857201117);
    }

    public DeliverAddressHolder(DeliverAddress address) {
        this.address = address;
    }

    public DeliverAddress getAddress() {
        IpChange ipChange = $ipChange;
        // If $ipChange supports this id, ipc$dispatch receives this as its only argument and its
        // result is cast back; otherwise the stored field is returned.
        if (AndroidInstantRuntime.support(ipChange, "106894")) {
            return (DeliverAddress) ipChange.ipc$dispatch("106894", new Object[]{this});
        } else {
            return address;
        }
    }
}
