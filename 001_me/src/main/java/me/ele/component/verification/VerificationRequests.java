/*
 * Gson request body for sending a verification code. Each field is serialized under its annotated
 * JSON key. The constructor fills the required values, and the captcha code is added afterwards
 * through setCaptchaCode once the user has entered one.
 */
package me.ele.component.verification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public interface VerificationRequests {

    class SendCodeRequest {

        @SerializedName("mobile")
        @NonNull
        private String mobile;

        @SerializedName("scene")
        @NonNull
        private Scene scene;

        @SerializedName("type")
        @NonNull
        private VerifyType type;

        @SerializedName("call_type")
        @NonNull
        private int callType;

        /**
         * Nullable, so callers without a location can pass null.
         */
        @SerializedName("geohash")
        @Nullable
        private String geohash;

        @SerializedName("captcha_code")
        @Nullable
        private String captchaCode;

        public SendCodeRequest(@NonNull String mobile, @NonNull Scene scene, @NonNull VerifyType type, @NonNull int callType, @Nullable String geohash) {
            this.mobile = mobile;
            this.scene = scene;
            this.type = type;
            this.callType = callType;
            this.geohash = geohash;
        }

        /**
         * Separate from the constructor, so a request can be built before any captcha is known.
         */
        public void setCaptchaCode(@Nullable String captchaCode) {
            this.captchaCode = captchaCode;
        }

    }

}
