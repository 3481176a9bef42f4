/*
 * Loads the complaint categories for one order as a list of ComplaintReason and posts a complaint
 * back for the same order. Both calls use the X-Shard header with user and order ids. The submit
 * sends a ComplaintBody and returns Void.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Body;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.order.biz.model.ComplaintReason;

@ApiService
public interface ComplaintApi {

    @ApiPath("/bos/v2/users/{user_id}/orders/{order_id}/complaint/categories")
    retrofit2.ab<List<ComplaintReason>> getComplaintCategories(@Header("X-Shard") String shard,
                                                               @PathParam("user_id") String userId,
                                                               @PathParam("order_id") String orderId);

    @POST("/bos/v2/users/{user_id}/orders/{order_id}/complaint")
    retrofit2.ab<Void> submitComplaint(@Header("X-Shard") String shard,
                                       @PathParam("user_id") String userId,
                                       @PathParam("order_id") String orderId,
                                       @Body ComplaintBody complaintBody);


    /**
     * Body of submitComplaint. The complaint type is fixed at construction and can be read back,
     * while the content text may be set later.
     */
    class ComplaintBody {
        @SerializedName("complaint_type")
        private int complaintType;

        @SerializedName("content")
        private String content;

        public ComplaintBody(int complaintType) {
            this.complaintType = complaintType;
            // content starts as an empty string, so the body carries text even when setContent is
            // never called. Passing null to setContent replaces that empty string with null.
            this.content = "";
        }

        public int getComplaintType() {
            return complaintType;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
