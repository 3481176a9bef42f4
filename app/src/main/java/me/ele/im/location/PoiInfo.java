/*
 * Holds a point of interest (title, address, city and coordinates) that can travel in a Parcel,
 * for example in an Intent. writeToParcel and the Parcel constructor must keep the same field
 * order (title, address, city, latitude, longitude), because a Parcel is read by position. CREATOR
 * rebuilds single instances and arrays for the Android framework. Fields are set only by the
 * constructors and exposed through getters.
 */
package me.ele.im.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PoiInfo implements Parcelable {
    private static transient IpChange $ipChange;
    /**
     * createFromParcel and newArray delegate to fromParcel and createArray, which carry the
     * patch-hook check.
     */
    public static final Parcelable.Creator<PoiInfo> CREATOR = new Parcelable.Creator<PoiInfo>() {
        private static transient IpChange $ipChange;

        public PoiInfo[] createArray(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21332")) {
                return (PoiInfo[]) ipChange.ipc$dispatch("21332", new Object[]{this, Integer.valueOf(i)});
            }
            // Returns an array of i null slots for the framework to fill.
            return new PoiInfo[i];
        }

        public PoiInfo fromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21326")) {
                return (PoiInfo) ipChange.ipc$dispatch("21326", new Object[]{this, parcel});
            }
            return new PoiInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PoiInfo createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PoiInfo[] newArray(int i) {
            return createArray(i);
        }
    };
    private String address;
    private String city;
    private double latitude;
    private double longitude;
    private String title;

    @Override // android.os.Parcelable
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21347")) {
            return ((Integer) ipChange.ipc$dispatch("21347", new Object[]{this})).intValue();
        }
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21354")) {
            return (String) ipChange.ipc$dispatch("21354", new Object[]{this});
        }
        return this.title;
    }

    public double getLatitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21358")) {
            return ((Double) ipChange.ipc$dispatch("21358", new Object[]{this})).doubleValue();
        }
        return this.latitude;
    }

    public double getLongitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21371")) {
            return ((Double) ipChange.ipc$dispatch("21371", new Object[]{this})).doubleValue();
        }
        return this.longitude;
    }

    public String getAddress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21365")) {
            return (String) ipChange.ipc$dispatch("21365", new Object[]{this});
        }
        return this.address;
    }

    public String getCity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21362")) {
            return (String) ipChange.ipc$dispatch("21362", new Object[]{this});
        }
        return this.city;
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping any two reads would, for example,
     * put the address into title or mix up latitude and longitude.
     */
    protected PoiInfo(Parcel in) {
        this.title = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public PoiInfo(String title, String address, String city, double latitude, double longitude) {
        this.title = title;
        this.address = address;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21373")) {
            ipChange.ipc$dispatch("21373", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // Writes the strings first, then the two doubles; a null string is written and read back
        // as null by Parcel.
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }
}
