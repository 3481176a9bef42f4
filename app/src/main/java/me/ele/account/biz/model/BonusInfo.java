/*
 * Serializable Gson model of a bonus record. It holds an avatar, the bonus amount and name, an
 * enabled flag, a refer code and count, a total and a username, each mapped from a snake_case JSON
 * key. After deserialization only enabled and bonusAmount can be changed, through their setters.
 */
package me.ele.account.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BonusInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5058037936392025750L;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("bonus_amount")
    private int bonusAmount;

    @SerializedName("bonus_name")
    private String bonusName;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("refer_code")
    private String referCode;

    @SerializedName("refer_count")
    private int referCount;

    @SerializedName("total_bonus")
    private int totalBonus;

    @SerializedName("username")
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public int getBonusAmount() {
        return bonusAmount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getReferCode() {
        return referCode;
    }

    public int getReferCount() {
        return referCount;
    }

    public int getTotalBonus() {
        return totalBonus;
    }

    public String getUsername() {
        return username;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBonusAmount(int bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public String getBonusName() {
        return bonusName;
    }
}
