/*
 * Serializable history entry for one store, built by UEFStore from record properties.
 */
package com.ralrolia.android.uef.store;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class HistoryStore implements Serializable {

    private String icon;
    private String name;
    private Map<String, String> args;
    private long localTime;
    private final String longRestaurantId;
    private final String restaurantId;
    private final String storeId;
    /**
     * Serialized under the JSON name isNewRetail. It has no setter and changes only through
     * setArgs.
     */
    @JSONField(name = "isNewRetail")
    private boolean isNewRetail;

    /**
     * The three ids are fixed at construction, while name, icon, args and time can change later.
     */
    public HistoryStore(String name, String icon, String restaurantId, String storeId,
        String longRestaurantId) {
        this.name = name;
        this.icon = icon;
        this.restaurantId = restaurantId;
        this.storeId = storeId;
        this.longRestaurantId = longRestaurantId;
    }

    public String getStoreId() {
        return storeId;
    }

    public boolean isNewRetail() {
        return isNewRetail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Map<String, String> getArgs() {
        return args;
    }

    /**
     * isNewRetail becomes true only when lbehavor_biztype is exactly newretail. Passing null keeps
     * the previous flag.
     */
    public void setArgs(Map<String, String> args) {
        this.args = args;
        if (this.args != null) {
            isNewRetail = TextUtils.equals(args.get("lbehavor_biztype"), "newretail");
        }
    }

    public long getLocalTime() {
        return localTime;
    }

    /**
     * UEFStore sets this from the record's begin time.
     */
    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public String getLongRestaurantId() {
        return longRestaurantId;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

}
