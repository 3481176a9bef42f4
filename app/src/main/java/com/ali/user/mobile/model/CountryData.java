/*
 * Holds one country's area code, name, code and phone check pattern as public strings, and makes
 * them Parcelable so a CountryData can be passed between Android components. CREATOR rebuilds
 * instances through the Parcel constructor. Every method except that constructor first checks
 * $ipChange and, when the check passes, uses the dispatched call instead of running its own body.
 */
package com.ali.user.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CountryData implements Parcelable {
    private static transient IpChange $ipChange;

    //手机区域编码
    public String areaCode;
    //国家中文名称
    public String countryName;
    //国家标准中文简拼
    public String countryCode;
    //手机格式校验正则式
    public String checkPattern;

    static {
        ReportUtil.addClassCallTime(623751730);
        ReportUtil.addClassCallTime(1630535278);
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        // Locally this returns 0, which tells Android that the parcel holds no special objects
        // such as file descriptors.
        if (AndroidInstantRuntime.support(change, "86207")) {
            return (Integer) change.ipc$dispatch("86207", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86217")) {
            change.ipc$dispatch("86217", new Object[]{this, dest, flags});
            return;
        }
        // A null field is written as a null string and readString returns null for it, so unset
        // fields stay null after the round trip.
        dest.writeString(this.areaCode);
        dest.writeString(this.countryName);
        dest.writeString(this.countryCode);
        dest.writeString(this.checkPattern);
    }

    public CountryData() {
    }

    /**
     * The reads must follow exactly the order used in writeToParcel, because Parcel values are
     * positional; swapping two reads would silently swap their values.
     */
    protected CountryData(Parcel in) {
        this.areaCode = in.readString();
        this.countryName = in.readString();
        this.countryCode = in.readString();
        this.checkPattern = in.readString();
    }

    public static final Parcelable.Creator<CountryData> CREATOR = new Parcelable
            .Creator<CountryData>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1870007745);
            ReportUtil.addClassCallTime(-1712646186);
        }

        @Override
        public CountryData createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "86239")) {
                return (CountryData) change.ipc$dispatch("86239", new Object[]{this, source});
            }
            return new CountryData(source);
        }

        @Override
        public CountryData[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "86254")) {
                return (CountryData[]) change.ipc$dispatch("86254", new Object[]{this, size});
            }
            // Every entry of the returned array starts as null.
            return new CountryData[size];
        }
    };
}
