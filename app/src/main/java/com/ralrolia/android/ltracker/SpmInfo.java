/*
 * Holds seven tracking values (six strings and a Bundle of trace parameters) as a Parcelable, so
 * they can be passed through a Parcel. An instance is built either from the seven values directly
 * or by reading them back from a Parcel through CREATOR. writeToParcel writes the fields in the
 * same order the Parcel constructor reads them. No setters exist, so the fields are assigned only
 * in the constructors. Each method with a hook check first tests the static $ipChange and forwards
 * the call to it when it is set.
 */
package com.ralrolia.android.ltracker;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpmInfo implements Parcelable {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(298307585);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * Android's Parcel finds this static field by its name, CREATOR, to rebuild SpmInfo objects.
     * createFromParcel hands off to the Parcel constructor.
     */
    public static final Parcelable.Creator<SpmInfo> CREATOR = new Parcelable.Creator<SpmInfo>() {
        public static transient volatile IpChange $ipChange;

        @Override // android.os.Parcelable.Creator
        public SpmInfo createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            // Hook pattern used throughout: when $ipChange holds an IpChange, the arguments are
            // boxed into an Object[] with this first, then sent to ipc$dispatch, and the result is
            // cast back. Otherwise the local body runs.
            if (ipChange instanceof IpChange) {
                return (SpmInfo) ipChange.ipc$dispatch("f29e05c7", new Object[]{this, parcel});
            }
            return new SpmInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SpmInfo[] newArray(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (SpmInfo[]) ipChange.ipc$dispatch("c91a2a3e", new Object[]{this, new Integer(i)});
            }
            // For example, i = 3 yields an array of three null slots.
            return new SpmInfo[i];
        }
    };
    private String globalLastClickSpm;
    private String lastClickSpm;
    private String pageId;
    private String pageKey;
    private String refer;
    private String spm;
    private Bundle traceParams;

    public int describeContents() {
        IpChange ipChange = $ipChange;
        // Zero means no special contents, such as file descriptors, are flagged. A dispatched
        // result is unboxed through Number.
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("398ef4ff", new Object[]{this})).intValue() : 0;
    }

    /**
     * The read order must match writeToParcel exactly. Swapping any two reads moves values into
     * the wrong fields.
     */
    public SpmInfo(Parcel parcel) {
        this.pageId = parcel.readString();
        this.spm = parcel.readString();
        this.lastClickSpm = parcel.readString();
        this.globalLastClickSpm = parcel.readString();
        this.refer = parcel.readString();
        // The Bundle's own class loader is used to unparcel the trace parameters.
        this.traceParams = parcel.readBundle(Bundle.class.getClassLoader());
        this.pageKey = parcel.readString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("23f87e20", new Object[]{this, parcel, new Integer(i)});
            return;
        }
        // A null string or Bundle is written as null and read back as null, so absent values
        // survive the round trip.
        parcel.writeString(this.pageId);
        parcel.writeString(this.spm);
        parcel.writeString(this.lastClickSpm);
        parcel.writeString(this.globalLastClickSpm);
        parcel.writeString(this.refer);
        parcel.writeBundle(this.traceParams);
        parcel.writeString(this.pageKey);
    }

    /**
     * References are stored as given. The Bundle is not copied, so later changes to the caller's
     * Bundle show through getTraceParams.
     */
    public SpmInfo(String pageId, String spm, String lastClickSpm, String globalLastClickSpm, String refer, Bundle traceParams, String pageKey) {
        this.pageId = pageId;
        this.spm = spm;
        this.lastClickSpm = lastClickSpm;
        this.globalLastClickSpm = globalLastClickSpm;
        this.refer = refer;
        this.traceParams = traceParams;
        this.pageKey = pageKey;
    }

    public String getPageId() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("551c67f9", new Object[]{this}) : this.pageId;
    }

    public String getSpm() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("d8ae70bf", new Object[]{this}) : this.spm;
    }

    public String getLastClickSpm() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("be7f1145", new Object[]{this}) : this.lastClickSpm;
    }

    public String getGlobalLastClickSpm() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("373fae62", new Object[]{this}) : this.globalLastClickSpm;
    }

    public String getRefer() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("a60c1e6f", new Object[]{this}) : this.refer;
    }

    /**
     * Returns the held Bundle itself rather than a copy, so changes made to it alter this object's
     * state.
     */
    public Bundle getTraceParams() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (Bundle) ipChange.ipc$dispatch("af05adc0", new Object[]{this}) : this.traceParams;
    }

    public String getPageKey() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("ab0b021f", new Object[]{this}) : this.pageKey;
    }
}
