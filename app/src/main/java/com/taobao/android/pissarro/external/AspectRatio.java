/*
 * Holds an X and a Y value for an aspect ratio and carries them through Android Parcels.
 * writeToParcel writes X and then Y. CREATOR reads two ints in that same order and passes them to
 * the constructor, so the pair comes back unchanged. The fields can be set only in the
 * constructor. Each method first defers to the shared $ipChange handler when it supports that
 * method's id.
 */
package com.taobao.android.pissarro.external;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Entity class for aspect ratio.
 */

public class AspectRatio implements Parcelable {

    private static transient IpChange $ipChange;

    /**
     * Set once in the constructor and never changed afterward.
     */
    private int aspectRatioX;
    private int aspectRatioY;

    public int getAspectRatioX() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113546")) {
            return (Integer) change.ipc$dispatch("113546", new Object[]{this});
        }

        return aspectRatioX;
    }

    public int getAspectRatioY() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113555")) {
            return (Integer) change.ipc$dispatch("113555", new Object[]{this});
        }

        return aspectRatioY;
    }

    /**
     * Stores both values exactly as given.
     */
    public AspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113524")) {
            return (Integer) change.ipc$dispatch("113524", new Object[]{this});
        }

        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113563")) {
            change.ipc$dispatch("113563", new Object[]{this, dest, flags});
            return;
        }

        // The write order must match the read order in createFromParcel.
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
    }

    public static final Parcelable.Creator<AspectRatio> CREATOR = new Parcelable.Creator<AspectRatio>() {
        private static transient IpChange $ipChange;

        @Override
        public AspectRatio createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "113488")) {
                return (AspectRatio) change.ipc$dispatch("113488", new Object[]{this, source});
            }

            // Java evaluates arguments from left to right, so the first readInt becomes X. For
            // example, 16:9 is written as 16 then 9 and read back as 16 and 9.
            return new AspectRatio(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "113502")) {
                return (AspectRatio[]) change.ipc$dispatch("113502", new Object[]{this, size});
            }

            // Returns an array of the requested length with every slot null.
            return new AspectRatio[size];
        }
    };

}
