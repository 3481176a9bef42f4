/*
 * Builds the JSON body for a mobile login request. It holds a number, an optional captcha hash and
 * value, a float location, a voice flag and an optional signed slide-captcha session. The subclass
 * adds a binding token under binding_token and forwards every other value to the base constructor,
 * so both bodies share the same keys. The captcha fields can be replaced after construction
 * through setters and read back through getters.
 */
package me.ele.havana.biz.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.havana.biz.model.SignedSession;

public interface MobileLoginApi {
    class MobileLoginParams {
        @SerializedName("mobile")
        @NonNull
        private String mobile;

        @SerializedName("via_audio")
        private boolean viaAudio;  // 表示是语音验证码请求

        /**
         * Both captcha fields may be null. They are protected so the subclass can reach them, and
         * their setters let them change after construction, before Gson serializes the body.
         */
        @SerializedName("captcha_hash")
        @Nullable
        protected String captchaHash;

        @SerializedName("captcha_value")
        @Nullable
        protected String captchaValue;

        @SerializedName("latitude")
        private float latitude;

        @SerializedName("longitude")
        private float longitude;

        /**
         * No constructor sets this field, so it stays null until setAppSlideCaptcha is called.
         */
        @SerializedName("app_slide_captcha")
        protected SignedSession appSlideCaptcha;

        public void setAppSlideCaptcha(SignedSession appSlideCaptcha) {
            this.appSlideCaptcha = appSlideCaptcha;
        }

        static {
            ReportUtil.addClassCallTime(695418401);
        }

        /**
         * The final boolean becomes via_audio. Latitude and longitude are typed as float, so
         * callers holding doubles must cast and lose precision.
         */
        public MobileLoginParams(@NonNull String mobile, String captchaHash, String captchaValue,
                                 float latitude, float longitude, boolean audio) {
            this.mobile = mobile;
            this.captchaHash = captchaHash;
            this.captchaValue = captchaValue;
            this.latitude = latitude;
            this.longitude = longitude;
            this.viaAudio = audio;
        }

        @NonNull
        public String getMobile() {
            return mobile;
        }

        public boolean isViaAudio() {
            return viaAudio;
        }

        public void setCaptchaHash(@Nullable String captchaHash) {
            this.captchaHash = captchaHash;
        }

        public void setCaptchaValue(@Nullable String captchaValue) {
            this.captchaValue = captchaValue;
        }

        @Nullable
        public String getCaptchaHash() {
            return captchaHash;
        }

        @Nullable
        public String getCaptchaValue() {
            return captchaValue;
        }
    }

    /**
     * Produces the same body as its parent plus one extra binding_token key.
     */
    class MobileLoginWithTokenParams extends MobileLoginParams {
        static {
            ReportUtil.addClassCallTime(61475454);
        }

        @SerializedName("binding_token")
        @NonNull
        private String bindingToken;

        /**
         * The binding token comes first, ahead of all the base arguments, which pass unchanged to
         * the parent constructor in their usual order.
         */
        public MobileLoginWithTokenParams(@NonNull String bindingToken,
                                          @NonNull String mobile, String captchaHash, String captchaValue,
                                          float latitude, float longitude, boolean audio) {
            super(mobile, captchaHash, captchaValue, latitude, longitude, audio);
            this.bindingToken = bindingToken;
        }
    }
}
