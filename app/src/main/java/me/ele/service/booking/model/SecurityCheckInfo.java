/*
 * Carries a security-check code and a name that Gson fills and callers can also set through the
 * setters.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SecurityCheckInfo implements Serializable{
    /**
     * When reading, Gson accepts either the security_check or the securityCheck key, and it writes
     * security_check.
     */
    @SerializedName(value = "security_check", alternate = "securityCheck")
    private int securityCheck;

    @SerializedName("name")
    private String name;


    /**
     * This explicit no-argument constructor lets an instance start empty, with securityCheck at 0
     * and name null.
     */
    public SecurityCheckInfo(){

    }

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
}
