/*
 * A Parcelable with no fields yet: writeToParcel writes nothing and the Parcel constructor reads
 * nothing. Any field added must be written and read in the same order in both.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

/** A followed anchor's booked show, carried with the follow item. */
public class VideoAppointmentItem implements Parcelable {

    public VideoAppointmentItem() {
    }

    protected VideoAppointmentItem(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild items, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<VideoAppointmentItem> CREATOR = new Creator<VideoAppointmentItem>() {
        @Override
        public VideoAppointmentItem createFromParcel(Parcel source) {
            return new VideoAppointmentItem(source);
        }

        @Override
        public VideoAppointmentItem[] newArray(int size) {
            return new VideoAppointmentItem[size];
        }
    };
}
