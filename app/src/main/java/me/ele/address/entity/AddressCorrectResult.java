/*
 * Holds the response of an address-correction request: a popup description and an updated delivery
 * address, filled by Gson from the JSON keys named in the annotations. Each getter and setter
 * first asks AndroidInstantRuntime whether its string key is supported and, if so, hands the call
 * to the shared hook instead of touching the field.
 */
package me.ele.address.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.service.booking.model.DeliverAddress;

public class AddressCorrectResult implements Serializable {

    /**
     * Static, so one hook is shared by every instance and is never written out with an instance's
     * serialized fields.
     */
    private static transient IpChange $ipChange;

    /**
     * Gson fills this from the key "addressCorrectPopup", not from the field name.
     */
    @SerializedName("addressCorrectPopup")
    private CorrectPopup correct;
    @SerializedName("updatedAddress")
    private DeliverAddress address;

    public CorrectPopup getCorrect() {
        IpChange ipChange = $ipChange;
        // When supported, the hook's result is returned with this as its first argument, and the
        // field is not read.
        if (AndroidInstantRuntime.support(ipChange, "118432")) {
            return (CorrectPopup) ipChange.ipc$dispatch("118432", new Object[]{this});
        }
        return this.correct;
    }

    public void setCorrect(CorrectPopup correct2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118441")) {
            ipChange.ipc$dispatch("118441", new Object[]{this, correct2});
            // Returning here keeps the field from also being assigned after the hook has handled
            // the call.
            return;
        }
        this.correct = correct2;
    }

    public DeliverAddress getAddress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118428")) {
            return (DeliverAddress) ipChange.ipc$dispatch("118428", new Object[]{this});
        }
        return this.address;
    }

    public void setAddress(DeliverAddress address2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118436")) {
            ipChange.ipc$dispatch("118436", new Object[]{this, address2});
            return;
        }
        this.address = address2;
    }
}
