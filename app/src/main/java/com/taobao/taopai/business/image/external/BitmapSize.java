/*
 * A mutable Parcelable holding a bitmap's width and height as plain ints. Setters change either
 * value after construction, and writeToParcel flattens width then height. CREATOR rebuilds a new
 * instance by reading them back in that order. Every accessor first asks
 * AndroidInstantRuntime.support and, if it is true, hands the call to $ipChange instead of
 * touching the fields.
 */
package com.taobao.taopai.business.image.external;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BitmapSize implements Parcelable {
    private transient static  IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-386321257);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * No range check is made, so zero or negative sizes are stored as given, both here and through
     * the setters.
     */
    private int width;
    private int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        if (AndroidInstantRuntime.support($ipChange, "132965")) {
            return (int) $ipChange.ipc$dispatch("132965", new Object[] { this });
        }
        return width;
    }

    /**
     * Changes only this instance. A copy already written to a Parcel keeps the old width.
     */
    public void setWidth(int width) {
        if (AndroidInstantRuntime.support($ipChange, "132987")) {
            $ipChange.ipc$dispatch("132987", new Object[] { this, new Integer(width) });
            return;
        }
        this.width = width;
    }

    public int getHeight() {
        if (AndroidInstantRuntime.support($ipChange, "132961")) {
            return (int) $ipChange.ipc$dispatch("132961", new Object[] { this });
        }
        return height;
    }

    public void setHeight(int height) {
        if (AndroidInstantRuntime.support($ipChange, "132974")) {
            $ipChange.ipc$dispatch("132974", new Object[] { this, new Integer(height) });
            return;
        }
        this.height = height;
    }

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "132955")) {
            return (int) $ipChange.ipc$dispatch("132955", new Object[] { this });
        }
        // Returns 0 because the contents are just two ints, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "132997")) {
            $ipChange.ipc$dispatch("132997", new Object[] { this, dest, new Integer(flags) });
            return;
        }
        // Width is written before height, and createFromParcel relies on exactly this order.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public final static Creator<BitmapSize> CREATOR = new Creator<BitmapSize>() {
        private transient static  IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1887539356);
            ReportUtil.addClassCallTime(-1712646186);
        }

        @Override
        public BitmapSize createFromParcel(Parcel source) {
            if (AndroidInstantRuntime.support($ipChange, "132911")) {
                return (BitmapSize) $ipChange.ipc$dispatch("132911", new Object[] { this, source });
            }
            // Arguments are evaluated left to right, so the first int read becomes width and the
            // second becomes height. For example, writing 1080 then 1920 rebuilds a size of 1080
            // by 1920.
            return new BitmapSize(source.readInt(), source.readInt());
        }

        @Override
        public BitmapSize[] newArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "132922")) {
                return (BitmapSize[]) $ipChange.ipc$dispatch("132922", new Object[] { this, new Integer(size) });
            }
            // Returns an array of nulls of the requested length for the Parcel machinery to fill.
            return new BitmapSize[size];
        }
    };
}
