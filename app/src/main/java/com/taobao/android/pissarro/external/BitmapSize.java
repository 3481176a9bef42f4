/*
 * A mutable width and height pair that can be sent through Android Parcels. The constructor and
 * both setters assign the values as given. writeToParcel writes width and then height, and CREATOR
 * reads two ints in that order back into a new instance, so the receiver sees the same pair. Each
 * method first defers to the shared $ipChange handler when that handler supports the method's id.
 */
package com.taobao.android.pissarro.external;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Bitmap size class.
 */

public class BitmapSize implements Parcelable {

    /**
     * Dispatch handler shared by every instance of this class; it is separate from the one in
     * CREATOR.
     */
    private static transient IpChange $ipChange;

    private int width;
    private int height;

    /**
     * Values are stored as given.
     */
    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113494")) {
            return (Integer) change.ipc$dispatch("113494", new Object[]{this});
        }

        return width;
    }

    /**
     * A new value replaces the old one right away and is sent by the next writeToParcel call.
     */
    public void setWidth(int width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113510")) {
            change.ipc$dispatch("113510", new Object[]{this, width});
            return;
        }

        this.width = width;
    }

    public int getHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113490")) {
            return (Integer) change.ipc$dispatch("113490", new Object[]{this});
        }

        return height;
    }

    public void setHeight(int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113500")) {
            change.ipc$dispatch("113500", new Object[]{this, height});
            return;
        }

        this.height = height;
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113482")) {
            return (Integer) change.ipc$dispatch("113482", new Object[]{this});
        }

        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113520")) {
            change.ipc$dispatch("113520", new Object[]{this, dest, flags});
            return;
        }

        // Width goes first; createFromParcel depends on this order.
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Parcelable.Creator<BitmapSize> CREATOR = new Parcelable.Creator<BitmapSize>() {
        private static transient IpChange $ipChange;

        @Override
        public BitmapSize createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "113550")) {
                return (BitmapSize) change.ipc$dispatch("113550", new Object[]{this, source});
            }

            // Arguments are evaluated from left to right, so a size written as 1080 then 1920
            // comes back with width 1080 and height 1920.
            return new BitmapSize(source.readInt(), source.readInt());
        }

        @Override
        public BitmapSize[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "113557")) {
                return (BitmapSize[]) change.ipc$dispatch("113557", new Object[]{this, size});
            }

            // Returns an array of the requested length with every slot null.
            return new BitmapSize[size];
        }
    };
}
