/*
 * Defines the JSON body of a captcha request, with Gson's @SerializedName mapping each field to a
 * key such as mobile, scene, type, captcha_code, call_type and geohash. The constructor sets every
 * field except captchaCode. That field stays null until setCaptchaCode fills it, so a request can
 * be built before the user has entered a code.
 */
package me.ele.component.verification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface CaptchaRequests {
    class CaptchaRequest {

        /**
         * Read at the start of setCaptchaCode: when it is set and supports that method's key, it
         * takes over the call in place of the method body.
         */
        private static transient IpChange $ipChange;

        /**
         * 手机号码
         */
        @SerializedName("mobile")
        @NonNull
        private String mobile;

        /**
         * 业务场景
         */
        @SerializedName("scene")
        @NonNull
        private VerifyScene scene;

        /**
         * 验证类型
         */
        @SerializedName("type")
        @NonNull
        private VerifyType type;

        /**
         * 验证码
         */
        @SerializedName("captcha_code")
        @Nullable
        private String captchaCode;


        /**
         * 电话类型
         */
        @SerializedName("call_type")
        @NonNull
        private int callType;

        @Nullable
        @SerializedName("geohash")
        private String geohash;

        static {
            ReportUtil.addClassCallTime(1002090524);
        }

        public CaptchaRequest(@NonNull String mobile, @NonNull VerifyScene scene,
                              @NonNull VerifyType type, @NonNull int callType,@Nullable String geohash) {
            this.mobile = mobile;
            this.scene = scene;
            this.type = type;
            this.callType = callType;
            this.geohash = geohash;
        }

        public void setCaptchaCode(@Nullable String captchaCode) {
            IpChange change = $ipChange;
            // If AndroidInstantRuntime reports support for key "49914", the call goes to
            // ipc$dispatch with this object and the argument, and the assignment below is skipped.
            if (AndroidInstantRuntime.support(change, "49914")) {
                change.ipc$dispatch("49914", new Object[]{this, captchaCode});
                return;
            }
            this.captchaCode = captchaCode;
        }
    }
}
