/*
 * Holds the map details for a checkout: the restaurant's name, address, icon hash and coordinates,
 * a distance description, and a second pair of start coordinates. Fields are mapped by fastjson
 * @JSONField names. Unlike the other checkout models, this class is not Serializable. Each member
 * is a plain getter or setter behind the same $ipChange dispatch guard.
 */
package me.ele.booking.ui.checkout.dynamic.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CheckoutMapModel {
    private static transient IpChange $ipChange;
    /**
     * The fastjson names match the field names, except for the two start coordinates, which use
     * snake-case keys.
     */
    @JSONField(name = "restaurantName")
    private String restaurantName;
    @JSONField(name = "address")
    private String address;
    /**
     * Both coordinates are doubles that stay 0.0 when missing, so an absent point reads as 0,0.
     */
    @JSONField(name = "longitude")
    private double longitude;
    @JSONField(name = "latitude")
    private double latitude;
    /**
     * Stored as the hash string from the payload. Nothing here turns it into an image address.
     */
    @JSONField(name = "restaurantIconHash")
    private String restaurantIconHash;

    public String getAddress() {
        // When AndroidInstantRuntime reports support for this key, the call goes to $ipChange and
        // the field is not read.
        if (AndroidInstantRuntime.support($ipChange, "30513")) {
            return (String) $ipChange.ipc$dispatch("30513", new Object[]{this});
        }
        return address;
    }

    /**
     * Setters store the value as given, and none of them validate or format it.
     */
    public void setAddress(String address) {
        if (AndroidInstantRuntime.support($ipChange, "30666")) {
            $ipChange.ipc$dispatch("30666", new Object[]{this, address});
        } else {
            this.address = address;
        }
    }
    /**
     * 距离描述
     */
    @JSONField(name = "distanceString")
    private String distanceString;


    /**
     * Returns the distance text as received. No distance is computed from the coordinates here.
     */
    public String getDistanceString() {
        if (AndroidInstantRuntime.support($ipChange, "30535")) {
            return (String) $ipChange.ipc$dispatch("30535", new Object[]{this});
        }
        return distanceString;
    }

    public void setDistanceString(String distanceString) {
        if (AndroidInstantRuntime.support($ipChange, "30685")) {
            $ipChange.ipc$dispatch("30685", new Object[]{this, distanceString});
        } else {
            this.distanceString = distanceString;
        }
    }

    public String getRestaurantIconHash() {
        if (AndroidInstantRuntime.support($ipChange, "30582")) {
            return (String) $ipChange.ipc$dispatch("30582", new Object[]{this});
        }
        return restaurantIconHash;
    }

    public void setRestaurantIconHash(String restaurantIconHash) {
        if (AndroidInstantRuntime.support($ipChange, "30714")) {
            $ipChange.ipc$dispatch("30714", new Object[]{this, restaurantIconHash});
        } else {
            this.restaurantIconHash = restaurantIconHash;
        }
    }

    /**
     * May be null when "restaurantName" is absent.
     */
    public String getRestaurantName() {
        if (AndroidInstantRuntime.support($ipChange, "30625")) {
            return (String) $ipChange.ipc$dispatch("30625", new Object[]{this});
        }
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        if (AndroidInstantRuntime.support($ipChange, "30724")) {
            $ipChange.ipc$dispatch("30724", new Object[]{this, restaurantName});
        } else {
            this.restaurantName = restaurantName;
        }
    }

    public double getLatitude() {
        if (AndroidInstantRuntime.support($ipChange, "30547")) {
            return ((Double) $ipChange.ipc$dispatch("30547", new Object[]{this})).doubleValue();
        }
        // Returned without range checks, so the value is not validated as a latitude.
        return latitude;
    }

    public void setLatitude(double latitude) {
        if (AndroidInstantRuntime.support($ipChange, "30691")) {
            $ipChange.ipc$dispatch("30691", new Object[]{this, Double.valueOf(latitude)});
        } else {
            this.latitude = latitude;
        }
    }

    public double getLongitude() {
        if (AndroidInstantRuntime.support($ipChange, "30560")) {
            return ((Double) $ipChange.ipc$dispatch("30560", new Object[]{this})).doubleValue();
        }
        return longitude;
    }

    /**
     * Longitude and latitude are set independently, so a caller updating a point should set both.
     */
    public void setLongitude(double longitude) {
        if (AndroidInstantRuntime.support($ipChange, "30707")) {
            $ipChange.ipc$dispatch("30707", new Object[]{this, Double.valueOf(longitude)});
        } else {
            this.longitude = longitude;
        }
    }

    /**
     * Read from "start_latitude" and "start_longitude", separately from the restaurant's latitude
     * and longitude.
     */
    @JSONField(name = "start_latitude")
    private double startLatitude;
    @JSONField(name = "start_longitude")
    private double startLongitude;

    /**
     * Like the other coordinates, this defaults to 0.0 when the key is absent.
     */
    public double getStartLatitude() {
        if (AndroidInstantRuntime.support($ipChange, "30636")) {
            return ((Double) $ipChange.ipc$dispatch("30636", new Object[]{this})).doubleValue();
        }
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        if (AndroidInstantRuntime.support($ipChange, "30748")) {
            $ipChange.ipc$dispatch("30748", new Object[]{this, Double.valueOf(startLatitude)});
        } else {
            this.startLatitude = startLatitude;
        }
    }

    public double getStartLongitude() {
        if (AndroidInstantRuntime.support($ipChange, "30643")) {
            return ((Double) $ipChange.ipc$dispatch("30643", new Object[]{this})).doubleValue();
        }
        return startLongitude;
    }

    /**
     * Setting only one start coordinate leaves the other at its previous value.
     */
    public void setStartLongitude(double startLongitude) {
        if (AndroidInstantRuntime.support($ipChange, "30759")) {
            $ipChange.ipc$dispatch("30759", new Object[]{this, Double.valueOf(startLongitude)});
        } else {
            this.startLongitude = startLongitude;
        }
    }
}
