/*
 * Groups the request bodies and one response type for account calls, each mapped to JSON keys
 * through Gson @SerializedName; the request classes only store their constructor arguments. Key
 * styles differ from class to class, for example "nickName" next to "user_id". Renaming a Java
 * field is harmless, but changing a @SerializedName value changes the wire format.
 */
package me.ele.account.biz.api;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public interface AccountApi {

    class UsernameRequest {
        @SerializedName("username")
        @NonNull
        public String username;

        static {
            ReportUtil.addClassCallTime(-384277910);
        }

        public UsernameRequest(@NonNull String username) {
            this.username = username;
        }
    }

    class IntroUpdateRequest {
        @SerializedName("intro")
        @NonNull
        public String intro;
        @SerializedName("user_id")
        @NonNull
        public String userId;

        static {
            ReportUtil.addClassCallTime(570994865);
        }

        public IntroUpdateRequest(@NonNull String intro) {
            this.intro = intro;
        }

        public IntroUpdateRequest(@NonNull String intro, String userId) {
            this.intro = intro;
            this.userId = userId;
        }
    }


    class NicknameRequest {
        @SerializedName("nickName")
        @NonNull
        public String nickName;
        @SerializedName("user_id")
        @NonNull
        public String userId;

        static {
            ReportUtil.addClassCallTime(-337906174);
        }

        /**
         * As with IntroUpdateRequest, the one-argument form leaves userId null.
         */
        public NicknameRequest(@NonNull String nickName) {
            this.nickName = nickName;
        }

        public NicknameRequest(String nickName, String userId) {
            this.nickName = nickName;
            this.userId = userId;
        }
    }


    class ChangePasswordRequest {
        @SerializedName("old_password")
        @NonNull
        public String oldPassword;
        @SerializedName("new_password")
        @NonNull
        public String newPassword;

        static {
            ReportUtil.addClassCallTime(1908704345);
        }

        /**
         * Takes the old password first and the new one second; both are Strings, so swapping them
         * compiles but sends each password under the other key.
         */
        public ChangePasswordRequest(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }
    }

    /**
     * A map rather than a bean, so the body is just {"password": hashPwd}. Further put calls add
     * more keys, and a second "password" put replaces the first.
     */
    class PasswordHashParams extends HashMap<String, String> {
        static {
            ReportUtil.addClassCallTime(-644323562);
        }

        public PasswordHashParams(@NonNull String hashPwd) {
            put("password", hashPwd);
        }
    }

    /**
     * Response type read by Gson; a key absent from the JSON leaves success false and the strings
     * null.
     */
    class TrustLoginResult {
        private static transient IpChange $ipChange;
        @SerializedName("success")
        public boolean success;
        @SerializedName("msg")
        public String msg;
        @SerializedName("resultCode")
        public String resultCode;
        @SerializedName("trustLoginUrl")
        public String trustLoginUrl;
        @SerializedName("trustLoginToken")
        public String trustLoginToken;

        static {
            ReportUtil.addClassCallTime(1484859097);
        }

        public boolean getSuccess() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25080")) {
                return (Boolean) change.ipc$dispatch("25080", new Object[]{this});
            }
            return success;
        }

        public String getTrustLoginUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25078")) {
                return (String) change.ipc$dispatch("25078", new Object[]{this});
            }
            return trustLoginUrl;
        }
    }

}
