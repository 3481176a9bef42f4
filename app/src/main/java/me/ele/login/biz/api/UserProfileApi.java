/*
 * Describes the user profile HTTP endpoints and the request and response bodies they exchange.
 * Each path with a user_id placeholder is paired with a PathParam argument of that name, while
 * query values and Body objects carry the rest; user ids are passed as String for some calls and
 * as long for others. Body classes map their fields to JSON names through Gson's SerializedName,
 * and the map classes build fixed key sets in their constructors. Nested classes in an interface
 * are implicitly public and static, so callers create them directly.
 */
package me.ele.login.biz.api;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import javax.annotation.Nonnull;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.service.account.model.User;
import me.ele.Body;
import me.ele.Header2;
import me.ele.Multipart;
import me.ele.Part;
import me.ele.PathParam;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.POST;
import me.ele.PutPath;
import me.ele.QueryParam;
import me.ele.service.account.model.SuperVipInfo;

import okhttp3.MultipartBody;

import retrofit2.ab;

@ApiService
public interface UserProfileApi {

    /**
     * Sends the avatar as a single multipart part on the given user's path.
     */
    @POST("/eus/v1/users/{user_id}/avatar")
    @Multipart
    ab<Void> uploadAvatar(@PathParam("user_id") String userId, @Part MultipartBody.Part file);

    @PutPath("/eus/v1/users/{user_id}/username")
    ab<Void> updateUsername(@PathParam("user_id") String userId, @Body UsernameBody body);

    @ApiPath("/eus/v1/users/{user_id}/extra_profile")
    ab<UserExtraInfo> getExtraProfile(@PathParam("user_id") long userId);

    /**
     * The coordinates travel as latitude and longitude query values next to the user id in the
     * path.
     */
    @ApiPath("/eus/v3/users/{user_id}")
    ab<User> getUserByLocation(@PathParam("user_id") long userId,
                                                     @QueryParam("latitude") double latitude,
                                                     @QueryParam("longitude") double longitude);

    @ApiPath("/member/v1/users/{user_id}/supervip/popup")
    ab<SuperVipInfo> getSupervipPopup(@PathParam("user_id") String userId);

    /**
     * source is sent as a plain integer query value together with the coordinates.
     */
    @ApiPath("/member/v1/users/{user_id}/supervip")
    ab<SuperVipInfo> getSupervip(@PathParam("user_id") String userId,
                                            @QueryParam("source") int source,
                                            @QueryParam("latitude") double latitude,
                                            @QueryParam("longitude") double longitude);

    /**
     * Two password updates: this one sends only the new password in a PasswordMap, the next sends
     * old and new together in a PasswordChangeBody.
     */
    @PutPath("/eus/v1/users/{user_id}/password")
    ab<Void> updatePassword(@PathParam("user_id") String userId, @Body PasswordMap updatePwdBody);

    @PutPath("/eus/v1/users/{user_id}/password/by_password")
    ab<Void> updatePasswordByPassword(@PathParam("user_id") String userId, @Body PasswordChangeBody updatePwdBody);

    @POST("/v2/user/bind_mobile")
    ab<Void> bindMobile(@Body ProfileUpdateBody body);

    /**
     * Besides the path, this call carries the Is-Https: true header annotation.
     */
    @Header2("Is-Https: true")
    @PutPath("/v1/user/password")
    ab<Void> resetPassword(@Body PasswordResetMap body);

    @POST("/v2/mobile/verify_code/validate")
    ab<MobileVerifyResult> validateMobileCode(@Body MobileVerifyBody body);

    class PasswordChangeBody {
        /**
         * Nonnull is not enforced at runtime; the constructor stores whatever it is given.
         */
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

    /**
     * Serializes as a one-entry object, e.g. password mapped to abc.
     */
    class PasswordMap extends HashMap<String, String> {
        public PasswordMap(@Nonnull String password) {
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

    class AccountExistsResult {
        /**
         * Gson fills this from is_exists; when the key is absent it stays false.
         */
        @SerializedName("is_exists")
        private boolean exists;

        public boolean isExists() {
            return exists;
        }

    }

    class IdentityTypeMap extends HashMap<String, String> {

        /**
         * The type name is both the value of type and the key for value, e.g. EMAIL with a@b gives
         * type=email and email=a@b.
         */
        public IdentityTypeMap(IdentityType identityType, String value) {
            String type = identityType.toString();
            put("type", type);
            put(type, value);
        }

        public enum IdentityType {
            USERNAME("username"),
            EMAIL("email"),
            MOBILE("mobile");

            private final String type;

            IdentityType(String type) {
                this.type = type;
            }

            /**
             * Returns the wire name, which IdentityTypeMap relies on for both of its keys.
             */
            @Override
            public String toString() {
                return type;
            }
        }
    }

    class MobileVerifyResult {
        /**
         * Both fields are set only by Gson since no setters exist; missing keys leave false and
         * null.
         */
        @SerializedName("validate")
        private boolean validated;
        @SerializedName("mobile_token")
        private String mobileToken;

        public boolean isValidated() {
            return validated;
        }

        public String getMobileToken() {
            return mobileToken;
        }
    }

    class MobileVerifyBody {
        @SerializedName("validate_token")
        private String validateToken;
        @SerializedName("validate_code")
        private String validateCode;

        public MobileVerifyBody(String validateToken, String validateCode) {
            this.validateToken = validateToken;
            this.validateCode = validateCode;
        }
    }

    class ProfileUpdateBody {
        @SerializedName("code")
        private String code;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("validate_token")
        private String validateToken;
        /**
         * Stays false unless setForce is called, and is always sent because a primitive cannot be
         * null.
         */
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

    class PasswordResetMap extends HashMap<String, Object> {

        /**
         * Values are Object because they mix types: the reset type and password are strings, while
         * come_from is the integer 1.
         */
        public PasswordResetMap(ResetType resetType, String value) {
            put("type", resetType.getType());
            put("new_password", value);
            put("come_from", 1);
        }

        /**
         * Adds the verification token and code; calling again overwrites both keys.
         */
        public void setValidateData(String validateToken, String code) {
            put("validate_token", validateToken);
            put("code", code);
        }

        public enum ResetType {
            /**
             * MOBILE is the only reset type, sent as mobile.
             */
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
