/*
 * Holds a security check status and a name; the status is read from either security_check or
 * securityCheck.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.GsonProvider;

public class SecurityInfo implements Serializable {
    /**
     * 安检状态
     */
    @SerializedName(value = "security_check", alternate = {"securityCheck"})
    private int securityCheck;
    /**
     * 安检产品可能有，标识
     */
    @SerializedName("name")
    private String name;

    public int getSecurityCheck() {
        return securityCheck;
    }

    public void setSecurityCheck(int securityCheck) {
        this.securityCheck = securityCheck;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Uses the shared Gson from GsonProvider, so the status is written as security_check even when
     * it was read from securityCheck.
     */
    public String toJSONString() {
        return GsonProvider.getGson().toJson(this);
    }

}
