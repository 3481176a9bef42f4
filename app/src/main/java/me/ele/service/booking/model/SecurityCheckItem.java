/*
 * Holds a security-check flag and name. The flag can be read from either the "security_check" or
 * "securityCheck" key, and the item is serialized through the shared Gson instance.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.GsonProvider;

public class SecurityCheckItem implements Serializable {

    @SerializedName(value = "security_check", alternate = {"securityCheck"})
    private int securityCheck;

    public int getSecurityCheck() {
        return securityCheck;
    }

    public void setSecurityCheck(int securityCheck) {
        this.securityCheck = securityCheck;
    }

    @SerializedName(value = "name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gson writes only the primary key names, so output uses "security_check" even when the input
     * used "securityCheck".
     */
    public String toJSONString() {
        return GsonProvider.getGson().toJson(this);
    }

}
