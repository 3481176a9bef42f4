/*
 * Holds two counts, totalCount and limitNum, which fastjson binds by the names in @JSONField and
 * which Android can pass between components as a Parcelable. writeToParcel writes totalCount and
 * then limitNum, and the Parcel constructor reads them back in that same order, so both must
 * change together. CREATOR rebuilds instances through that constructor and also builds arrays.
 * Each of these steps first offers the call to its own $ipChange.
 */
package me.ele.address.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class CountLimit implements Parcelable, Serializable {
    /**
     * Android looks up a static field named CREATOR to unparcel this class; createFromParcel and
     * newArray only delegate to readFromParcel and createArray.
     */
    public static final Creator<CountLimit> CREATOR = new Creator<CountLimit>() {
        // Belongs to this anonymous Creator alone, separate from the outer class's $ipChange.
        private static transient IpChange $ipChange;

        @Override
        public CountLimit createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        public CountLimit readFromParcel(Parcel parcel) {
            if (AndroidInstantRuntime.support($ipChange, "89821")) {
                return (CountLimit) $ipChange.ipc$dispatch("89821", new Object[]{this, parcel});
            }
            return new CountLimit(parcel);
        }

        @Override
        public CountLimit[] newArray(int i) {
            return createArray(i);
        }

        public CountLimit[] createArray(int i) {
            if (AndroidInstantRuntime.support($ipChange, "89839")) {
                return (CountLimit[]) $ipChange.ipc$dispatch("89839", new Object[]{this, Integer.valueOf(i)});
            }
            return new CountLimit[i];
        }
    };
    private static transient IpChange $ipChange;
    @JSONField(name = "limitNum")
    private int limitNum;
    @JSONField(name = "totalCount")
    private int totalCount;

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "89761")) {
            return ((Integer) $ipChange.ipc$dispatch("89761", new Object[]{this})).intValue();
        }
        // Returns zero because the parcel holds only two ints and no file descriptors.
        return 0;
    }

    /**
     * The no-arg constructor leaves both counts at 0.
     */
    public CountLimit() {
    }

    /**
     * Reads totalCount first and limitNum second. Changing this order or writeToParcel's order
     * without the other would silently swap the two values.
     */
    protected CountLimit(Parcel in) {
        this.totalCount = in.readInt();
        this.limitNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "89791")) {
            $ipChange.ipc$dispatch("89791", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        dest.writeInt(this.totalCount);
        dest.writeInt(this.limitNum);
    }

    public int getTotalCount() {
        if (AndroidInstantRuntime.support($ipChange, "89774")) {
            return ((Integer) $ipChange.ipc$dispatch("89774", new Object[]{this})).intValue();
        }
        return this.totalCount;
    }

    public void setTotalCount(int i) {
        if (AndroidInstantRuntime.support($ipChange, "89784")) {
            $ipChange.ipc$dispatch("89784", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.totalCount = i;
        }
    }

    public int getLimitNum() {
        if (AndroidInstantRuntime.support($ipChange, "89767")) {
            return ((Integer) $ipChange.ipc$dispatch("89767", new Object[]{this})).intValue();
        }
        return this.limitNum;
    }

    public void setLimitNum(int i) {
        if (AndroidInstantRuntime.support($ipChange, "89779")) {
            $ipChange.ipc$dispatch("89779", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.limitNum = i;
        }
    }
}
