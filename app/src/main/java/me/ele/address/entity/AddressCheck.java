/*
 * Holds the result of an address check: a tip text and a type string. Gson fills the two fields
 * from JSON through their SerializedName keys, and Android passes the object between components as
 * a Parcelable. Each accessor, describeContents and writeToParcel first ask AndroidInstantRuntime
 * whether the static IpChange hook supports that method's key string. If it does not, the plain
 * field logic runs; if it does, the call and its arguments go to ipc$dispatch instead.
 * writeToParcel and the Parcel constructor must keep the same field order: the tip text first,
 * then the type string.
 */
package me.ele.address.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@SuppressWarnings("unused")
public class AddressCheck implements Parcelable, Serializable {
    // Hot-patch hook; when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;

    @SerializedName("addressCheckText")
    private TipText addressCheckText;

    @SerializedName("addressCheckType")
    private String addressCheckType;

    static {
        // Runs once when the class is loaded and hands fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(-264981109);
        ReportUtil.addClassCallTime(1630535278);
        ReportUtil.addClassCallTime(1028243835);
    }

    public TipText getAddressCheckText() {
        IpChange change = $ipChange;
        // With no hook, or a hook that does not support this key, the field comes back directly; a
        // dispatched result is cast, so a patch must return a TipText or null.
        if (!AndroidInstantRuntime.support(change, "105615")) {
            return addressCheckText;
        } else {
            return (TipText) change.ipc$dispatch("105615", new Object[]{this});
        }
    }

    public void setAddressCheckText(TipText addressCheckText) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105635")) {
            this.addressCheckText = addressCheckText;
        } else {
            change.ipc$dispatch("105635", new Object[]{this, addressCheckText});
        }
    }

    public String getAddressCheckType() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105622")) {
            return addressCheckType;
        } else {
            return (String) change.ipc$dispatch("105622", new Object[]{this});
        }
    }

    public void setAddressCheckType(String addressCheckType) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105648")) {
            this.addressCheckType = addressCheckType;
        } else {
            change.ipc$dispatch("105648", new Object[]{this, addressCheckType});
        }
    }

    public AddressCheck() {
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105605")) {
            // Nothing in the parcel holds file descriptors, so the contents mask is 0.
            return 0;
        } else {
            return ((Integer) change.ipc$dispatch("105605", new Object[]{this})).intValue();
        }
    }

    /**
     * Reads in the same order that writeToParcel writes. The TipText class loader is passed so the
     * nested Parcelable can be rebuilt. This constructor never goes through the hook.
     */
    protected AddressCheck(Parcel in) {
        this.addressCheckText = (TipText) in.readParcelable(TipText.class.getClassLoader());
        this.addressCheckType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105657")) {
            // A null tip text is written as a null marker, and readParcelable turns it back into
            // null.
            dest.writeParcelable(this.addressCheckText, flags);
            dest.writeString(this.addressCheckType);
        } else {
            change.ipc$dispatch("105657", new Object[]{this, dest, Integer.valueOf(flags)});
        }
    }

    /**
     * Parcel factory used by the framework. createFromParcel and newArray delegate to create and
     * createArray, so those two can be routed through the creator's own IpChange hook.
     */
    public static final Creator<AddressCheck> CREATOR = new Creator<AddressCheck>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1243774120);
            ReportUtil.addClassCallTime(-1712646186);
        }

        @Override
        public AddressCheck createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public AddressCheck[] newArray(int size) {
            return createArray(size);
        }

        public AddressCheck create(Parcel source) {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105557")) {
                return new AddressCheck(source);
            }
            return (AddressCheck) change.ipc$dispatch("105557", new Object[]{this, source});
        }

        public AddressCheck[] createArray(int size) {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105561")) {
                // Returns an array of nulls of the requested size; a negative size throws
                // NegativeArraySizeException.
                return new AddressCheck[size];
            }
            return (AddressCheck[]) change.ipc$dispatch("105561", new Object[]{this, Integer.valueOf(size)});
        }

    };

}
