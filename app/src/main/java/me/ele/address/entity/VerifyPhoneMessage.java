/*
 * Carries a status level and a message text from JSON, and can travel inside a Parcel. The Parcel
 * format is the int statusLevel followed by the message string, and writeToParcel and the Parcel
 * constructor use that same order. The setters store values with no checks. A null message
 * survives the round trip because Parcel writes and reads null strings.
 */
package me.ele.address.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class VerifyPhoneMessage implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel and to make
     * typed arrays.
     */
    public static final Parcelable.Creator<VerifyPhoneMessage> CREATOR;
    private static transient IpChange $ipChange;
    @JSONField(name = "message")
    private String message;
    @JSONField(name = "statusLevel")
    private int statusLevel;

    static {
        ReportUtil.addClassCallTime(-172242725);
        ReportUtil.addClassCallTime(1630535278);
        CREATOR = new Parcelable.Creator() {
            private static transient IpChange $ipChange;

            // Builds one instance by reading the int and then the string, matching the order
            // writeToParcel uses.
            public VerifyPhoneMessage read(Parcel in) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1419050539")) {
                    return (VerifyPhoneMessage) ipChange.ipc$dispatch("1419050539", new Object[]{this, in});
                }
                return new VerifyPhoneMessage(in);
            }

            // Returns an array of the requested size with every slot null.
            public VerifyPhoneMessage[] allocate(int size) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "-1944619016")) {
                    return (VerifyPhoneMessage[]) ipChange.ipc$dispatch("-1944619016", new Object[]{this, Integer.valueOf(size)});
                }
                return new VerifyPhoneMessage[size];
            }

            // These untyped Creator methods forward to read and allocate.
            @Override
            public Object createFromParcel(Parcel parcel) {
                return read(parcel);
            }

            @Override
            public Object[] newArray(int i) {
                return allocate(i);
            }
        };
    }

    /**
     * Leaves statusLevel at 0 and message at null for JSON parsing or a caller to fill in.
     */
    public VerifyPhoneMessage() {
    }

    /**
     * Reads statusLevel and then message, mirroring writeToParcel. Example: a Parcel written with
     * 2 and then "ok" gives statusLevel 2 and message "ok". Swapping the two reads would make the
     * int read consume string data.
     */
    protected VerifyPhoneMessage(Parcel in) {
        this.statusLevel = in.readInt();
        this.message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-202838259")) {
            ipChange.ipc$dispatch("-202838259", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // This order is the format the Parcel constructor reads back.
        dest.writeInt(this.statusLevel);
        dest.writeString(this.message);
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-1507147394")) {
            return ((Integer) ipChange.ipc$dispatch("-1507147394", new Object[]{this})).intValue();
        }
        // Returning 0 states that the object holds no file descriptors.
        return 0;
    }

    public int getStatusLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "805625447")) {
            return ((Integer) ipChange.ipc$dispatch("805625447", new Object[]{this})).intValue();
        }
        return this.statusLevel;
    }

    public void setStatusLevel(int statusLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124648579")) {
            ipChange.ipc$dispatch("124648579", new Object[]{this, Integer.valueOf(statusLevel)});
            return;
        }
        this.statusLevel = statusLevel;
    }

    public String getMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-870040319")) {
            return (String) ipChange.ipc$dispatch("-870040319", new Object[]{this});
        }
        return this.message;
    }

    public void setMessage(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1477267605")) {
            ipChange.ipc$dispatch("1477267605", new Object[]{this, message});
            return;
        }
        this.message = message;
    }
}
