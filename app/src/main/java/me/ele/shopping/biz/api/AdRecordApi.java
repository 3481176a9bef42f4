/*
 * Reports exposures and clicks of business banner ads by posting an AdRecord, which Gson
 * serialises under snake_case names. A record can only be made through AdRecordBuilder, whose
 * setters chain and whose build copies every field into a new AdRecord. setAction turns the
 * ActionType enum into the numeric code the body carries.
 */
package me.ele.shopping.biz.api;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.POST;

@ApiService
public interface AdRecordApi {

    @POST("/shopping/v2/banners/business_ad/records")
    retrofit2.ab<Void> postRecord(@Body AdRecord record);

    /**
     * The fields are private and set only by the private constructor, so a built record exposes no
     * way to change them.
     */
    class AdRecord {
        @SerializedName("id")
        private String id;
        @SerializedName("index")
        private int index;
        @SerializedName("restaurant_id")
        private String restaurantId;
        @SerializedName("action")
        private int action;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("extra_info")
        private String extraInfo;

        /**
         * Copies the builder's values at build time, so setter calls made on the builder
         * afterwards do not reach a record already built.
         */
        private AdRecord(AdRecordBuilder builder) {
            this.id = builder.id;
            this.index = builder.index;
            this.restaurantId = builder.restaurantId;
            this.action = builder.action;
            this.userId = builder.userId;
            this.latitude = builder.latitude;
            this.longitude = builder.longitude;
            this.extraInfo = builder.extraInfo;
        }

        public static class AdRecordBuilder {
            private String id;
            private int index;
            private String restaurantId;
            private int action;
            private String userId;
            private double latitude;
            private double longitude;
            private String extraInfo;

            public AdRecordBuilder setId(String id) {
                this.id = id;
                return this;
            }

            public AdRecordBuilder setIndex(int index) {
                this.index = index;
                return this;
            }

            public AdRecordBuilder setRestaurantId(String restaurantId) {
                this.restaurantId = restaurantId;
                return this;
            }

            /**
             * EXPOSURE is sent as 1 and CLICK as 2. If setAction is never called, the field stays
             * 0. A null action makes the switch throw a NullPointerException.
             */
            public AdRecordBuilder setAction(@NonNull ActionType action) {
                switch (action) {
                    case EXPOSURE:
                        this.action = 1;
                        break;
                    case CLICK:
                        this.action = 2;
                        break;
                }
                return this;
            }

            public AdRecordBuilder setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public AdRecordBuilder setLatitude(double latitude) {
                this.latitude = latitude;
                return this;
            }

            public AdRecordBuilder setLongitude(double longitude) {
                this.longitude = longitude;
                return this;
            }

            public AdRecordBuilder setExtraInfo(String extraInfo) {
                this.extraInfo = extraInfo;
                return this;
            }

            /**
             * Nothing is checked: unset strings stay null and unset numbers stay 0, for example
             * latitude 0.0.
             */
            public AdRecord build() {
                return new AdRecord(this);
            }
        }

        public enum ActionType {
            EXPOSURE, CLICK
        }
    }
}
