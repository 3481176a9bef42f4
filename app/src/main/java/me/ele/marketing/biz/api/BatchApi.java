/*
 * Declares the calls that can be grouped into one batch request. Each method names an endpoint
 * with its path or query parameters, tags it with an @am key and returns BatchApi, so calls can be
 * chained. Every key used on a method also tags one BatchResult field, which holds that call's
 * typed result. GeohashBody is the JSON body for the only call declared with @POST.
 */
package me.ele.marketing.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.Body;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.POST;
import me.ele.marketing.biz.model.HongbaoInfo;
import me.ele.marketing.biz.model.HongbaoPanel;
import me.ele.marketing.biz.model.SuperVipPush;

import retrofit2.Batch;
import retrofit2.am;

public interface BatchApi extends Batch<BatchApi.BatchResult> {

    @ApiPath("/member/v1/{user_id}/supervip/deduction/hongbaos/push")
    @am(a = "super_vip_push")
    BatchApi superVipPush(@PathParam("user_id") String userId, @QueryParam("latitude") double latitude, @QueryParam("longitude") double longitude);

    /**
     * Its BatchResult field holds the model Popup type, unlike webImagePopup, which holds
     * PopupApi.Popup.
     */
    @ApiPath("/shopping/v1/popups")
    @am(a = "popups")
    BatchApi popups(@QueryParam("city_id") String cityId, @QueryParam("latitude") double latitude,
                    @QueryParam("longitude") double longitude, @QueryParam("user_id") String userId);

    @ApiPath("/marketing/users/{user_id}/query_new_user_gifts")
    @am(a = "new_user_hong_bao")
    BatchApi newUserHongbao(@PathParam("user_id") String userId, @QueryParam("geohash") String geohash);

    /**
     * Extra query parameters come from the caller's map as given.
     */
    @ApiPath("/marketing/v1/users/{user_id}/popups")
    @am(a = "web_image_popup")
    BatchApi webImagePopup(@PathParam("user_id") String userId, @QueryMap Map<String, String> params);

    /**
     * Sends its geohash in a JSON body instead of as a query parameter.
     */
    @POST("/marketing/v5/users/{user_id}/startup_hongbao")
    @am(a = "startup_hongbao")
    BatchApi startupHongbao(@PathParam("user_id") String userId, @Body GeohashBody body);

    class BatchResult implements retrofit2.e {

        @am(a = "startup_hongbao", b = true)
        private me.ele.marketing.biz.model.HongbaoPanel startupHongbao;
        @am(a = "popups", b = true)
        private List<me.ele.marketing.biz.model.Popup> popups;
        @am(a = "new_user_hong_bao", b = true)
        private HongbaoInfo newUserHongBao;
        @am(a = "web_image_popup", b = true)
        private List<PopupApi.Popup> webImagePopup;
        @am(a = "super_vip_push", b = true)
        private SuperVipPush superVipPush;

        public HongbaoInfo getNewUserHongBao() {
            return newUserHongBao;
        }

        public List<PopupApi.Popup> getWebImagePopups() {
            // A missing result becomes a new empty list, so callers can iterate without a null
            // check; each such call returns a different list.
            return webImagePopup == null ? new ArrayList<PopupApi.Popup>() : webImagePopup;
        }

        public HongbaoPanel getStartupHongbao() {
            return startupHongbao;
        }

        /**
         * Unlike getWebImagePopups, this returns null when the response had no popups entry.
         */
        public List<me.ele.marketing.biz.model.Popup> getPopups() {
            return popups;
        }

        public SuperVipPush getSuperVipPush() {
            return superVipPush;
        }

    }

    /**
     * Serialises as an object with one geohash field.
     */
    class GeohashBody {
        @SerializedName("geohash")
        private String geohash;

        public GeohashBody(String geohash) {
            this.geohash = geohash;
        }
    }
}
