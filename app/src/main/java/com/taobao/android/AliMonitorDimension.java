/*
 * Holds a monitoring dimension as a name plus a constant string value, and makes it Parcelable so
 * it can be written to and read from an Android Parcel. Identity rests on the name alone: equals
 * and hashCode ignore the value, so dimensions with the same name collide in hash sets and maps.
 * writeToParcel writes the value and then the name, and CREATOR hands reading to readFromParcel,
 * which reads in that same order and rebuilds the object through the two-argument constructor.
 * Each method other than the constructors first asks AndroidInstantRuntime whether its class's
 * static $ipChange supports the method's string id, and if so returns that object's dispatch
 * result instead of running its own body.
 */
package com.taobao.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * A named dimension with a constant value. Two dimensions are equal when their names are equal.
 */
public class AliMonitorDimension implements Parcelable {
    /**
     * Shared by all instances; each method passes it with its own id to
     * AndroidInstantRuntime.support, and when that returns true the method returns
     * change.ipc$dispatch's result, with the receiver and arguments packed into an Object array.
     */
    private static transient IpChange $ipChange;
    /**
     * Stored in place of a null value by the two-argument constructor, and the starting value for
     * the no-argument constructor.
     */
    static final String DEFAULT_NULL_VALUE = "null";
    protected String constantValue = DEFAULT_NULL_VALUE;
    protected String name;

    static {
        ReportUtil.addClassCallTime(2039884055);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * Leaves name null and constantValue "null"; such an instance equals any other with a null
     * name and hashes to 31.
     */
    public AliMonitorDimension() {

    }
    /**
     * @param name the name of the dimension.
     * @param constantValue the value of the dimension; null is stored as "null".
     */
    public AliMonitorDimension(String name, String constantValue) {
        this.name = name;
        this.constantValue = constantValue != null ? constantValue : DEFAULT_NULL_VALUE;
    }

    /**
     * Create a Dimension with null value.
     * @param name the name of the dimension.
     */
    public AliMonitorDimension(String name) {
        this(name, null);
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184102")) {
            return (String) change.ipc$dispatch("184102", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184180")) {
            change.ipc$dispatch("184180", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getConstantValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184079")) {
            return (String) change.ipc$dispatch("184079", new Object[]{this});
        }
        return constantValue;
    }

    public void setConstantValue(String constantValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184170")) {
            change.ipc$dispatch("184170", new Object[]{this, constantValue});
            return;
        }
        // Stores the argument as given, so unlike the constructor a null here stays null and is
        // written to the parcel as null.
        this.constantValue = constantValue;
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184130")) {
            return (Integer) change.ipc$dispatch("184130", new Object[]{this});
        }
        // Only name feeds the hash, matching equals: a null name gives 31*1+0 = 31, and "city"
        // gives 31+"city".hashCode() whatever the value.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184062")) {
            return (Boolean) change.ipc$dispatch("184062", new Object[]{this, obj});
        }
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check, so a subclass instance is never equal to a plain AliMonitorDimension
        // even with the same name.
        if (getClass() != obj.getClass())
            return false;
        AliMonitorDimension other = (AliMonitorDimension) obj;
        // Names compare null-safely and constantValue is never compared, so ("city","a") equals
        // ("city","b").
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184052")) {
            return (Integer) change.ipc$dispatch("184052", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184200")) {
            change.ipc$dispatch("184200", new Object[]{this, dest, flags});
            return;
        }
        // Value goes first, then name; readFromParcel reads in this same order, so the two must
        // change together.
        dest.writeString(this.constantValue);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<AliMonitorDimension> CREATOR = new Parcelable.Creator<AliMonitorDimension>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1823491044);
            ReportUtil.addClassCallTime(-1712646186);
        }

        @Override
        public AliMonitorDimension createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "183991")) {
                return (AliMonitorDimension) change.ipc$dispatch("183991", new Object[]{this, source});
            }
            // May return null, since readFromParcel swallows any error raised while reading.
            return AliMonitorDimension.readFromParcel(source);
        }

        @Override
        public AliMonitorDimension[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "184008")) {
                return (AliMonitorDimension[]) change.ipc$dispatch("184008", new Object[]{this, size});
            }
            return new AliMonitorDimension[size];
        }

    };

    static AliMonitorDimension readFromParcel(Parcel parcel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184148")) {
            return (AliMonitorDimension) change.ipc$dispatch("184148", new Object[]{parcel});
        }
        AliMonitorDimension dimension = null;
        // Any Throwable from reading or construction is caught and ignored, leaving dimension
        // null, so callers get null rather than an exception.
        try {
            String value = parcel.readString();
            String name = parcel.readString();
            // A null value read back becomes "null" through the constructor, so a null set through
            // setConstantValue comes back as "null" after a round trip.
            dimension = new AliMonitorDimension(name, value);
        } catch (Throwable e) {
        }
        return dimension;
    }
}
