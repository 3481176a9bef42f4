/*
 * Holds one point-of-interest entry, with a selection flag, collection and POI identifiers, a
 * recommend type, a receiving-way text, a distance and coordinates, which Gson fills from JSON
 * keys of the same names. Every accessor first asks AndroidInstantRuntime.support whether the
 * shared static $ipChange handles that method's string key. If it does, the call goes to
 * ipc$dispatch with this and any argument, and the field is not read or written. Otherwise the
 * getter returns the field or the setter assigns it. isSeb derives a flag from collectionType
 * alone, so it changes only when that field does.
 */
package me.ele.address.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PoiItem2 implements Serializable {
    /**
     * Shared by every instance and every accessor in this class; being static and transient, it is
     * never part of the serialized state, and while it does not support a key the plain field path
     * runs.
     */
    private static transient IpChange $ipChange;
    /**
     * A primitive, so it is false when the JSON omits the key or the object is built by hand.
     */
    @SerializedName("isSelected")
    private boolean isSelected;
    @SerializedName("collectionId")
    private String collectionId;
    @SerializedName("collectionName")
    private String collectionName;
    @SerializedName("collectionType")
    private String collectionType;
    @SerializedName("poiId")
    private String poiId;
    @SerializedName("poiName")
    private String poiName;
    @SerializedName("poiRecommendType")
    private String poiRecommendType;
    @SerializedName("receivingWayDesc")
    private String receivingWayDesc;
    /**
     * Kept as text exactly as received, so no unit conversion or numeric parsing happens here;
     * callers that compare distances must parse it themselves.
     */
    @SerializedName("distance")
    private String distance;
    @SerializedName("longitude")
    private String longitude;
    /**
     * A primitive double, so a missing key leaves 0.0 rather than null, and callers cannot tell an
     * absent latitude from a real zero.
     */
    @SerializedName("latitude")
    private double latitude;


    /**
     * Each accessor has the same shape: the key check, an early return of the dispatched result,
     * then the plain field access.
     */
    public String getCollectionId() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118563")) {
            // The dispatch returns Object, so the result is cast back to the declared String type.
            return (String) incrementalChange.ipc$dispatch("118563", new Object[]{this});
        }
        return collectionId;
    }

    /**
     * Setters follow the same pattern, passing the new value after this in the argument array.
     */
    public void setCollectionId(String collectionId) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118636")) {
            incrementalChange.ipc$dispatch("118636", new Object[]{this, collectionId});
            // Returning here is needed so the field assignment below is skipped once the call has
            // been handled by dispatch.
            return;
        }
        this.collectionId = collectionId;
    }

    public String getCollectionName() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118577")) {
            return (String) incrementalChange.ipc$dispatch("118577", new Object[]{this});
        }
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118639")) {
            incrementalChange.ipc$dispatch("118639", new Object[]{this, collectionName});
            return;
        }
        this.collectionName = collectionName;
    }

    public String getCollectionType() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118585")) {
            return (String) incrementalChange.ipc$dispatch("118585", new Object[]{this});
        }
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118642")) {
            incrementalChange.ipc$dispatch("118642", new Object[]{this, collectionType});
            return;
        }
        this.collectionType = collectionType;
    }

    public String getPoiId() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118605")) {
            return (String) incrementalChange.ipc$dispatch("118605", new Object[]{this});
        }
        return poiId;
    }

    public void setPoiId(String poiId) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118657")) {
            incrementalChange.ipc$dispatch("118657", new Object[]{this, poiId});
            return;
        }
        this.poiId = poiId;
    }

    public String getPoiName() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118611")) {
            return (String) incrementalChange.ipc$dispatch("118611", new Object[]{this});
        }
        return poiName;
    }

    public void setPoiName(String poiName) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118659")) {
            incrementalChange.ipc$dispatch("118659", new Object[]{this, poiName});
            return;
        }
        this.poiName = poiName;
    }

    public String getPoiRecommendType() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118615")) {
            return (String) incrementalChange.ipc$dispatch("118615", new Object[]{this});
        }
        return poiRecommendType;
    }

    public void setPoiRecommendType(String poiRecommendType) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118662")) {
            incrementalChange.ipc$dispatch("118662", new Object[]{this, poiRecommendType});
            return;
        }
        this.poiRecommendType = poiRecommendType;
    }

    public String getReceivingWayDesc() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118622")) {
            return (String) incrementalChange.ipc$dispatch("118622", new Object[]{this});
        }
        return receivingWayDesc;
    }

    public void setReceivingWayDesc(String receivingWayDesc) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118666")) {
            incrementalChange.ipc$dispatch("118666", new Object[]{this, receivingWayDesc});
            return;
        }
        this.receivingWayDesc = receivingWayDesc;
    }

    /**
     * Latitude is the only numeric coordinate; longitude stays a String, so the two need different
     * handling by callers.
     */
    public double getLatitude() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118597")) {
            // The dispatched Object is cast to Double and unboxed to match the primitive return
            // type.
            return ((Double) incrementalChange.ipc$dispatch("118597", new Object[]{this})).doubleValue();
        }
        return latitude;
    }

    public void setLatitude(double latitude) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118649")) {
            // The primitive argument is boxed with Double.valueOf because the dispatch takes an
            // Object array.
            incrementalChange.ipc$dispatch("118649", new Object[]{this, Double.valueOf(latitude)});
            return;
        }
        this.latitude = latitude;
    }

    public String getLongitude() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118603")) {
            return (String) incrementalChange.ipc$dispatch("118603", new Object[]{this});
        }
        return longitude;
    }

    public void setLongitude(String longitude) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118653")) {
            incrementalChange.ipc$dispatch("118653", new Object[]{this, longitude});
            return;
        }
        this.longitude = longitude;
    }

    public boolean isSelected() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118631")) {
            // Same cast-and-unbox step as for latitude, with Boolean instead of Double.
            return ((Boolean) incrementalChange.ipc$dispatch("118631", new Object[]{this})).booleanValue();
        }
        return isSelected;
    }

    /**
     * Writes the field named isSelected; the parameter name differs, so no this qualifier is
     * needed.
     */
    public void setSelected(boolean selected) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118669")) {
            // Boxes the flag with Boolean.valueOf to fit the Object array.
            incrementalChange.ipc$dispatch("118669", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        isSelected = selected;
    }

    public String getDistance() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118591")) {
            return (String) incrementalChange.ipc$dispatch("118591", new Object[]{this});
        }
        return distance;
    }

    public void setDistance(String distance) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118646")) {
            incrementalChange.ipc$dispatch("118646", new Object[]{this, distance});
            return;
        }
        this.distance = distance;
    }

    /**
     * Not backed by a field and has no setter; its value follows collectionType.
     */
    public boolean isSeb() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118628")) {
            return ((Boolean) incrementalChange.ipc$dispatch("118628", new Object[]{this})).booleanValue();
        }
        // True only for the exact, case-sensitive values "default" or "cabinet"; the literals are
        // on the left, so a null collectionType gives false instead of throwing. For example,
        // "cabinet" gives true and "Cabinet" gives false.
        return "default".equals(collectionType) || "cabinet".equals(collectionType);
    }
}
