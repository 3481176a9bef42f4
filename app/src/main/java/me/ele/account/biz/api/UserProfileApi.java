/*
 * Declares account profile calls: extra-profile and super-VIP lookups, username and password
 * changes, avatar upload, a v1 password reset and verify-code validation. Request bodies are
 * either small classes whose private fields Gson writes under their @SerializedName keys, or
 * HashMap subclasses whose entries are the fields sent. Calls under /eus and /member take the user
 * id as a path value, as a long for extraProfile and as a String for the rest. Response classes
 * are filled by Gson and expose read-only getters.
 */
package me.ele.account.biz.api;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import javax.annotation.Nonnull;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Body;
import me.ele.Header2;
import me.ele.Multipart;
import me.ele.POST;
import me.ele.Part;
import me.ele.PathParam;
import me.ele.PUT;
import me.ele.QueryParam;

import okhttp3.MultipartBody;

import retrofit2.ab;

import me.ele.service.account.model.UserExtraInfo;
import me.ele.service.account.model.SuperVipInfo;

@ApiService
public interface UserProfileApi {

    /**
     * Unlike the other user-path calls, the id here is a long, so callers holding a String id must
     * parse it first.
     */
    @ApiPath("/eus/v1/users/{user_id}/extra_profile")
    ab<UserExtraInfo> extraProfile(@PathParam("user_id") long userId);

    @ApiPath("/member/v1/users/{user_id}/supervip/popup")
    ab<SuperVipInfo> supervipPopup(@PathParam("user_id") String userId);

    @ApiPath("/member/v1/users/{user_id}/supervip")
    ab<SuperVipInfo> supervip(
            @PathParam("user_id") String userId,
            @QueryParam("source") int source,
            @QueryParam("latitude") double latitude,
            @QueryParam("longitude") double longitude
    );

    @PUT("/eus/v1/users/{user_id}/username")
    ab<Void> updateUsername(
            @PathParam("user_id") String userId,
            @Body UsernameBody body
    );

    @PUT("/eus/v1/users/{user_id}/password")
    ab<Void> updatePassword(
            @PathParam("user_id") String userId,
            @Body PasswordParams body
    );

    @PUT("/eus/v1/users/{user_id}/password/by_password")
    ab<Void> verifyPassword(
            @PathParam("user_id") String userId,
            @Body PasswordChangeBody body
    );

    /**
     * The caller builds the whole MultipartBody.Part, including its form field name and content.
     */
    @Multipart
    @POST("/eus/v1/users/{user_id}/avatar")
    ab<Void> uploadAvatar(
            @PathParam("user_id") String userId,
            @Part MultipartBody.Part avatar
    );

    /**
     * The only call with no user id in its path; its body is ResetPasswordParams, not
     * ResetPasswordBody.
     */
    @PUT("/v1/user/password")
    @Header2("Is-Https: true")
    ab<Void> resetPasswordV1(@Body ResetPasswordParams params);

    @POST("/v2/mobile/verify_code/validate")
    ab<MobileValidateResponse> validateMobileCode(@Body ValidateTokenBody body);

    /**
     * Sent by verifyPassword; the constructor does not check the Nonnull marks.
     */
    class PasswordChangeBody {

        @SerializedName("old_password")
        @Nonnull
        private String oldPassword;
        @SerializedName("new_password")
        @Nonnull
        private String newPassword;

        public PasswordChangeBody(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }
    }

    class PasswordParams extends HashMap<String, String> {

        public PasswordParams(@Nonnull String password) {
            put("password", password);
        }
    }

    class UsernameBody {


        @SerializedName("username")
        @NonNull
        private String username;

        public UsernameBody(@NonNull String username) {
            this.username = username;
        }
    }

    /**
     * isExists stays false when the response lacks is_exists, since Gson leaves absent primitive
     * fields at their default.
     */
    class IsExistsResponse {
        @SerializedName("is_exists")
        private boolean isExists;

        public boolean isExists() {
            return isExists;
        }
    }

    class AccountTypeParams extends HashMap<String, String> {
        /**
         * For EMAIL with value v this maps type to "email" and email to v; both keys come from
         * toString, so the enum strings set the field names sent.
         */
        public AccountTypeParams(AccountType type, String value) {
            String typeName = type.toString();
            put("type", typeName);
            put(typeName, value);
        }

        public enum AccountType {
            USERNAME("username"),
            EMAIL("email"),
            MOBILE("mobile");

            private final String type;

            AccountType(String type) {
                this.type = type;
            }

            /**
             * Returns the lowercase string instead of the constant name, which AccountTypeParams
             * relies on for both map keys.
             */
            @Override
            public String toString() {
                return type;
            }
        }
    }

    class MobileValidateResponse {
        @SerializedName("validate")
        private boolean validate;
        /**
         * Read through getMobileToken; null when the response has no mobile_token.
         */
        @SerializedName("mobile_token")
        private String mobileToken;

        public boolean isValidate() {
            return validate;
        }

        public String getMobileToken() {
            return mobileToken;
        }
    }

    class ValidateTokenBody {
        @SerializedName("validate_token")
        private String validateToken;
        @SerializedName("validate_code")
        private String validateCode;

        public ValidateTokenBody(String validateToken, String validateCode) {
            this.validateToken = validateToken;
            this.validateCode = validateCode;
        }
    }

    /**
     * Built through setters, so unset strings stay null and force stays false; Gson omits null
     * fields by default but always writes the boolean.
     */
    class ResetPasswordBody {
        @SerializedName("code")
        private String code;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("validate_token")
        private String validateToken;
        @SerializedName("force")
        private boolean force;

        public void setCode(String code) {
            this.code = code;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setValidateToken(String validateToken) {
            this.validateToken = validateToken;
        }

        public void setForce(boolean force) {
            this.force = force;
        }
    }

    /**
     * Starts with type, new_password and a fixed come_from of 1; validate_token and code are added
     * only by setValidateData, and a second call replaces both.
     */
    class ResetPasswordParams extends HashMap<String, Object> {
        public ResetPasswordParams(ResetType type, String newPassword) {
            put("type", type.getType());
            put("new_password", newPassword);
            put("come_from", 1);
        }

        public void setValidateData(String validateToken, String code) {
            put("validate_token", validateToken);
            put("code", code);
        }

        /**
         * MOBILE is the only reset type, so the type entry is always "mobile".
         */
        public enum ResetType {
            MOBILE("mobile");

            private final String type;

            ResetType(String type) {
                this.type = type;
            }

            public String getType() {
                return type;
            }
        }
    }
}
