/*
 * A value object with no setters that holds a place's POI name, address, city code, latitude and
 * longitude, and can be passed between Android components as a Parcelable. writeToParcel writes
 * three strings, then two doubles, and the Parcel constructor reads them back in that same order.
 * CREATOR rebuilds instances through fromParcel and sizes arrays through newLocationInfoArray.
 * Most methods first check $ipChange through AndroidInstantRuntime.support and hand the call to
 * ipc$dispatch when that check succeeds.
 */
package me.ele.im.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LocationInfo2 implements Parcelable {
    private static transient IpChange $ipChange;
    /**
     * The Parcelable framework uses this static field to recreate objects from a Parcel; it is
     * assigned in the static block below.
     */
    public static final Parcelable.Creator<LocationInfo2> CREATOR;
    private String address;
    private String cityCode;
    private double latitude;
    private double longitude;
    private String poiName;

    static {
        ReportUtil.addClassCallTime(-529343127);
        ReportUtil.addClassCallTime(1630535278);
        CREATOR = new Parcelable.Creator<LocationInfo2>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1892602954);
                ReportUtil.addClassCallTime(-1712646186);
            }

            @Override // android.os.Parcelable.Creator
            public LocationInfo2 createFromParcel(Parcel parcel) {
                // Both Creator callbacks forward to the helper methods below, and those helpers
                // carry the dispatch check.
                return fromParcel(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public LocationInfo2[] newArray(int i) {
                return newLocationInfoArray(i);
            }

            public LocationInfo2 fromParcel(Parcel parcel) {
                IpChange ipChange = $ipChange;
                return !AndroidInstantRuntime.support(ipChange, "66515") ? new LocationInfo2(parcel) : (LocationInfo2) ipChange.ipc$dispatch("66515", new Object[]{this, parcel});
            }

            public LocationInfo2[] newLocationInfoArray(int i) {
                IpChange ipChange = $ipChange;
                return !AndroidInstantRuntime.support(ipChange, "66521") ? new LocationInfo2[i] : (LocationInfo2[]) ipChange.ipc$dispatch("66521", new Object[]{this, Integer.valueOf(i)});
            }
        };
    }

    public String getPoiName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66125") ? this.poiName : (String) ipChange.ipc$dispatch("66125", new Object[]{this});
    }

    public double getLatitude() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66128") ? this.latitude : ((Double) ipChange.ipc$dispatch("66128", new Object[]{this})).doubleValue();
    }

    public double getLongitude() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66142") ? this.longitude : ((Double) ipChange.ipc$dispatch("66142", new Object[]{this})).doubleValue();
    }

    public String getAddress() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66136") ? this.address : (String) ipChange.ipc$dispatch("66136", new Object[]{this});
    }

    public String getCityCode() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66132") ? this.cityCode : (String) ipChange.ipc$dispatch("66132", new Object[]{this});
    }

    protected LocationInfo2(Parcel parcel) {
        // Parcel values carry no names, so the order is everything. Swapping two string reads
        // would silently exchange their values, and moving a string past a double would misread
        // every value after it.
        this.poiName = parcel.readString();
        this.address = parcel.readString();
        this.cityCode = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
    }

    public LocationInfo2(String str, String str2, String str3, double d, double d2) {
        // Stores the values as given, with no null or range checks on the names or the
        // coordinates.
        this.poiName = str;
        this.address = str2;
        this.cityCode = str3;
        this.latitude = d;
        this.longitude = d2;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66145")) {
            ipChange.ipc$dispatch("66145", new Object[]{this, parcel, Integer.valueOf(i)});
            return;
        }
        parcel.writeString(this.poiName);
        parcel.writeString(this.address);
        parcel.writeString(this.cityCode);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        IpChange ipChange = $ipChange;
        // 0 means the parcel carries no file descriptors.
        return !AndroidInstantRuntime.support(ipChange, "66122") ? 0 : ((Integer) ipChange.ipc$dispatch("66122", new Object[]{this})).intValue();
    }
}
