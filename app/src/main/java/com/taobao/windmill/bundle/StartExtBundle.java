/*
 * Carries one Bundle of start parameters across a Parcel as its only field.
 */
package com.taobao.windmill.bundle;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class StartExtBundle implements Parcelable{
    public Bundle startParams;

    public StartExtBundle(){}

    /**
     * Rebuilds the object by reading the single Bundle that writeToParcel writes, so both must
     * keep the same field order.
     */
    protected StartExtBundle(Parcel in) {
        startParams = in.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(startParams);
    }

    public static final Creator<StartExtBundle> CREATOR = new Creator<StartExtBundle>() {
        @Override
        public StartExtBundle createFromParcel(Parcel in) {
            return new StartExtBundle(in);
        }

        @Override
        public StartExtBundle[] newArray(int size) {
            return new StartExtBundle[size];
        }
    };

}
