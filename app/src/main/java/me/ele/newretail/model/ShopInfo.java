/*
 * Serializable Gson model of a store entry. It holds two separate identifiers, a display name, a
 * jump URL and raw distance and delivery-time strings. getDistance and getOrderLeadTime turn the
 * raw strings into usable values with fallbacks; the other getters return fields unchanged. Each
 * accessor goes through the $ipChange hook when AndroidInstantRuntime.support accepts its key.
 */
package me.ele.newretail.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Filled from "storeId" and returned by getId; it is independent of restaurant_id below.
     */
    @SerializedName("storeId")
    private String id;

    static {
        ReportUtil.addClassCallTime(1077232767);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getRestaurant_id() {
        IpChange $ipChange = ShopInfo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "15317")) {
            return (String) $ipChange.ipc$dispatch("15317", new Object[]{this});
        }
        return restaurant_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        IpChange $ipChange = ShopInfo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "15346")) {
            $ipChange.ipc$dispatch("15346", new Object[]{this, restaurant_id});
            return;
        }
        this.restaurant_id = restaurant_id;
    }

    /**
     * Declared after its accessors, which Gson ignores; it binds the key "restaurant_id" and is
     * the only identifier with a setter.
     */
    @SerializedName("restaurant_id")
    private String restaurant_id;

    @SerializedName("name")
    private String name;

    @SerializedName("distance")
    private String distance;

    @SerializedName("deliveryTime")
    private String deliveryTime;


    @SerializedName("algoAbInfo")
    private String algoAbInfo;

    public String getAlgoAbInfo() {
        IpChange $ipChange = ShopInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15241")) {
            return (String) $ipChange.ipc$dispatch("15241",new Object[]{this});
        }
        return algoAbInfo;
    }

    public void setAlgoAbInfo(String algoAbInfo) {
        IpChange $ipChange = ShopInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15335")) {
            $ipChange.ipc$dispatch("15335",new Object[]{this,algoAbInfo});
            return;
        }
        this.algoAbInfo = algoAbInfo;
    }

    public String getId() {
        IpChange $ipChange = ShopInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15266")) {
            return (String) $ipChange.ipc$dispatch("15266",new Object[]{this});
        }
        return id;
    }

    /**
     * The JSON key is "directUrl"; getScheme returns the value unchanged.
     */
    @SerializedName("directUrl")
    private String scheme;

    public String getScheme() {
        IpChange $ipChange = ShopInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15328")) {
            return (String) $ipChange.ipc$dispatch("15328",new Object[]{this});
        }
        return scheme;
    }

    public String getName() {
        IpChange $ipChange = ShopInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15282")) {
            return (String) $ipChange.ipc$dispatch("15282",new Object[]{this});
        }
        return name;
    }

    @SerializedName("nextDayDelivery")
    private String nextDayDelivery;

    public String getNextDayDelivery() {
        IpChange $ipChange = ShopInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15298")) {
            return (String) $ipChange.ipc$dispatch("15298",new Object[]{this});
        }
        return nextDayDelivery;
    }

    /**
     * Parses the distance string as a float, so "1.5" gives 1.5. A null, empty or non-numeric
     * value throws inside parseFloat, is caught, and gives 0, so 0 can mean either no distance or
     * a real zero.
     */
    public float getDistance() {
        IpChange $ipChange = ShopInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15248")) {
            return (Float) $ipChange.ipc$dispatch("15248",new Object[]{this});
        }
        try {
            return Float.parseFloat(distance);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getOrderLeadTime() {
        IpChange $ipChange = ShopInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15305")) {
            return (String) $ipChange.ipc$dispatch("15305",new Object[]{this});
        }
        // A null or empty deliveryTime becomes "0"; any other value, numeric or not, is returned
        // unchanged.
        return TextUtils.isEmpty(deliveryTime) ? "0" : deliveryTime;
    }

}
