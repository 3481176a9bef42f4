/*
 * Declares a multipart upload of shake feedback, sending a form object as the "data" part and an
 * image as a second part. ShakeFeedbackForm is filled through its inner FormBuilder, which writes
 * straight into the form it came from. So builder() needs an existing form, and build() returns
 * that same form.
 */
package me.ele.account.biz.api;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Multipart;
import me.ele.POST;
import me.ele.Part;

import okhttp3.MultipartBody;

import retrofit2.ab;

@ApiService
public interface ShakeFeedbackApi {

    @POST("/ugc/shake_feedback")
    @Multipart
    ab<Void> uploadShakeFeedback(
            @Part("data") ShakeFeedbackForm form,
            @Part MultipartBody.Part image
    );

    class ShakeFeedbackForm {

        @SerializedName("device_id")
        private String deviceId;
        @SerializedName("mobile_brand")
        private String mobileBrand;
        @SerializedName("eleme_version")
        private String elemeVersion;
        @SerializedName("client_version")
        private String clientVersion;
        @SerializedName("st_geohash")
        private String stGeohash;
        @SerializedName("description")
        @Nullable
        private String description;
        /**
         * A primitive long, so it is never null; it stays 0 unless setUserId parses a number.
         */
        @SerializedName("user_id")
        @Nullable
        private long userId;
        @SerializedName("mobile")
        @Nullable
        private String mobile;

        /**
         * Each call returns a new builder bound to this form, so fields set through two builders
         * land on the same object.
         */
        public FormBuilder builder() {
            return new FormBuilder();
        }

        public class FormBuilder {
            public FormBuilder setDeviceId(String deviceId) {
                ShakeFeedbackForm.this.deviceId = deviceId;
                return this;
            }

            public FormBuilder setMobileBrand(String mobileBrand) {
                ShakeFeedbackForm.this.mobileBrand = mobileBrand;
                return this;
            }

            public FormBuilder setElemeVersion(String elemeVersion) {
                ShakeFeedbackForm.this.elemeVersion = elemeVersion;
                return this;
            }

            public FormBuilder setClientVersion(String clientVersion) {
                ShakeFeedbackForm.this.clientVersion = clientVersion;
                return this;
            }

            public FormBuilder setStGeohash(String stGeohash) {
                ShakeFeedbackForm.this.stGeohash = stGeohash;
                return this;
            }

            public FormBuilder setDescription(@Nullable String description) {
                ShakeFeedbackForm.this.description = description;
                return this;
            }

            /**
             * A null or non-numeric id makes Long.parseLong throw NumberFormatException, which is
             * ignored, so userId keeps its earlier value. For example, "42" sets it to 42, while
             * "abc" leaves it unchanged.
             */
            public FormBuilder setUserId(@Nullable String userId) {
                try {
                    ShakeFeedbackForm.this.userId = Long.parseLong(userId);
                } catch (NumberFormatException ignore) {
                }
                return this;
            }

            public FormBuilder setMobile(@Nullable String mobile) {
                ShakeFeedbackForm.this.mobile = mobile;
                return this;
            }

            /**
             * Returns the outer form itself, not a copy, so later setter calls still change it.
             */
            public ShakeFeedbackForm build() {
                return ShakeFeedbackForm.this;
            }
        }
    }
}
