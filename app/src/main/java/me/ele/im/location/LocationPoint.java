/*
 * Holds one place as a title, address, city, latitude and longitude, and lets it travel between
 * Android components as a Parcelable. Values are set once through a constructor and read back
 * through getters. writeToParcel and the Parcel constructor must agree on field order. CREATOR
 * rebuilds instances, and arrays of them, from a parcel.
 */
package me.ele.im.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LocationPoint implements Parcelable {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Android uses CREATOR to unmarshal. createFromParcel and newArray delegate to the typed
     * helpers below so they can return LocationPoint values.
     */
    public static final Parcelable.Creator<LocationPoint> CREATOR = new Parcelable.Creator() {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public Object createFromParcel(Parcel parcel) {
            return createLocationPoint(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newLocationPointArray(size);
        }

        // This calls the protected Parcel constructor, which reads the fields in the same order
        // writeToParcel wrote them.
        public LocationPoint createLocationPoint(Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "74622")) {
                return (LocationPoint) change.ipc$dispatch("74622", new Object[]{this, parcel});
            }
            return new LocationPoint(parcel);
        }

        // Returns an array of the requested size whose slots are all null.
        public LocationPoint[] newLocationPointArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "74624")) {
                return (LocationPoint[]) change.ipc$dispatch("74624", new Object[]{this, size});
            }
            return new LocationPoint[size];
        }
    };
    /**
     * There are no setters, so these fields only change through the two constructors.
     */
    private String title;
    private String address;
    private String city;
    private double latitude;
    private double longitude;

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74648")) {
            return (String) change.ipc$dispatch("74648", new Object[]{this});
        }
        return this.title;
    }

    public double getLatitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74652")) {
            return (Double) change.ipc$dispatch("74652", new Object[]{this});
        }
        return this.latitude;
    }

    public double getLongitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74659")) {
            return (Double) change.ipc$dispatch("74659", new Object[]{this});
        }
        return this.longitude;
    }

    public String getAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74656")) {
            return (String) change.ipc$dispatch("74656", new Object[]{this});
        }
        return this.address;
    }

    public String getCity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74654")) {
            return (String) change.ipc$dispatch("74654", new Object[]{this});
        }
        return this.city;
    }

    /**
     * The read order must match writeToParcel exactly: three strings, then two doubles. Swapping
     * any pair would load the wrong values with no error, since a parcel carries no field names.
     */
    protected LocationPoint(Parcel parcel) {
        this.title = parcel.readString();
        this.address = parcel.readString();
        this.city = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
    }

    /**
     * Strings are stored as passed, and null is allowed. Parcel.writeString handles null, so it
     * survives a round trip.
     */
    public LocationPoint(String title, String address, String city, double latitude, double longitude) {
        this.title = title;
        this.address = address;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74661")) {
            change.ipc$dispatch("74661", new Object[]{this, parcel, flags});
            return;
        }
        // The write order here defines the layout that the Parcel constructor reads back. Change
        // both together.
        parcel.writeString(this.title);
        parcel.writeString(this.address);
        parcel.writeString(this.city);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "74643")) {
            return (Integer) change.ipc$dispatch("74643", new Object[]{this});
        }
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }
}
