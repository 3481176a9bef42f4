/*
 * Holds a Gson-mapped address search response: addresses that can be delivered to, addresses that
 * cannot, styled tip entries, and a trace id. Every accessor follows the same pattern: when
 * AndroidInstantRuntime reports that $ipChange supports the accessor's key, the call is forwarded
 * to ipc$dispatch and its result is returned. Otherwise the field is used directly. Getters hand
 * back the stored list reference itself, and setters store the caller's list without copying it.
 * Changes made through either side are therefore visible to the other.
 */
package me.ele.address.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.service.booking.model.DeliverAddress;

public class AddressSearchResult implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Gson leaves this null when the response omits "addressList", so callers must handle null as
     * well as an empty list.
     */
    @SerializedName("addressList")
    private List<DeliverAddress> mAddressList;

    @SerializedName("tipsInfo")
    private List<CheckTextStyle> mTextList;

    /**
     * Kept apart from mAddressList so deliverable and undeliverable results can be shown
     * separately. Like the other lists, it is null when the key is absent.
     */
    @SerializedName("undeliverableAddressList")
    private List<DeliverAddress> mUnableAddressList;
    /**
     * It has no SerializedName, so under Gson's default naming it maps to the JSON key "traceId"
     * itself.
     */
    private String traceId;

    public List<DeliverAddress> getAddressList() {
        if (AndroidInstantRuntime.support($ipChange, "89843")) {
            // The dispatched result is cast to a raw List, so its element type is not checked
            // here. A wrong element type only fails later, when an element is read as
            // DeliverAddress.
            return (List) $ipChange.ipc$dispatch("89843", new Object[]{this});
        }
        return this.mAddressList;
    }

    public void setAddressList(List<DeliverAddress> list) {
        if (AndroidInstantRuntime.support($ipChange, "89870")) {
            $ipChange.ipc$dispatch("89870", new Object[]{this, list});
        } else {
            this.mAddressList = list;
        }
    }

    public List<DeliverAddress> getUnableAddressList() {
        if (AndroidInstantRuntime.support($ipChange, "89861")) {
            return (List) $ipChange.ipc$dispatch("89861", new Object[]{this});
        }
        return this.mUnableAddressList;
    }

    public void setUnableAddressList(List<DeliverAddress> list) {
        if (AndroidInstantRuntime.support($ipChange, "89896")) {
            $ipChange.ipc$dispatch("89896", new Object[]{this, list});
        } else {
            this.mUnableAddressList = list;
        }
    }

    public List<CheckTextStyle> getTextList() {
        if (AndroidInstantRuntime.support($ipChange, "89851")) {
            return (List) $ipChange.ipc$dispatch("89851", new Object[]{this});
        }
        return this.mTextList;
    }

    public void setTextList(List<CheckTextStyle> list) {
        if (AndroidInstantRuntime.support($ipChange, "89878")) {
            $ipChange.ipc$dispatch("89878", new Object[]{this, list});
        } else {
            this.mTextList = list;
        }
    }

    public String getTraceId() {
        if (AndroidInstantRuntime.support($ipChange, "89855")) {
            return (String) $ipChange.ipc$dispatch("89855", new Object[]{this});
        }
        return this.traceId;
    }

    public void setTraceId(String str) {
        if (AndroidInstantRuntime.support($ipChange, "89887")) {
            $ipChange.ipc$dispatch("89887", new Object[]{this, str});
        } else {
            this.traceId = str;
        }
    }
}
