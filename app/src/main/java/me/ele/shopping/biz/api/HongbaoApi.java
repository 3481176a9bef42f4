/*
 * Posts a grab request whose user id and group_sn fields Gson writes under the user_id and
 * group_sn names, and reads back a RedPacketResult.
 */
package me.ele.shopping.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.POST;
import me.ele.shopping.biz.model.RedPacketResult;

@ApiService
public interface HongbaoApi {
    @POST("/marketing/hongbao/h5/grab")
    retrofit2.ab<RedPacketResult> submitHongbaoGrab(@Body HongbaoGrabRequest body);

    class HongbaoGrabRequest {
        @SerializedName("user_id")
        String userId;
        @SerializedName("group_sn")
        String groupSn;

        public HongbaoGrabRequest(String userId, String groupSn) {
            this.userId = userId;
            this.groupSn = groupSn;
        }
    }
}
