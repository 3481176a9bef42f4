/*
 * Describes two chargeback routes, by phone and online, each parsed from its own JSON object.
 * Either object may be missing, in which case its getter returns null. The phone route carries an
 * enabled flag, link text and the restaurant's mobile number. The online route keeps showing the
 * button separate from enabling it, and adds a title and description.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ChargebackInfo {

    @SerializedName("phone_chargeback")
    private PhoneChargeback phoneChargeback;

    @SerializedName("online_chargeback")
    private OnlineChargeback onlineChargeback;

    public PhoneChargeback getPhoneChargeback() {
        return phoneChargeback;
    }

    public OnlineChargeback getOnlineChargeback() {
        return onlineChargeback;
    }

    public static class PhoneChargeback {

        @SerializedName("enabled")
        private boolean enabled;

        @SerializedName("link_text")
        private String linkText;

        @SerializedName("restaurant_mobile")
        private String restaurantMobile;

        public boolean isEnabled() {
            return enabled;
        }

        public String getLinkText() {
            return linkText;
        }

        public String getRestaurantMobile() {
            return restaurantMobile;
        }
    }

    public static class OnlineChargeback {

        /**
         * Kept apart from enabled, so the two flags can disagree, for example a button that is
         * shown but disabled.
         */
        @SerializedName("show_button")
        private boolean showButton;

        @SerializedName("enabled")
        private boolean enabled;

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        public boolean isShowButton() {
            return showButton;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

    }

}
