/*
 * Declares a POST that requests a mobile code for a user's password flow and returns a
 * ValidateTokenModel. The body says whether to send the code by audio and gives the caller's
 * latitude and longitude.
 */
package me.ele.account.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.PathParam;
import me.ele.POST;

import retrofit2.ab;

import me.ele.account.biz.model.ValidateTokenModel;

@ApiService
public interface SendCodeApi {

    @POST("/eus/v1/users/{user_id}/password/mobile_send_code")
    ab<ValidateTokenModel> sendMobileCode(
            @PathParam("user_id") String userId,
            @Body SendCodeBody body
    );

    /**
     * Every field is primitive, so all three keys are always present in the JSON.
     */
    class SendCodeBody {

        @SerializedName("via_audio")
        private boolean viaAudio;
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;

        public SendCodeBody(boolean viaAudio, double latitude, double longitude) {
            this.viaAudio = viaAudio;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
