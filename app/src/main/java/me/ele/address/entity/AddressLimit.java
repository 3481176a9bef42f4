/*
 * Carries two counts from JSON, limitNum and totalCount, and lets them travel inside a Parcel.
 * fastjson maps the JSON keys to the fields. Writing to and reading from a Parcel must use the
 * same order, totalCount first and then limitNum, or the two values swap. The getters and setters
 * touch the fields directly with no checks, so zero or negative counts are stored as given.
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
public class AddressLimit implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel and to make
     * typed arrays.
     */
    public static final Parcelable.Creator<AddressLimit> CREATOR;
    private static transient IpChange $ipChange;
    @JSONField(name = "limitNum")
    private int limitNum;
    @JSONField(name = "totalCount")
    private int totalCount;

    static {
        ReportUtil.addClassCallTime(-254858768);
        ReportUtil.addClassCallTime(1630535278);
        CREATOR = new Parcelable.Creator() {
            private static transient IpChange $ipChange;

            // Builds one instance by reading the two ints in the order writeToParcel wrote them.
            public AddressLimit read(Parcel in) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "-1372453557")) {
                    return (AddressLimit) ipChange.ipc$dispatch("-1372453557", new Object[]{this, in});
                }
                return new AddressLimit(in);
            }

            // Returns an array of the requested size with every slot null.
            public AddressLimit[] allocate(int size) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "375823502")) {
                    return (AddressLimit[]) ipChange.ipc$dispatch("375823502", new Object[]{this, Integer.valueOf(size)});
                }
                return new AddressLimit[size];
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
     * Leaves both counts at 0 for JSON parsing or a caller to fill in.
     */
    public AddressLimit() {
    }

    /**
     * Reads totalCount and then limitNum, mirroring writeToParcel. Example: a Parcel written with
     * 5 and then 3 gives totalCount 5 and limitNum 3.
     */
    protected AddressLimit(Parcel in) {
        this.totalCount = in.readInt();
        this.limitNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-327751848")) {
            ipChange.ipc$dispatch("-327751848", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // This order is the format the Parcel constructor reads back.
        dest.writeInt(this.totalCount);
        dest.writeInt(this.limitNum);
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2071485907")) {
            return ((Integer) ipChange.ipc$dispatch("2071485907", new Object[]{this})).intValue();
        }
        // Returning 0 states that the object holds no file descriptors.
        return 0;
    }

    public int getTotalCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1608238615")) {
            return ((Integer) ipChange.ipc$dispatch("1608238615", new Object[]{this})).intValue();
        }
        return this.totalCount;
    }

    public void setTotalCount(int totalCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1670633835")) {
            ipChange.ipc$dispatch("1670633835", new Object[]{this, Integer.valueOf(totalCount)});
            return;
        }
        this.totalCount = totalCount;
    }

    public int getLimitNum() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1195847415")) {
            return ((Integer) ipChange.ipc$dispatch("1195847415", new Object[]{this})).intValue();
        }
        return this.limitNum;
    }

    public void setLimitNum(int limitNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-672653429")) {
            ipChange.ipc$dispatch("-672653429", new Object[]{this, Integer.valueOf(limitNum)});
            return;
        }
        this.limitNum = limitNum;
    }
}
