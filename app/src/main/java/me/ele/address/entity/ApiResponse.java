/*
 * Models a JSON API response envelope for Gson: an api name, a version string v, a ret list of
 * strings and a data payload. The nested ResponseData2 carries that payload, an address-correction
 * popup and an updated DeliverAddress. Callers reach these by calling getData() and then its
 * getters. Any level can be null when the JSON lacks the key, because Gson leaves unmatched fields
 * unset. As in AddressCheck, each accessor checks its class's static IpChange hook for a key
 * string, then either uses the field or forwards the call and its arguments to ipc$dispatch.
 */
package me.ele.address.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

import me.ele.service.booking.model.DeliverAddress;

/**
 * Only Serializable, not Parcelable. The static hook is never part of the serialized state,
 * because static fields are not serialized.
 */
public class ApiResponse implements Serializable {
    // Hot-patch hook; when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;
    @SerializedName("api")
    private String api;
    @SerializedName("data")
    private ResponseData2 data;
    @SerializedName("v")
    private String v;
    /**
     * The setter stores the caller's list and the getter returns that same reference, so changes
     * to the returned list change this response.
     */
    @SerializedName("ret")
    private List<String> ret;

    static {
        ReportUtil.addClassCallTime(351145153);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getApi() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105569")) {
            return api;
        } else {
            return (String) change.ipc$dispatch("105569", new Object[]{this});
        }
    }

    public void setApi(String api) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105596")) {
            this.api = api;
        } else {
            change.ipc$dispatch("105596", new Object[]{this, api});
        }
    }

    public ResponseData2 getData() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105576")) {
            return data;
        } else {
            return (ResponseData2) change.ipc$dispatch("105576", new Object[]{this});
        }
    }

    public void setData(ResponseData2 data) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105599")) {
            this.data = data;
        } else {
            change.ipc$dispatch("105599", new Object[]{this, data});
        }
    }

    public String getV() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105587")) {
            return v;
        } else {
            return (String) change.ipc$dispatch("105587", new Object[]{this});
        }
    }

    public void setV(String v) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105612")) {
            this.v = v;
        } else {
            change.ipc$dispatch("105612", new Object[]{this, v});
        }
    }

    public List<String> getRet() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105582")) {
            return ret;
        } else {
            // The cast to List<String> is unchecked, so element types are checked only when
            // elements are read as String.
            return (List<String>) change.ipc$dispatch("105582", new Object[]{this});
        }
    }

    public void setRet(List<String> ret) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105607")) {
            this.ret = ret;
        } else {
            change.ipc$dispatch("105607", new Object[]{this, ret});
        }
    }

    /**
     * Static nested class, so Gson can create it without an enclosing ApiResponse. It has its own
     * IpChange hook, separate from the outer class's hook.
     */
    public static class ResponseData2 implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("addressCorrectPopup")
        private AddressCorrectPopup addressCorrectPopup;
        @SerializedName("updatedAddress")
        private DeliverAddress updatedAddress;

        static {
            ReportUtil.addClassCallTime(2073186077);
            ReportUtil.addClassCallTime(1028243835);
        }

        public AddressCorrectPopup getAddressCorrectPopup() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105623")) {
                return addressCorrectPopup;
            } else {
                // The dispatched result is cast, so a supporting patch must return an
                // AddressCorrectPopup or null.
                return (AddressCorrectPopup) change.ipc$dispatch("105623", new Object[]{this});
            }
        }

        public void setAddressCorrectPopup(AddressCorrectPopup addressCorrectPopup) {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105638")) {
                this.addressCorrectPopup = addressCorrectPopup;
            } else {
                change.ipc$dispatch("105638", new Object[]{this, addressCorrectPopup});
            }
        }

        /**
         * Returns the address Gson parsed under the updatedAddress key, or null when the key was
         * absent or never set.
         */
        public DeliverAddress getUpdatedAddress() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105631")) {
                return updatedAddress;
            } else {
                return (DeliverAddress) change.ipc$dispatch("105631", new Object[]{this});
            }
        }

        public void setUpdatedAddress(DeliverAddress updatedAddress) {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105650")) {
                // Replaces the stored reference; passing null clears it.
                this.updatedAddress = updatedAddress;
            } else {
                change.ipc$dispatch("105650", new Object[]{this, updatedAddress});
            }
        }
    }
}
