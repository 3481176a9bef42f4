/*
 * Gathers the requests behind the order list screen into one chainable batch and defines
 * OrderListResult as its combined reply. Each request's retrofit2.am name matches one field of
 * OrderListResult: info, list, svip, nearby_bought and rate_guide. PrismOrderListApi names this
 * interface as its batch and returns OrderListResult from its batch/v2 calls.
 */
package me.ele.order.biz.api;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.order.biz.model.ItemList;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.biz.model.RatingSummary;
import me.ele.order.biz.model.RemindMessage;
import me.ele.order.biz.model.VipPromotion;

import retrofit2.Batch;

public interface OrderListBatch extends Batch<OrderListBatch.OrderListResult> {

    public static class OrderListResult implements retrofit2.e {
        /**
         * Every field except the order list carries b = true.
         */
        @retrofit2.am(a = "info", b = true)
        private RatingSummary info;
        @retrofit2.am(a = "list")
        private List<OrderInfo> orders;
        @retrofit2.am(a = "nearby_bought", b = true)
        private ItemList nearbyBought;
        @retrofit2.am(a = "rate_guide", b = true)
        private VipPromotion rateGuide;
        @retrofit2.am(a = "svip", b = true)
        private RemindMessage svip;

        /**
         * Only the order list is null-guarded; the other getters can return null when their field
         * was never filled.
         */
        @NonNull
        public List<OrderInfo> getOrders() {
            return this.orders == null ? Collections.EMPTY_LIST : this.orders;
        }

        public RatingSummary getInfo() {
            return this.info;
        }

        public VipPromotion getRateGuide() {
            return this.rateGuide;
        }

        public RemindMessage getSvip() {
            return this.svip;
        }

        public ItemList getNearbyBought() {
            return this.nearbyBought;
        }
    }

    @ApiPath("/ugc/v3/users/{user_id}/orders/statistic")
    @retrofit2.am(a = "info")
    OrderListBatch getOrderStatistic(@PathParam("user_id") String userId);

    /**
     * Pages by limit and offset, unlike OldOrderListApi, which takes a from_time value.
     */
    @ApiPath("/bos/v2/users/{user_id}/orders")
    @retrofit2.am(a = "list")
    OrderListBatch getOrderList(@PathParam("user_id") String userId, @QueryParam("limit") int limit, @QueryParam("offset") int offset);

    @ApiPath("/bos/v1/users/{user_id}/potential_svip_remind")
    @retrofit2.am(a = "svip")
    OrderListBatch getSvipRemind(@PathParam("user_id") String userId, @QueryParam("city_id") String cityId);

    /**
     * The type and page query values are fixed in the template, and the caller's map supplies any
     * further query values.
     */
    @ApiPath("/shopping/v2/users/{user_id}/most/perferred/restaurants?type=0&extras[]=activities&page=0")
    @retrofit2.am(a = "nearby_bought")
    OrderListBatch getNearbyBoughtRestaurants(@PathParam("user_id") String userId, @QueryMap Map<String, String> map);

    @ApiPath("/bos/v1/users/{user_id}/rate_hongbao_popup")
    @retrofit2.am(a = "rate_guide")
    OrderListBatch getRateGuide(@PathParam("user_id") String userId);
}
