/*
 * Declares two stand-alone new-user requests: a popup carrying only a background value, and the
 * gift query. The gift query uses the same path and HongbaoInfo reply as BatchApi.newUserHongbao
 * but runs outside the batch.
 */
package me.ele.marketing.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.marketing.biz.model.HongbaoInfo;

import retrofit2.ab;

@ApiService
public interface NewUserApi {

    @ApiPath("/marketing/popups/new_user")
    ab<NewUserPopup> newUserPopup();

    @ApiPath("/marketing/users/{user_id}/query_new_user_gifts")
    ab<HongbaoInfo> queryNewUserGifts(@PathParam("user_id") String userId, @QueryParam("geohash") String geohash);

    class NewUserPopup {

        @SerializedName("background")
        private String background;

        public String getBackground() {
            return background;
        }
    }
}
