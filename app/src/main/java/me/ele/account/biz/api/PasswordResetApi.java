/*
 * Declares one PUT that sets a user's password after a mobile check: the user id fills the path,
 * and MobilePasswordBody sends validate_token, validate_code and password. The body's fields are
 * set once in the constructor and have no getters.
 */
package me.ele.account.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.PathParam;
import me.ele.PUT;

import retrofit2.ab;

@ApiService
public interface PasswordResetApi {

    @PUT("/eus/v1/users/{user_id}/password/by_mobile")
    ab<Void> resetPasswordByMobile(
            @PathParam("user_id") String userId,
            @Body MobilePasswordBody body
    );

    class MobilePasswordBody {

        @SerializedName("validate_token")
        private String validateToken;
        @SerializedName("validate_code")
        private String validateCode;
        @SerializedName("password")
        private String password;

        public MobilePasswordBody(String validateToken, String validateCode, String password) {
            this.validateToken = validateToken;
            this.validateCode = validateCode;
            this.password = password;
        }
    }
}
