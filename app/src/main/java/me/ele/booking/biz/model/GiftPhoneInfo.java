/*
 * Carries whether a gift-giver phone entry is offered and, in PhoneOption, its description and
 * whether it is required, all as read by Gson.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftPhoneInfo implements Serializable {

    @SerializedName("is_available")
    protected int isAvailable;

    @SerializedName("giver_phone")
    protected PhoneOption phoneOptions;

    /**
     * Any nonzero value, such as 1 or -1, counts as available, while 0 or a missing key does not.
     */
    public boolean isAvailable() {
        return isAvailable != 0;
    }

    public PhoneOption getPhoneOptions() {
        return phoneOptions;
    }

    public static class PhoneOption implements Serializable {
        @SerializedName("description")
        protected String description;

        @SerializedName("is_required")
        protected boolean required;

        public String getDescription() {
            return description;
        }

        public boolean isRequired() {
            return required;
        }
    }
}
