/*
 * Declares unbinding and binding of a third-party account for a user. Unbind passes the type as an
 * integer query value, while bind posts a body and returns a ThirdPartyPlatform.
 */
package me.ele.account.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.DeletePath;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.QueryParam;

import retrofit2.ab;

import me.ele.ThirdPartyPlatform;

@ApiService
public interface SnsBindApi {

    @DeletePath("/eus/v1/users/{user_id}/sns")
    ab<Void> unbindSns(
            @PathParam("user_id") String userId,
            @QueryParam("sns_type") int snsType
    );

    @POST("/eus/v1/users/{user_id}/bind_sns")
    ab<ThirdPartyPlatform> bindSns(
            @PathParam("user_id") String userId,
            @Body SnsBindBody body
    );

    /**
     * Integer type codes. SnsBindBody takes the type as a String, so a code must be turned into
     * text first; for example, String.valueOf(SNS_TYPE_THREE) gives "3".
     */
    int SNS_TYPE_ONE = 1;
    int SNS_TYPE_THREE = 3;
    int SNS_TYPE_FOUR = 4;
    int SNS_TYPE_FIVE = 5;

    /**
     * Fields are set once in the constructor and serialized under the keys shown.
     */
    class SnsBindBody {
        @SerializedName("sns_type")
        private String snsType;
        @SerializedName("authcode")
        private String authcode;
        @SerializedName("sns_uid")
        private String snsUid;
        @SerializedName("access_token")
        private String accessToken;

        public SnsBindBody(String snsType, String authcode, String snsUid, String accessToken) {
            this.snsType = snsType;
            this.authcode = authcode;
            this.snsUid = snsUid;
            this.accessToken = accessToken;
        }
    }
}
