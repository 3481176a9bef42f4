/*
 * Gson model for a captcha response; it holds the captcha hash and image, which are exposed only
 * through getters.
 */
package me.ele.havana.biz.api;

import com.google.gson.annotations.SerializedName;

public interface CaptchaModels {

    class Captcha {
        @SerializedName("captcha_hash")
        private String captchaHash;

        @SerializedName("captcha_image")
        private String captchaImage;

        public String getCaptchaHash() {
            return captchaHash;
        }

        public String getCaptchaImage() {
            return captchaImage;
        }

    }

}
