/*
 * Describes a batch of promotion requests for one order instead of standalone calls. Each method
 * returns OrderPromotionApi itself, so calls can be chained to add several entries to one batch.
 * Each method carries a key string in its annotation, and the same string sits on one field of
 * PromotionResult, pairing each request with the field that holds its part of the combined reply.
 * The strings are compared as written, including mixed case such as taste_order_hongBao. Adding or
 * renaming an entry therefore needs the same change on both sides.
 */
package me.ele.order.biz.api;

import java.util.Map;

import me.ele.ApiPath;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.order.biz.model.DeliveryPromotion;
import me.ele.order.biz.model.HongbaoInfo;
import me.ele.order.biz.model.HongbaoPanel;
import me.ele.order.biz.model.MembershipOffer;
import me.ele.order.biz.model.RewardInfo;

import retrofit2.Batch;

public interface OrderPromotionApi extends Batch<OrderPromotionApi.PromotionResult> {

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/first_order_hongbao")
    @retrofit2.am(a = "first_order_hongbao")
    OrderPromotionApi getFirstOrderHongbao(@PathParam("user_id") String userId,
                                           @PathParam("order_id") String orderId);

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/free_taste_hongbao_toast")
    @retrofit2.am(a = "taste_order_hongBao")
    OrderPromotionApi getTasteOrderHongbao(@PathParam("user_id") String userId,
                                           @PathParam("order_id") String orderId);

    /**
     * Unlike the other entries, this one takes no order id. Its query values come from a map with
     * Object values rather than strings.
     */
    @ApiPath("/member/v2/users/{user_id}/supervip/popup/payment_success")
    @retrofit2.am(a = "super_vip_promotion")
    OrderPromotionApi getSuperVipPromotion(@PathParam("user_id") String userId,
                                           @QueryMap Map<String, Object> map);

    @ApiPath("/marketing/v2/users/{user_id}/orders/{order_id}/share_hongbao")
    @retrofit2.am(a = "share_hongBao")
    OrderPromotionApi getShareHongbao(@PathParam("user_id") String userId,
                                      @PathParam("order_id") String orderId);

    @ApiPath("/member/v1/users/{user_id}/annual_reward/orders/{order_id}")
    @retrofit2.am(a = "annual_reward")
    OrderPromotionApi getAnnualReward(@PathParam("user_id") String userId,
                                      @PathParam("order_id") String orderId);


    /**
     * Combined reply of one batch. Each field is matched by its key string to the request method
     * carrying the same string, and each getter hands back that field unchanged.
     */
    class PromotionResult implements retrofit2.e {

        @retrofit2.am(a = "first_order_hongbao", b = true)
        private HongbaoPanel firstOrderHongbao;

        @retrofit2.am(a = "taste_order_hongBao", b = true)
        private DeliveryPromotion tasteOrderHongbao;

        @retrofit2.am(a = "super_vip_promotion", b = true)
        private MembershipOffer superVipPromotion;

        @retrofit2.am(a = "share_hongBao", b = true)
        private HongbaoInfo shareHongbao;

        @retrofit2.am(a = "annual_reward", b = true)
        private RewardInfo annualReward;

        public HongbaoPanel getFirstOrderHongbao() {
            return firstOrderHongbao;
        }

        public DeliveryPromotion getTasteOrderHongbao() {
            return tasteOrderHongbao;
        }

        public MembershipOffer getSuperVipPromotion() {
            return superVipPromotion;
        }

        public HongbaoInfo getShareHongbao() {
            return shareHongbao;
        }

        public RewardInfo getAnnualReward() {
            return annualReward;
        }
    }
}
