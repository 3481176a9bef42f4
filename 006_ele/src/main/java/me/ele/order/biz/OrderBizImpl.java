/*
 * Implements OrderBizApi by turning each call into one or more requests on injected api objects
 * and passing the caller's callback straight through to a. Almost every method reads the current
 * user id from UserService at call time, and most order-scoped calls also build a shard key from
 * the order id with ShardKeyBuilder. Three methods combine several requests on one batch object
 * (OrderListBatch, OrderDetailBatch, OrderPromotionApi) by chaining calls and then calling
 * batch(). Location-bearing requests take coordinates and city id from UserService2. All
 * dependencies are injected fields, so they stay null until OrderBizComponent.inject has run on
 * the instance.
 */
package me.ele.order.biz;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.RecommendationResult;
import me.ele.ShardKeyBuilder;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.order.biz.api.CancelPopupApi;
import me.ele.order.biz.api.CancelReasonsApi;
import me.ele.order.biz.api.CancellationApi;
import me.ele.order.biz.api.CancellationRejectionApi;
import me.ele.order.biz.api.CompensateHongbaoApi;
import me.ele.order.biz.api.ComplaintApi;
import me.ele.order.biz.api.ConfirmCancelApi;
import me.ele.order.biz.api.CsMessageCountApi;
import me.ele.order.biz.api.ImTokenApi;
import me.ele.order.biz.api.ModifyOrderApi;
import me.ele.order.biz.api.OldOrderListApi;
import me.ele.order.biz.api.OrderConfirmationApi;
import me.ele.order.biz.api.OrderDetailBatch;
import me.ele.order.biz.api.OrderDistributionApi;
import me.ele.order.biz.api.OrderListApi;
import me.ele.order.biz.api.OrderListBatch;
import me.ele.order.biz.api.OrderNoticeApi;
import me.ele.order.biz.api.OrderPromotionApi;
import me.ele.order.biz.api.OrderRatingApi;
import me.ele.order.biz.api.OrderRemindingApi;
import me.ele.order.biz.api.OrderShardApi;
import me.ele.order.biz.api.OrderStatusApi;
import me.ele.order.biz.api.OrderTimelineApi;
import me.ele.order.biz.api.OrderWeatherApi;
import me.ele.order.biz.api.PaotuiDisplayApi;
import me.ele.order.biz.api.PostOrderRatingsApi;
import me.ele.order.biz.api.PreferredRestaurantApi;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.biz.api.ReadRepliesApi;
import me.ele.order.biz.api.RebuyApi;
import me.ele.order.biz.api.RecommendationApi;
import me.ele.order.biz.api.RefundCancellationApi;
import me.ele.order.biz.api.ShortNumberApi;
import me.ele.order.biz.api.UnratedOrdersApi;
import me.ele.order.biz.api.UnratedStatisticApi;
import me.ele.order.biz.model.CancelPopup;
import me.ele.order.biz.model.ComplaintReason;
import me.ele.order.biz.model.ConfirmCancelResult;
import me.ele.order.biz.model.ImOrderStatus;
import me.ele.order.biz.model.ImToken;
import me.ele.order.biz.model.ModifyOrderInfo;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.biz.model.OrderStatusInfo;
import me.ele.order.biz.model.PreferredRestaurants;
import me.ele.order.biz.model.ProcessStep;
import me.ele.order.biz.model.RebuyCart;
import me.ele.order.biz.model.RiderDelivery;
import me.ele.order.biz.model.RiderImSession;
import me.ele.order.biz.model.ShortNumberInfo;
import me.ele.order.biz.model.Weather;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.ui.home.SvipCloseTracker;
import me.ele.order.utils.cache.OrderCache2;

@BindsTo(value = OrderBizApi.class)
public class OrderBizImpl implements OrderBizApi {

    /**
     * Each api is held as a Provider and resolved with get() inside the method that uses it,
     * rather than at injection time.
     */
    @Inject
    protected Provider<CsMessageCountApi> clearApi;
    @Inject
    protected Provider<ImTokenApi> pageApi;
    @Inject
    protected Provider<OrderNoticeApi> logApi;
    @Inject
    protected Provider<ModifyOrderApi> ratingTagApi;
    @Inject
    protected Provider<RatingApi> ratingApi;
    @Inject
    protected Provider<PaotuiDisplayApi> countApi;
    @Inject
    protected Provider<RecommendationApi> rankApi;
    @Inject
    protected Provider<OrderPromotionApi> batchApi;
    @Inject
    protected Provider<CancelPopupApi> summaryApi;
    @Inject
    protected Provider<OrderStatusApi> statusApi;
    @Inject
    protected Provider<CompensateHongbaoApi> cancelApi;
    @Inject
    protected Provider<ConfirmCancelApi> detailApi;
    /**
     * Supplies the coordinates array, read as latitude at index 0 and longitude at index 1, and
     * the city id used by location-bearing requests.
     */
    @Inject
    protected UserService2 userService2;
    /**
     * Source of the user id, which is read again in each method that needs it, so requests carry
     * the user current at that moment.
     */
    @Inject
    protected UserService userService;

    @Inject
    protected Provider<OrderListBatch> listApi;
    @Inject
    protected Provider<UnratedOrdersApi> historyApi;
    @Inject
    protected Provider<OrderListApi> pagingApi;
    @Inject
    protected Provider<OrderDetailBatch> shardedApi;
    @Inject
    protected Provider<CancellationRejectionApi> cancelRequestApi;
    @Inject
    protected Provider<RefundCancellationApi> notifyApi;
    @Inject
    protected Provider<ShortNumberApi> feedbackApi;
    @Inject
    protected Provider<PreferredRestaurantApi> tagApi;
    @Inject
    protected Provider<PostOrderRatingsApi> postRatingsApi;
    @Inject
    protected Provider<OrderRatingApi> ratingListApi;
    @Inject
    protected Provider<CancellationApi> appealApi;
    @Inject
    protected Provider<CancelReasonsApi> reviewApi;
    @Inject
    protected Provider<OrderRemindingApi> scoreApi;
    @Inject
    protected Provider<OrderShardApi> deleteApi;
    @Inject
    protected Provider<OrderDistributionApi> orderInfoApi;
    @Inject
    protected Provider<RebuyApi> contentApi;
    @Inject
    protected Provider<OrderConfirmationApi> closeApi;
    @Inject
    protected Provider<UnratedStatisticApi> refreshApi;
    @Inject
    protected Provider<ReadRepliesApi> actionApi;

    @Inject
    protected Provider<OrderTimelineApi> dishApi;
    @Inject
    protected Provider<OrderWeatherApi> dishDetailApi;
    @Inject
    protected Provider<ComplaintApi> rewardApi;
    @Inject
    protected Provider<OldOrderListApi> recommendApi;

    /**
     * Builds one OrderListBatch with the first page of orders (offset 0, limitCount entries),
     * order statistics, the rate guide, an optional svip reminder and nearby bought restaurants.
     * The nearby request always asks for offset 0 and limit 10 whatever limitCount is, and carries
     * latitude, longitude and city_id. The handle from batch() is given the callback through a and
     * is also returned to the caller.
     */
    @Override
    public retrofit2.ab<OrderListBatch.OrderListResult> getOrderDetail(int limitCount, OrderBizErrorCallback<OrderListBatch.OrderListResult> callback) {
        String userId = userService.getUserId();

        // The getters chain, so each call adds another request to the same batch object that
        // batch() later combines.
        OrderListBatch batch = listApi.get().getOrderList(userId, limitCount, 0).getOrderStatistic(userId).getRateGuide(userId);

        // The svip reminder is added only when SvipCloseTracker allows it, and it also takes the
        // city id from UserService2.
        if (SvipCloseTracker.shouldShowReminder()) {
            batch.getSvipRemind(userId, userService2.getCityId());
        }

        Map<String, String> params = new HashMap<>();
        addLocationParams(params, true);
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(10));
        batch.getNearbyBoughtRestaurants(userId, params);

        retrofit2.ab handle = batch.batch();
        handle.a(callback);
        return handle;
    }

    /**
     * Fetches one page of the user's orders; the caller tracks paging and supplies limitCount and
     * offset.
     */
    @Override
    public void loadComments(int limitCount, int offset, OrderBizErrorCallback<List<OrderInfo>> callback) {
        String userId = userService.getUserId();

        pagingApi.get().fetchOrders(userId, limitCount, offset).a(callback);
    }

    /**
     * Same paging arguments as the method above, sent to the unrated-orders endpoint.
     */
    @Override
    public void loadMoreComments(int limitCount, int offset, OrderBizErrorCallback<List<OrderInfo>> callback) {
        historyApi.get().fetchUnratedOrders(userService.getUserId(), limitCount, offset).a(callback);
    }

    /**
     * Collects one order's detail data in a single OrderDetailBatch: the snapshot unless the cache
     * is still valid, then either current status plus a set of side requests or, for legacy
     * orders, the old status and old distribution requests. It then passes X-Shard and a shard key
     * built from the order id to batch().
     */
    @Override
    public void loadOrderList(String id, boolean legacy, boolean fetchWeather, OrderListCallback<OrderDetail2> callback) {
        String userId = userService.getUserId();

        OrderDetailBatch batch = shardedApi.get();
        // Becomes true only after a valid cache entry has been delivered, and then drops just the
        // snapshot request; the status requests below are still added, so a cache hit still yields
        // a batch.
        boolean skipQuery = false;
        // A still valid cached snapshot is handed out directly instead of being requested again
        OrderCache2.CacheEntry entry = OrderCache2.get(id, OrderDetail.class);
        if (entry != null && entry.isValid()) {
            // The entry value is cast back to OrderDetail and delivered synchronously, before the
            // batch below is even built.
            callback.onCacheLoaded((OrderDetail) entry.getValue());
            skipQuery = true;
        }
        if (!skipQuery) {
            // legacy selects the old snapshot endpoint, matching the old status endpoints chosen
            // further down for the same flag.
            if (legacy) {
                batch.getOldOrderSnapshot(userId, id);
            } else {
                batch.getOrderSnapshot(userId, id);
            }
        }
        if (!legacy) {
            batch.getOrderStatus(userId, id)
                    .getOrderDistributionInfo(userId, id)
                    .getRemindReplies(userId, id)
                    .getFloatingWindow(userId, id)
                    .getAvailableAds(userId, id)
                    .getShareHongbao(userId, id)
                    .getOrderShareScheme(userId, id)
                    .getCsMessageCountInfo(userId, id)
                    .getApiCache(userId, id)
                    .getOrderNotice(userId, id);
            // Weather is added only for non-legacy orders and only when the caller asks for it.
            if (fetchWeather) {
                batch.getWeather(userId, id);
            }
        } else {
            batch.getOldOrderStatus(userId, id).getOldOrderDistribution(userId, id);
        }

        // The shard key comes from the same order id used by every request in the batch, so all of
        // them refer to one order.
        batch.batch("X-Shard", ShardKeyBuilder.newBuilder().orderId(id).build()).a(callback);
    }

    /**
     * Like most single-order calls below, passes a shard key built from the order id first, then
     * the user id and the order id.
     */
    @Override
    public void loadRatingDetail(String orderId, OrderBizErrorCallback<OrderRatingDetail> callback) {
        ratingListApi.get().getOrderRatings(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId).a(callback);
    }

    @Override
    public void submitRatings(String orderId, PostOrderRatingsApi.RatingsRequest request, Callback2<PostOrderRatingsApi.RatingsResponse> callback) {
        postRatingsApi.get().submitRatings(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId, request).a(callback);
    }

    /**
     * body may be null, as marked, and is passed through unchanged to submitCancellation.
     */
    @Override
    public void submitAppeal(String orderId, @Nullable CancellationApi.RefundIntentionBody body, OrderBizErrorCallback<Void> callback) {
        appealApi.get().submitCancellation(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId, body).a(callback);
    }

    @Override
    public void loadFeedbackOptions(String orderId, OrderBizErrorCallback<CancelReasonsApi.CancelReasonsResult> callback) {
        reviewApi.get().getCancelReasons(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId).a(callback);
    }

    @Override
    public void submitCancelReason(String orderId, CancelReasonsApi.CancelReasonBody body, OrderBizErrorCallback<Void> callback) {
        reviewApi.get().submitCancelReason(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId, body).a(callback);
    }

    @Override
    public void loadUnreadCount(String orderId, OrderBizErrorCallback<Integer> callback) {
        scoreApi.get().remindOrder(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId).a(callback);
    }

    @Override
    public void markRead(String orderId, OrderBizErrorCallback<Void> callback) {
        deleteApi.get().sendOrderRequest(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId).a(callback);
    }

    @Override
    public void loadDeliveryInfo(String id, OrderBizErrorCallback<RiderDelivery> callback) {
        orderInfoApi.get().getOrderDistribution(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id).a(callback);
    }

    /**
     * Passes both the order id and the oldOrder string to rebuyOrder; only id feeds the shard key.
     */
    @Override
    public void loadUserDetail(String id, String oldOrder, Callback2<RebuyCart> callback) {
        contentApi.get().rebuyOrder(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id, oldOrder).a(callback);
    }

    @Override
    public void payOrder(String id, OrderBizErrorCallback<Void> callback) {
        closeApi.get().confirmOrder(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id).a(callback);
    }

    /**
     * Clears the user's unrated statistic with a bare new Callback2, so no caller callback sees
     * the result or an error.
     */
    @Override
    public void refresh() {
        refreshApi.get().clearUnratedStatistic(userService.getUserId()).a(new Callback2());
    }

    /**
     * Marks replies read with the body passed as address; like refresh, it gives a bare Callback2
     * and returns nothing.
     */
    @Override
    public void saveAddress(String id, ReadRepliesApi.ReadRepliesBody address) {
        actionApi.get().markRepliesRead(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id, address).a(new Callback2());
    }

    @Override
    public void deleteOrder(String id) {
        cancelRequestApi.get().rejectCancellation(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id).a(new Callback2());
    }

    /**
     * Complaint categories here and submitComplaint below share one ComplaintApi provider.
     */
    @Override
    public void loadOrderItems(String id, OrderBizErrorCallback<List<ComplaintReason>> callback) {
        rewardApi.get().getComplaintCategories(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id).a(callback);
    }

    @Override
    public void submitComplaint(String id, ComplaintApi.ComplaintBody body, OrderBizErrorCallback<Void> callback) {
        rewardApi.get().submitComplaint(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id, body).a(callback);
    }

    /**
     * Requests old orders by user, limit and deadline only; no order id is involved, so no shard
     * key is built.
     */
    @Override
    public void loadOrderItem(int limit, long deadline, OrderBizErrorCallback<OldOrderListApi.OldOrderListResult> callback) {
        recommendApi.get().getOldOrders(userService.getUserId(), limit, deadline).a(callback);
    }

    /**
     * getTimeline here and getTimelineV3 in loadSpecialDishes take identical arguments and yield
     * the same List of ProcessStep; which one runs depends only on which method the caller
     * invokes.
     */
    @Override
    public void loadDishes(String orderId, OrderBizErrorCallback<List<ProcessStep>> callback) {
        dishApi.get().getTimeline(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId).a(callback);
    }

    @Override
    public void loadSpecialDishes(String orderId, OrderBizErrorCallback<List<ProcessStep>> callback) {
        dishApi.get().getTimelineV3(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId).a(callback);
    }

    /**
     * Single-request form of the weather data that loadOrderList can add with fetchWeather.
     */
    @Override
    public void loadOrderTracking(String orderId, OrderBizErrorCallback<Weather> callback) {
        dishDetailApi.get().getWeather(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId).a(callback);
    }

    /**
     * Goes through the same CancellationApi that submitAppeal posts to, calling deleteCancellation
     * instead.
     */
    @Override
    public void cancelRefund(String orderId, OrderBizErrorCallback<Void> callback) {
        appealApi.get().deleteCancellation(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId).a(callback);
    }

    @Override
    public void confirmRefund(String orderId, OrderBizErrorCallback<Void> callback) {
        notifyApi.get().cancelRefunding(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId).a(callback);
    }

    /**
     * Builds a string map of latitude, longitude, city_id, limit, offset and type. For example,
     * limit 20, offset 40 and type 1 become "20", "40" and "1" next to the location keys.
     */
    @Override
    public void loadRatingSummary(int limit, int offset, int type, OrderBizErrorCallback<PreferredRestaurants> callback) {
        Map<String, String> params = new HashMap<>();
        addLocationParams(params, true);
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("type", String.valueOf(type));
        tagApi.get().getPreferredRestaurants(userService.getUserId(), params).a(callback);
    }

    /**
     * orderId is passed as the restaurant argument and to restaurantId on the shard key builder,
     * not to orderId.
     */
    @Override
    public void remindShop(String orderId, OrderBizErrorCallback<Void> callback) {
        tagApi.get().removePreferredRestaurant(userService.getUserId(), orderId, ShardKeyBuilder.newBuilder().restaurantId(orderId).build()).a(callback);
    }

    /**
     * The four short-number calls differ only in endpoint and third argument: here 0 and in
     * loadCouponInfo 1 go to getShortNumber, while loadPaymentInfo sends 0 and loadInvoiceInfo 1
     * to getOldOrderShortNumber. In these calls the shard key comes last.
     */
    @Override
    public void loadRefundInfo(String orderId, OrderBizErrorCallback<ShortNumberInfo> callback) {
        feedbackApi.get().getShortNumber(userService.getUserId(), orderId, 0, ShardKeyBuilder.newBuilder().orderId(orderId).build()).a(callback);
    }

    @Override
    public void loadCouponInfo(String orderId, OrderBizErrorCallback<ShortNumberInfo> callback) {
        feedbackApi.get().getShortNumber(userService.getUserId(), orderId, 1, ShardKeyBuilder.newBuilder().orderId(orderId).build()).a(callback);
    }

    @Override
    public void loadPaymentInfo(String orderId, OrderBizErrorCallback<ShortNumberInfo> callback) {
        feedbackApi.get().getOldOrderShortNumber(userService.getUserId(), orderId, 0, ShardKeyBuilder.newBuilder().orderId(orderId).build()).a(callback);
    }

    @Override
    public void loadInvoiceInfo(String orderId, OrderBizErrorCallback<ShortNumberInfo> callback) {
        feedbackApi.get().getOldOrderShortNumber(userService.getUserId(), orderId, 1, ShardKeyBuilder.newBuilder().orderId(orderId).build()).a(callback);
    }

    /**
     * Reports the CS message count for the order with a bare Callback2, so the caller gets no
     * result.
     */
    @Override
    public void closeOrder(String id) {
        clearApi.get().reportCsMessageCount(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id).a(new Callback2());
    }

    @Override
    public void loadAddress(String id, OrderBizErrorCallback<ConfirmCancelResult> callback) {
        detailApi.get().confirmCancel(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id).a(callback);
    }

    @Override
    public void deleteRating(String id, OrderBizErrorCallback<Void> callback) {
        cancelApi.get().compensateHongbao(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id).a(callback);
    }

    /**
     * Writes latitude and longitude from coordinates[0] and coordinates[1] as strings, so 31.2
     * becomes "31.2", and adds city_id when addCityId is true. A null map is skipped, an existing
     * key is overwritten, and the array must hold at least two values. Every caller here passes
     * true.
     */
    private void addLocationParams(Map<String, String> map, boolean addCityId) {
        if (map != null) {
            double[] coordinations = userService2.getCoordinates();
            map.put("latitude", String.valueOf(coordinations[0]));
            map.put("longitude", String.valueOf(coordinations[1]));
            if (addCityId) {
                map.put("city_id", userService2.getCityId());
            }
        }
    }

    @Override
    public void loadOrderSummary(String id, OrderBizErrorCallback<OrderStatusInfo> callback) {
        statusApi.get().getOrderStatus(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id).a(callback);
    }

    /**
     * Builds the recommendation query from location, limit, offset and an optional rank_id, then
     * chooses the endpoint by type. For example, type 3 with limit 10 and offset 0 calls
     * getCartRecommendation with "10" and "0"; any other type calls getOrdersRecommendation with
     * the same map.
     */
    @Override
    public void submitComment(int limitCount, int offset, String rankId, int type, OrderBizErrorCallback<RecommendationResult> callback) {
        Map<String, String> cartParams = new HashMap<>();
        addLocationParams(cartParams, true);
        cartParams.put("limit", String.valueOf(limitCount));
        cartParams.put("offset", String.valueOf(offset));
        // rank_id is added only when StringUtils2.isNotEmpty accepts rankId; otherwise the map
        // holds location, limit and offset alone.
        if (StringUtils2.isNotEmpty(rankId)) {
            cartParams.put("rank_id", rankId);
        }

        if (type == 3) {
            rankApi.get().getCartRecommendation(userService.getUserId(), cartParams).a(callback);
        } else {
            rankApi.get().getOrdersRecommendation(userService.getUserId(), cartParams).a(callback);
        }
    }

    /**
     * Same query shape as submitComment but with no type switch; the order id goes to
     * getOrderRecommendation as its own argument, not into the map.
     */
    @Override
    public void submitRating(String orderId, int limitCount, int offset, String rankId, OrderBizErrorCallback<RecommendationResult> callback) {
        Map<String, String> params = new HashMap<>();
        addLocationParams(params, true);
        params.put("limit", String.valueOf(limitCount));
        params.put("offset", String.valueOf(offset));
        if (StringUtils2.isNotEmpty(rankId)) {
            params.put("rank_id", rankId);
        }

        rankApi.get().getOrderRecommendation(userService.getUserId(), orderId, params).a(callback);
    }

    /**
     * Batches five promotion requests for one order and passes X-Shard and the order's shard key
     * to batch(). Only the super-vip request takes location, in a map of raw double coordinates
     * with no city_id, unlike the string maps built by addLocationParams.
     */
    @Override
    public void loadDeliveryTimes(String id, OrderBizErrorCallback<OrderPromotionApi.PromotionResult> callback) {
        String userId = userService.getUserId();
        double[] coordinations = userService2.getCoordinates();
        Map<String, Object> params = new HashMap<>();
        params.put("latitude", coordinations[0]);
        params.put("longitude", coordinations[1]);

        OrderPromotionApi batch = batchApi.get();
        batch.getFirstOrderHongbao(userId, id)
                .getTasteOrderHongbao(userId, id)
                .getSuperVipPromotion(userId, params)
                .getShareHongbao(userId, id)
                .getAnnualReward(userId, id);
        batch.batch("X-Shard", ShardKeyBuilder.newBuilder().orderId(id).build()).a(callback);
    }

    @Override
    public void loadReceipt(String id, OrderBizErrorCallback<CancelPopup> callback) {
        summaryApi.get().getCancelPopup(ShardKeyBuilder.newBuilder().orderId(id).build(), userService.getUserId(), id).a(callback);
    }

    /**
     * Passes latitude and longitude to getPaotuiDisplay as separate doubles from indexes 0 and 1.
     */
    @Override
    public void loadCount(Callback2<Integer> callback) {
        String userId = userService.getUserId();
        double[] coordinations = userService2.getCoordinates();
        countApi.get().getPaotuiDisplay(userId, coordinations[0], coordinations[1]).a(callback);
    }

    /**
     * Sends a RatingPayload through submitRatingPayload; applyRefund below sends a RatingRequest
     * through submitRating on the same RatingApi provider.
     */
    @Override
    public void applyPartialRefund(String orderId, RatingApi.RatingPayload payload, Callback2<RatingApi.RatingResult> callback) {
        ratingApi.get()
                .submitRatingPayload(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId, payload)
                .a(callback);
    }

    @Override
    public void applyRefund(String orderId, RatingApi.RatingRequest payload, Callback2<RatingApi.RatingResult> callback) {
        ratingApi.get().submitRating(ShardKeyBuilder.newBuilder().orderId(orderId).build(), userService.getUserId(), orderId, payload).a(callback);
    }

    /**
     * ModifyOrderApi takes only the order id, the reason and the body, with no user id and no
     * shard key.
     */
    @Override
    public void submitReport(String orderId, String reason, ModifyOrderApi.ModifyOrderRequest body, Callback2<Void> callback) {
        ratingTagApi.get().submitModifyOrder(orderId, reason, body).a(callback);
    }

    /**
     * getModifyOrder likewise takes only the order id and the order status string.
     */
    @Override
    public void loadShopInfo(String orderId, String orderStatus, Callback2<ModifyOrderInfo> callback) {
        ratingTagApi.get().getModifyOrder(orderId, orderStatus).a(callback);
    }

    /**
     * Deletes the order notice with the given reason and a bare Callback2, so the caller gets no
     * result.
     */
    @Override
    public void updateRemark(String orderId, String reason) {
        logApi.get().deleteOrderNotice(userService.getUserId(), orderId, reason).a(new Callback2());
    }

    /**
     * IM session and IM order status both use ImTokenApi with the user id and the order id.
     */
    @Override
    public void loadOrderDetail(String orderId, Callback2<RiderImSession> callback) {
        pageApi.get().getRiderImSession(userService.getUserId(), orderId).a(callback);
    }

    @Override
    public void loadOrderRemark(String orderId, Callback2<ImOrderStatus> callback) {
        pageApi.get().getImOrderStatus(userService.getUserId(), orderId).a(callback);
    }

    /**
     * The token request takes only the order id, with no user id or shard key.
     */
    @Override
    public void loadOrderStatus(String orderId, Callback2<ImToken> callback) {
        pageApi.get().getImToken(orderId).a(callback);
    }
}
