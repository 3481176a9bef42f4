/*
 * Plain value object holding a numeric address id, an address key string and an AddressStatus.
 * Each getter and setter reads or writes its field directly unless a patch is registered for that
 * method's key.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.placeorder.biz.model.address.AddressStatus;

public class AddressSelection {
    /**
     * Null until setAddressKey is called.
     */
    private String addressKey;
    /**
     * Null until setAddressStatus is called.
     */
    private AddressStatus addressStatus;
    /**
     * Starts at 0, so getAddressId returns 0 until setAddressId is called.
     */
    private long addressId = 0;
    private static transient IpChange $ipChange;

    public long getAddressId() {
        IpChange instantPatch = $ipChange;
        return !AndroidInstantRuntime.support(instantPatch, "31876") ? this.addressId : ((Long) instantPatch.ipc$dispatch("31876", new Object[]{this})).longValue();
    }

    /**
     * The setters check for a patch first and write the field only when none is registered. The
     * value is stored as given, with no validation.
     */
    public void setAddressId(long j) {
        IpChange instantPatch = $ipChange;
        if (!AndroidInstantRuntime.support(instantPatch, "31888")) {
            this.addressId = j;
        } else {
            instantPatch.ipc$dispatch("31888", new Object[]{this, new Long(j)});
        }
    }

    public String getAddressKey() {
        IpChange instantPatch = $ipChange;
        return !AndroidInstantRuntime.support(instantPatch, "31885") ? this.addressKey : (String) instantPatch.ipc$dispatch("31885", new Object[]{this});
    }

    public void setAddressKey(String str) {
        IpChange instantPatch = $ipChange;
        if (!AndroidInstantRuntime.support(instantPatch, "31896")) {
            this.addressKey = str;
        } else {
            instantPatch.ipc$dispatch("31896", new Object[]{this, str});
        }
    }

    public AddressStatus getAddressStatus() {
        IpChange instantPatch = $ipChange;
        return !AndroidInstantRuntime.support(instantPatch, "31881") ? this.addressStatus : (AddressStatus) instantPatch.ipc$dispatch("31881", new Object[]{this});
    }

    public void setAddressStatus(AddressStatus addressStatus) {
        IpChange instantPatch = $ipChange;
        if (!AndroidInstantRuntime.support(instantPatch, "31893")) {
            this.addressStatus = addressStatus;
        } else {
            instantPatch.ipc$dispatch("31893", new Object[]{this, addressStatus});
        }
    }
}
