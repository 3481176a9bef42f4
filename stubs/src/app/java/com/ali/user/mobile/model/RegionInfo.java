/* Stand-in for the sign-in SDK's model of a phone number region: its dialling code, such as "+86". */
package com.ali.user.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RegionInfo implements Serializable, Parcelable {
    public String code;

    public RegionInfo() {
    }

    protected RegionInfo(Parcel in) {
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RegionInfo> CREATOR = new Creator<RegionInfo>() {
        @Override
        public RegionInfo createFromParcel(Parcel in) {
            return new RegionInfo(in);
        }

        @Override
        public RegionInfo[] newArray(int size) {
            return new RegionInfo[size];
        }
    };
}
