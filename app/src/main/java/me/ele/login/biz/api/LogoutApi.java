/*
 * Declares the logout endpoint, which posts a LogoutBody whose sso_id, latitude and longitude are
 * all set once in its constructor.
 */
package me.ele.login.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.POST;

import retrofit2.ab;

@ApiService
public interface LogoutApi {

    /**
     * Returns ab<Void>: a successful call carries no response data.
     */
    @POST("/eus/login/logout")
    ab<Void> logout(@Body LogoutBody body);

    class LogoutBody {

        @SerializedName("sso_id")
        private String ssoId;
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;

        public LogoutBody(String ssoId, double latitude, double longitude) {
            this.ssoId = ssoId;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

}
