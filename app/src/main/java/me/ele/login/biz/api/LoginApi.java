/*
 * Declares the password, mobile-code and SNS login endpoints with their JSON bodies. Password and
 * mobile logins return LoginResult, which carries only user_id and turns into a User holding that
 * id; SNS login returns UserIdResponse. Both login bodies send latitude and longitude.
 */
package me.ele.login.biz.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.service.account.model.User;
import me.ele.Body;
import me.ele.POST;
import me.ele.login.biz.model.SnsLoginRequest;
import me.ele.login.biz.model.UserIdResponse;

import retrofit2.ab;

@ApiService
public interface LoginApi {

    @POST("/eus/login/login_by_password")
    ab<LoginResult> loginByPassword(@Body PasswordLoginBody body);

    @POST("/eus/login/login_by_mobile")
    ab<LoginResult> loginByMobile(@Body MobileLoginBody body);

    @POST("/eus/login/login_by_sns")
    ab<UserIdResponse> loginBySns(@Body SnsLoginRequest request);

    /**
     * Username and password are set at construction; captcha and coordinates come from optional
     * setters, and coordinates left unset serialize as 0.0.
     */
    class PasswordLoginBody {

        @SerializedName("captcha_hash")
        private String captchaHash;
        @SerializedName("captcha_value")
        private String captchaValue;
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("username")
        private String username;
        @SerializedName("password")
        private String password;

        public PasswordLoginBody(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public void setCaptchaHash(String captchaHash) {
            this.captchaHash = captchaHash;
        }

        public void setCaptchaValue(String captchaValue) {
            this.captchaValue = captchaValue;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    class MobileLoginBody {

        @SerializedName("validate_token")
        @Nullable
        private String validateToken;
        @SerializedName("validate_code")
        @NonNull
        private String validateCode;
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;

        public MobileLoginBody(@NonNull String validateToken, @NonNull String validateCode, double latitude, double longitude) {
            this.validateToken = validateToken;
            this.validateCode = validateCode;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * userId is package-visible and filled by Gson from user_id; if the field is absent it stays
     * 0.
     */
    class LoginResult {

        @SerializedName("user_id")
        long userId;

        public long getUserId() {
            return userId;
        }

        /**
         * Builds a User from the id alone; no other part of the response is read.
         */
        public User toUser() {
            return new User(userId);
        }
    }

}
