/*
 * Fetches a user's past orders, taking a limit and a from_time value, and unwraps the reply into a
 * from_time value plus a list of OrderInfo. Reading that list marks each order for refresh.
 */
package me.ele.order.biz.api;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.CollectionUtils;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.order.biz.model.OrderInfo;

@ApiService
public interface OldOrderListApi {

    public static class OldOrderListResult {
        @SerializedName("from_time")
        private int fromTime;
        @SerializedName("orders")
        private List<OrderInfo> orders;

        public int getFromTime() {
            return this.fromTime;
        }

        // Flags every returned order before handing the list out.
        @NonNull
        public List<OrderInfo> getOrders() {
            // A null or empty list yields the shared immutable empty list, so callers must not add
            // to the result.
            if (CollectionUtils.isEmpty(this.orders)) {
                return Collections.EMPTY_LIST;
            }
            // The flag is set on the held objects themselves, and each later call sets it again.
            for (OrderInfo order : this.orders) {
                order.setPendingRefresh(true);
            }
            return this.orders;
        }
    }

    @ApiPath("/bos/v2/users/{user_id}/old_orders")
    retrofit2.ab<OldOrderListResult> getOldOrders(@PathParam("user_id") String userId, @QueryParam("limit") int limit, @QueryParam("from_time") long fromTime);
}
