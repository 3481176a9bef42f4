/*
 * Bundles a poiID, an optional type, an optional Location and a map of extra values, and lets them
 * round-trip through a Parcel via CREATOR. Each public constructor with arguments sets poiID plus
 * one combination of the other fields; those not given stay null. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package me.ele.hb.location.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

@Keep
public class POIRequest implements Parcelable {

    /**
     * The interface overrides route through createPOIRequest and createArray, so those two can be
     * taken over through $ipChange.
     */
    public static final Creator<POIRequest> CREATOR = new Creator<POIRequest>() {

        public POIRequest createPOIRequest(Parcel in) {
            IpChange ipChange = $ipChange;
            // When $ipChange reports support for this key, its result is returned and the body is
            // skipped; the same guard opens the methods below.
            if (AndroidInstantRuntime.support(ipChange, "84237")) {
                return (POIRequest) ipChange.ipc$dispatch("84237", new Object[]{this, in});
            }
            return new POIRequest(in);
        }

        public POIRequest[] createArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84245")) {
                return (POIRequest[]) ipChange.ipc$dispatch("84245", new Object[]{this, Integer.valueOf(size)});
            }
            return new POIRequest[size];
        }

        @Override
        public POIRequest createFromParcel(Parcel in) {
            return createPOIRequest(in);
        }

        @Override
        public POIRequest[] newArray(int size) {
            return createArray(size);
        }
    };
    /**
     * Package-private with no setters in this class; location and ext also have no getters here.
     */
    String poiID;
    String type;
    Location location;
    Map<String, Object> ext;
    private static transient IpChange $ipChange;

    public POIRequest() {
    }

    public POIRequest(@NonNull String id) {
        this.poiID = id;
    }

    public POIRequest(@NonNull String id, String type) {
        this.poiID = id;
        this.type = type;
    }
    public POIRequest(@NonNull String id, Location location) {
        this.poiID = id;
        this.location = location;
    }

    /**
     * ext is kept by reference, so later changes to the caller's map are visible in this request.
     */
    public POIRequest(@NonNull String id, Location location, Map<String, Object> ext) {
        this.poiID = id;
        this.location = location;
        this.ext = ext;
    }

    /**
     * Reads in write order: poiID, type, location, ext. ext is set to a fresh HashMap first
     * because readMap adds entries into an existing map, so an unparceled request always has a
     * non-null ext.
     */
    protected POIRequest(Parcel in) {
        poiID = in.readString();
        type = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
        this.ext = new HashMap<>();
        in.readMap(ext, POIRequest.class.getClassLoader());
    }
    public String getPoiID() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84194")) {
            return (String) ipChange.ipc$dispatch("84194", new Object[]{this});
        }
        return poiID;
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84203")) {
            return (String) ipChange.ipc$dispatch("84203", new Object[]{this});
        }
        return type;
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84184")) {
            return ((Number) ipChange.ipc$dispatch("84184", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84213")) {
            ipChange.ipc$dispatch("84213", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        dest.writeString(poiID);
        dest.writeString(type);
        // Location is written as a nested Parcelable, and the constructor reads it back with
        // Location's class loader.
        dest.writeParcelable(location, flags);
        // writeMap uses Parcel's generic value writer, so every value in ext must be a type Parcel
        // can write, or writing throws.
        dest.writeMap(ext);
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84207")) {
            return (String) ipChange.ipc$dispatch("84207", new Object[]{this});
        }
        return "POIRequest{"
            + "poiID='" + poiID + '\''
            + ", location=" + location
            + ", type='" + type + '\''
            + ", ext=" + ext
            + '}';
    }
}
