/*
 * A status level and message, mapped by fastjson through @JSONField names and also able to travel
 * as a Parcel or through Java serialization. Parcel round trips depend on the write and read
 * orders matching.
 */
package me.ele.address.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ApiStatus implements Parcelable, Serializable {

    @JSONField(name = "statusLevel")
    private int statusLevel;

    @JSONField(name = "message")
    private String message;

    /**
     * The empty constructor lets reflective code such as a JSON mapper create an instance before
     * it sets fields.
     */
    public ApiStatus() {
    }

    /**
     * Reads in the same order writeToParcel writes, int then string. Reordering either one breaks
     * the round trip.
     */
    protected ApiStatus(Parcel in) {
        statusLevel = in.readInt();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(statusLevel);
        parcel.writeString(message);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ApiStatus> CREATOR = new Creator<ApiStatus>() {
        @Override
        public ApiStatus createFromParcel(Parcel in) {
            return new ApiStatus(in);
        }

        @Override
        public ApiStatus[] newArray(int size) {
            return new ApiStatus[size];
        }
    };

    public int getStatusLevel() {
        return statusLevel;
    }

    public void setStatusLevel(int statusLevel) {
        this.statusLevel = statusLevel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
