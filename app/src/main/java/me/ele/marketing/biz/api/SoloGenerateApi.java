/*
 * Asks the server to generate a single startup hongbao for a user and returns the resulting
 * HongbaoPanel wrapped in ab. The user id goes in the path and again in the JSON body. The body
 * also carries the geohash, a promotion type and the contractSns list.
 */
package me.ele.marketing.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.marketing.biz.model.HongbaoPanel;

import retrofit2.ab;

@ApiService
public interface SoloGenerateApi {

    @POST("/marketing/v1/users/{user_id}/startup_hongbaos/solo_generate")
    ab<HongbaoPanel> soloGenerate(@PathParam("user_id") String userId, @Body SoloGenerateBody body);

    class SoloGenerateBody {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("geohash")
        private String geohash;
        /**
         * The annotation restricts this int to the values that HongbaoPromotionType declares.
         */
        @SerializedName("promotion_type")
        @HongbaoPanel.Hongbao.HongbaoPromotionType
        private int promotionType;
        @SerializedName("contract_sns")
        private List<String> contractSns;

        /**
         * Stores each argument as given, so a null list is sent as it is.
         */
        public SoloGenerateBody(String userId, String geohash, int promotionType, List<String> contractSns) {
            this.userId = userId;
            this.geohash = geohash;
            this.promotionType = promotionType;
            this.contractSns = contractSns;
        }
    }
}
