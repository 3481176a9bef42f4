/*
 * Holds a labelled place: an optional address, an order number, a kind number, and a point with a
 * radius given as latitude, longitude and radius. Each accessor first asks the patch runtime
 * whether its key is patched. If it is, the call goes to ipc$dispatch with the instance and
 * arguments, and the field is neither read nor written here. The fields are public, so other code
 * can also read and write them without passing through the accessors or the hook.
 */
package com.lorradex.autotest;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = { 0, 1, 347, 108})
public class GeoFence {

    // Hot-patch hook; calls are redirected to it when a patch is installed.
    private static transient IpChange $ipChange;

    public String  label ;

    public String address;

    // Defaults to 0, and setOrder stores any int without a range check.
    public int order  ;

    // Defaults to 0, and setKind stores any int without a range check.
    public  int kind ;

    // All three default to 0.0, and their setters store any double, including NaN or a negative
    // value, without checks.
    public double latitude, longitude, radius ;

    public int getOrder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193865")) {
            // When patched, the result is cast to Integer and unboxed, so a null result throws
            // NullPointerException.
            return (Integer) change.ipc$dispatch("193865", new Object[]{this});
        }
        return order;
    }

    public void setOrder(int order) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193872")) {
            // The int is boxed because ipc$dispatch takes its arguments as an Object array, with
            // the instance first.
            change.ipc$dispatch("193872", new Object[]{this, Integer.valueOf(order)});
            return  ;
        }
        this.order = order;
    }

    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193737")) {
            return (String) change.ipc$dispatch("193737", new Object[]{this});
        }
        return label;
    }

    public void setLabel(String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193886")) {
            change.ipc$dispatch("193886", new Object[]{this, label});
            return  ;
        }
        this.label = label;
    }

    public int getKind() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193834")) {
            return (Integer) change.ipc$dispatch("193834", new Object[]{this});
        }
        return kind;
    }

    public void setKind(int kind) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193749")) {
            change.ipc$dispatch("193749", new Object[]{this, Integer.valueOf(kind)});
            return  ;
        }
        this.kind = kind;
    }
    public double getLatitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193694")) {
            // When patched, the result is cast to Double and unboxed, so a null result throws
            // NullPointerException.
            return (Double) change.ipc$dispatch("193694", new Object[]{this});
        }
        return latitude;
    }

    public void setLatitude(double latitude) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193898")) {
            change.ipc$dispatch("193898", new Object[]{this, Double.valueOf(latitude)});
            return  ;
        }
        this.latitude = latitude;
    }

    public String getAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193812")) {
            return (String) change.ipc$dispatch("193812", new Object[]{this});
        }
        return address;
    }

    public void setAddress(String address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193756")) {
            change.ipc$dispatch("193756", new Object[]{this, address});
            return  ;
        }
        this.address = address;
    }

    public double getLongitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193723")) {
            return (Double) change.ipc$dispatch("193723", new Object[]{this});
        }
        return longitude;
    }

    public void setLongitude(double longitude) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193770")) {
            change.ipc$dispatch("193770", new Object[]{this, Double.valueOf(longitude)});
            return  ;
        }
        this.longitude = longitude;
    }

    public double getRadius() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193786")) {
            return (Double) change.ipc$dispatch("193786", new Object[]{this});
        }
        return radius;
    }

    public void setRadius(double radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193850")) {
            change.ipc$dispatch("193850", new Object[]{this, Double.valueOf(radius)});
            return  ;
        }
        this.radius = radius;
    }


    public boolean hasAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193822")) {
            return (Boolean) change.ipc$dispatch("193822", new Object[]{this});
        }
        // True only for a non-null address of length above zero; a string of spaces still counts,
        // since TextUtils.isEmpty checks only null and length.
        return !TextUtils.isEmpty(this.address);
    }
}
