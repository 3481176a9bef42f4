/*
 * Declares a startup hongbao callback that posts a list of strings as hongbao_sns for a user and
 * expects no reply body.
 */
package me.ele.marketing.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.POST;
import me.ele.PathParam;

import retrofit2.ab;

@ApiService
public interface StartupHongbaoApi {

    @POST("/marketing/users/{user_id}/startup_hongbao/callback")
    ab<Void> startupHongbaoCallback(@PathParam("user_id") String userId, @Body HongbaoCallbackBody body);

    class HongbaoCallbackBody {
        @SerializedName("hongbao_sns")
        private List<String> hongbaoSns;

        public HongbaoCallbackBody(List<String> hongbaoSns) {
            this.hongbaoSns = hongbaoSns;
        }
    }
}
