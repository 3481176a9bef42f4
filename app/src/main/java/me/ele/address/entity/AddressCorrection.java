/*
 * Holds a Gson-mapped pairing of an updated delivery address with the correction popup sent
 * alongside it. Each accessor first asks AndroidInstantRuntime whether $ipChange supports its key;
 * if so, the call goes to ipc$dispatch with the receiver and any argument, and the field is
 * neither read nor written. Otherwise the field is read or assigned directly.
 */
package me.ele.address.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.service.booking.model.DeliverAddress;

public class AddressCorrection implements Serializable {
    /**
     * Dispatch hook checked by every accessor; being static and transient, it is never part of the
     * serialized object.
     */
    private static transient IpChange $ipChange;

    /**
     * The JSON key "updatedAddress" fills this field, so the Java name differs from the wire name.
     */
    @SerializedName("updatedAddress")
    private DeliverAddress address;

    @SerializedName("addressCorrectPopup")
    private CorrectPopup correct;

    public CorrectPopup getCorrect() {
        if (AndroidInstantRuntime.support($ipChange, "89795")) {
            return (CorrectPopup) $ipChange.ipc$dispatch("89795", new Object[]{this});
        }
        return this.correct;
    }

    /**
     * When the hook handles this key, the assignment below is skipped, so the field keeps its
     * previous value unless the hook sets it.
     */
    public void setCorrect(CorrectPopup correctPopup) {
        if (AndroidInstantRuntime.support($ipChange, "89811")) {
            $ipChange.ipc$dispatch("89811", new Object[]{this, correctPopup});
        } else {
            this.correct = correctPopup;
        }
    }

    public DeliverAddress getAddress() {
        if (AndroidInstantRuntime.support($ipChange, "89785")) {
            return (DeliverAddress) $ipChange.ipc$dispatch("89785", new Object[]{this});
        }
        return this.address;
    }

    public void setAddress(DeliverAddress deliverAddress) {
        if (AndroidInstantRuntime.support($ipChange, "89805")) {
            $ipChange.ipc$dispatch("89805", new Object[]{this, deliverAddress});
        } else {
            this.address = deliverAddress;
        }
    }
}
