/*
 * Declares a Retrofit service that POSTs a user's dislike of a restaurant, sending a JSON body
 * that holds both ids.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.ApiService;

import retrofit2.b.Body;
import retrofit2.b.o;
import retrofit2.w;

@ApiService
public interface DislikeShopApi {

    class DislikeBody {

        // When set by the hotfix runtime, calls are dispatched to the patched implementation.
        public static transient volatile IpChange $ipChange;
        /**
         * Gson writes this field under the key restaurant_id rather than its Java name.
         */
        @SerializedName("restaurant_id")
        public String restaurantId;
        @SerializedName("user_id")
        public String userId;

        static {
            ReportUtil.addClassCallTime(-1691498653);
        }

        /**
         * The user id comes first, which is the reverse of the field order, so swapped arguments
         * would send each id under the other's key.
         */
        public DislikeBody(String userId, String restaurantId) {
            this.userId = userId;
            this.restaurantId = restaurantId;
        }
    }

    /**
     * The Void type argument means no response payload is mapped.
     */
    @o(a = "/ugc/v1/user/dislike/restaurant")
    w<Void> dislikeShop(@Body DislikeBody dislikeBody);
}
