/*
 * Carries paging state: the current page number and whether more pages follow. Both are read from
 * JSON keys through fastjson and can be passed between Android components as a Parcelable.
 * writeToParcel writes hasMore as one byte and then currPageNum as an int, and the Parcel
 * constructor reads them back in that same order. CREATOR rebuilds instances through that
 * constructor.
 */
package me.ele.warlock.extlink.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class ExtInfo implements Parcelable {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    /**
     * Filled from the "currPageNum" key; 0 when absent.
     */
    @JSONField(name = "currPageNum")
    private int currPageNum;

    @JSONField(name = "hasMore")
    private boolean hasMore;

    public boolean isHasMore() {
        if (AndroidInstantRuntime.support($ipChange, "147823")) {
            // The hook's Boolean is unboxed into the primitive return type.
            return (Boolean) $ipChange.ipc$dispatch("147823", new Object[]{this});
        }
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        if (AndroidInstantRuntime.support($ipChange, "147841")) {
            $ipChange.ipc$dispatch("147841", new Object[]{this, hasMore});
        } else {
            this.hasMore = hasMore;
        }
    }

    public int getCurrPageNum() {
        if (AndroidInstantRuntime.support($ipChange, "147817")) {
            return (Integer) $ipChange.ipc$dispatch("147817", new Object[]{this});
        }
        return currPageNum;
    }

    public void setCurrPageNum(int currPageNum) {
        if (AndroidInstantRuntime.support($ipChange, "147832")) {
            $ipChange.ipc$dispatch("147832", new Object[]{this, currPageNum});
        } else {
            this.currPageNum = currPageNum;
        }
    }

    public ExtInfo() {
    }

    /**
     * Reads must follow writeToParcel's order, byte then int; any nonzero byte becomes true.
     * Unlike the other methods, this constructor does not check the hook.
     */
    protected ExtInfo(Parcel in) {
        hasMore = in.readByte() != 0;
        currPageNum = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "147849")) {
            $ipChange.ipc$dispatch("147849", new Object[]{this, dest, flags});
            return;
        }
        // A boolean goes into the Parcel as byte 1 or 0, for example true is written as 1 and read
        // back as true.
        dest.writeByte((byte) (hasMore ? 1 : 0));
        dest.writeInt(currPageNum);
    }

    public int describeContents() {
        // Returns 0 unless patched, meaning the Parcel holds no special objects such as file
        // descriptors.
        return AndroidInstantRuntime.support($ipChange, "147800") ? ((Integer) $ipChange.ipc$dispatch("147800", new Object[]{this})).intValue() : 0;
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the given size whose slots are all null.
     */
    public static final Parcelable.Creator<ExtInfo> CREATOR = new Parcelable.Creator<ExtInfo>() {
        private static transient IpChange $ipChange;

        public ExtInfo createFromParcel(Parcel source) {
            return AndroidInstantRuntime.support($ipChange, "147776") ? (ExtInfo) $ipChange.ipc$dispatch("147776", new Object[]{this, source}) : new ExtInfo(source);
        }

        public ExtInfo[] newArray(int size) {
            return AndroidInstantRuntime.support($ipChange, "147778") ? (ExtInfo[]) $ipChange.ipc$dispatch("147778", new Object[]{this, size}) : new ExtInfo[size];
        }
    };
}
