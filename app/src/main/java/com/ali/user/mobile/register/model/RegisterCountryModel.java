/*
 * Holds one country entry for registration in six public string fields and lets it be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle
 * those strings in the same fixed order. CREATOR rebuilds instances through that constructor.
 */
package com.ali.user.mobile.register.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RegisterCountryModel implements Parcelable {
    private static transient IpChange $ipChange;
    public String areaCode;
    public String countryName;
    public String countryCode;
    public String checkPattern;
    public String sortLetters;
    public String countryFlagBaseUrl;

    static {
        ReportUtil.addClassCallTime(401829760);
        ReportUtil.addClassCallTime(1630535278);
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85167")) {
            return ((Integer) ipChange.ipc$dispatch("85167", new Object[]{this})).intValue();
        }
        // Returns 0 because none of the fields hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85172")) {
            ipChange.ipc$dispatch("85172", new Object[]{this, dest, flags});
            return;
        }
        // Parcel values are read back by position, so this order must match the Parcel
        // constructor's; a field added to one must be added at the same place in the other. A null
        // string is written as null and read back as null.
        dest.writeString(this.areaCode);
        dest.writeString(this.countryName);
        dest.writeString(this.countryCode);
        dest.writeString(this.checkPattern);
        dest.writeString(this.sortLetters);
        dest.writeString(this.countryFlagBaseUrl);
    }

    public RegisterCountryModel() {
    }

    protected RegisterCountryModel(Parcel in) {
        this.areaCode = in.readString();
        this.countryName = in.readString();
        this.countryCode = in.readString();
        this.checkPattern = in.readString();
        this.sortLetters = in.readString();
        this.countryFlagBaseUrl = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild this type from a Parcel. createFromParcel goes through the
     * protected constructor, and newArray returns an array of the given size with every slot null.
     */
    public static final Creator<RegisterCountryModel> CREATOR = new Creator<RegisterCountryModel>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-388656115);
            ReportUtil.addClassCallTime(-1712646186);
        }

        public RegisterCountryModel createFromParcel(Parcel source) {
            if (AndroidInstantRuntime.support($ipChange, "85186")) {
                return (RegisterCountryModel) $ipChange.ipc$dispatch("85186", new Object[]{this, source});
            } else {
                return new RegisterCountryModel(source);
            }
        }

        public RegisterCountryModel[] newArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "85193")) {
                return (RegisterCountryModel[]) $ipChange.ipc$dispatch("85193", new Object[]{this, Integer.valueOf(size)});
            } else {
                return new RegisterCountryModel[size];
            }
        }
    };
}
