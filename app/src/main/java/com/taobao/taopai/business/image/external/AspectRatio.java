/*
 * A Parcelable pair of integers, aspectRatioX and aspectRatioY, that can be passed through a
 * Parcel. It is written as two ints, X then Y, and CREATOR rebuilds it by reading them in the same
 * order. The getters and Parcelable methods first ask AndroidInstantRuntime.support and, if it is
 * true, hand the call to $ipChange.
 */
package com.taobao.taopai.business.image.external;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AspectRatio implements Parcelable {
    private transient static  IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(211418284);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * Stored as given, with no check: zero or negative values are kept, and no division happens
     * here.
     */
    private int aspectRatioX;
    private int aspectRatioY;

    public int getAspectRatioX() {
        if (AndroidInstantRuntime.support($ipChange, "132950")) {
            return (int) $ipChange.ipc$dispatch("132950", new Object[] { this });
        }
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        if (AndroidInstantRuntime.support($ipChange, "132954")) {
            return (int) $ipChange.ipc$dispatch("132954", new Object[] { this });
        }
        return aspectRatioY;
    }

    public AspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "132943")) {
            return (int) $ipChange.ipc$dispatch("132943", new Object[] { this });
        }
        // Returns 0 because only two ints are flattened and no special objects such as file
        // descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "132963")) {
            $ipChange.ipc$dispatch("132963", new Object[] { this, dest, new Integer(flags) });
            return;
        }
        // The write order must match the read order in createFromParcel, or X and Y would arrive
        // swapped.
        dest.writeInt(this.aspectRatioX);
        dest.writeInt(this.aspectRatioY);
    }

    public final static Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        private transient static  IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1309509177);
            ReportUtil.addClassCallTime(-1712646186);
        }

        @Override
        public AspectRatio createFromParcel(Parcel source) {
            if (AndroidInstantRuntime.support($ipChange, "132912")) {
                return (AspectRatio) $ipChange.ipc$dispatch("132912", new Object[] { this, source });
            }
            // Java evaluates arguments left to right, so the first readInt becomes X and the
            // second becomes Y, matching writeToParcel.
            return new AspectRatio(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "132916")) {
                return (AspectRatio[]) $ipChange.ipc$dispatch("132916", new Object[] { this, new Integer(size) });
            }
            // The array elements are all null; the Parcel machinery fills them.
            return new AspectRatio[size];
        }
    };
}
