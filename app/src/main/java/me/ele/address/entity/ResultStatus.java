/*
 * Holds a status level and message that fastjson maps by the JSONField names; the object can be
 * passed between Android components as a Parcelable or through Java serialization.
 */
package me.ele.address.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ResultStatus implements Parcelable, Serializable {

    @JSONField(name = "statusLevel")
    private int statusLevel;

    @JSONField(name = "message")
    private String message;

    public ResultStatus() {
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written, so there are no content flags to
        // report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, int first and then
        // string; swapping either one breaks unmarshalling.
        dest.writeInt(this.statusLevel);
        dest.writeString(this.message);
    }

    protected ResultStatus(Parcel in) {
        this.statusLevel = in.readInt();
        this.message = in.readString();
    }

    /**
     * Android's Parcelable machinery uses this static CREATOR to rebuild single instances and
     * arrays.
     */
    public static final Parcelable.Creator<ResultStatus> CREATOR = new Parcelable.Creator<ResultStatus>() {
        @Override
        public ResultStatus createFromParcel(Parcel source) {
            return new ResultStatus(source);
        }

        @Override
        public ResultStatus[] newArray(int size) {
            return new ResultStatus[size];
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
