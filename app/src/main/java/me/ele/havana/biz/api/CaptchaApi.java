/*
 * Holds a captcha hash and image read from the JSON keys captcha_hash and captcha_image; with no
 * setters or constructors, the private fields are filled only by reflection such as Gson.
 */
package me.ele.havana.biz.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public interface CaptchaApi {

    class CaptchaInfo {
        private static transient IpChange $ipChange;

        @SerializedName("captcha_hash")
        private String captchaHash;

        @SerializedName("captcha_image")
        private String captchaImage;

        public String getCaptchaHash() {
            // If the runtime supports this method key, the call goes to the dispatcher with this
            // as its only argument and that result is returned; otherwise the field is read.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68403")) {
                return (String) change.ipc$dispatch("68403", new Object[]{this});
            }
            return captchaHash;
        }

        public String getCaptchaImage() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68406")) {
                return (String) change.ipc$dispatch("68406", new Object[]{this});
            }
            return captchaImage;
        }
    }
}
