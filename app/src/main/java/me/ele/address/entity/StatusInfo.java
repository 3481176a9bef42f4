/*
 * Holds a status level and a message that can be bound from JSON through the fastjson field names,
 * written to an Android Parcel, or sent through Java serialization. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must handle the fields in the same order, int first and
 * then string, or a round trip reads back the wrong values.
 */
package me.ele.address.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class StatusInfo implements Parcelable, Serializable {
    /**
     * When AndroidInstantRuntime.support accepts this for a method's string key, the method hands
     * its arguments to ipc$dispatch and returns that result instead of running its body.
     */
    private static transient IpChange $ipChange;

    @JSONField(name = "statusLevel")
    private int statusLevel;

    @JSONField(name = "message")
    private String message;

    /**
     * Leaves statusLevel at 0 and message null until the setters assign them.
     */
    public StatusInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118600")) {
            change.ipc$dispatch("118600", new Object[]{this, dest, flags});
            return;
        }
        // This order defines the Parcel layout that the Parcel constructor reads back. A null
        // message is written as is and comes back as null from readString.
        dest.writeInt(this.statusLevel);
        dest.writeString(this.message);
    }

    public int getStatusLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118571")) {
            return (Integer) change.ipc$dispatch("118571", new Object[]{this});
        }
        return this.statusLevel;
    }

    public void setStatusLevel(int statusLevel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118592")) {
            change.ipc$dispatch("118592", new Object[]{this, statusLevel});
            return;
        }
        this.statusLevel = statusLevel;
    }

    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118568")) {
            return (String) change.ipc$dispatch("118568", new Object[]{this});
        }
        return this.message;
    }

    public void setMessage(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118583")) {
            change.ipc$dispatch("118583", new Object[]{this, message});
            return;
        }
        this.message = message;
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118558")) {
            return (Integer) change.ipc$dispatch("118558", new Object[]{this});
        }
        // Returns zero, meaning no special contents such as file descriptors.
        return 0;
    }

    protected StatusInfo(Parcel in) {
        this.statusLevel = in.readInt();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<StatusInfo> CREATOR = new Parcelable.Creator<StatusInfo>() {
        // The anonymous creator has its own dispatch field, separate from the outer class's field.
        private static transient IpChange $ipChange;

        @Override
        public StatusInfo createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "118455")) {
                return (StatusInfo) change.ipc$dispatch("118455", new Object[]{this, source});
            }
            return new StatusInfo(source);
        }

        @Override
        public StatusInfo[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "118460")) {
                return (StatusInfo[]) change.ipc$dispatch("118460", new Object[]{this, size});
            }
            // Returns an array of nulls of the requested size.
            return new StatusInfo[size];
        }
    };
}
