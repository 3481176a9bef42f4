/*
 * Declares an @ApiService interface of asynchronous order operations, most of them keyed by an
 * order id string and a few by user, restaurant or nav ids. Nearly every method returns void and
 * hands its result to a callback typed by the model it delivers. Some take OrderBizErrorCallback,
 * which routes failures to showErrorMessage, and others take Callback2 directly, without that
 * override. refresh, saveAddress, updateRemark, closeOrder and deleteOrder take no callback, so
 * their callers get back neither a result nor an error.
 */
package me.ele.order.biz;

import java.util.List;

import me.ele.ApiService;
import me.ele.Callback2;
import me.ele.CommentResult;
import me.ele.order.biz.api.CancelReasonsApi.CancelReasonBody;
import me.ele.order.biz.api.CancelReasonsApi.CancelReasonsResult;
import me.ele.order.biz.api.CancellationApi.RefundIntentionBody;
import me.ele.order.biz.api.ComplaintApi.ComplaintBody;
import me.ele.order.biz.api.ModifyOrderApi.ModifyOrderRequest;
import me.ele.order.biz.api.OldOrderListApi.OldOrderListResult;
import me.ele.order.biz.api.OrderListBatch.OrderListResult;
import me.ele.order.biz.api.OrderPromotionApi.PromotionResult;
import me.ele.order.biz.api.PostOrderRatingsApi.RatingsRequest;
import me.ele.order.biz.api.PostOrderRatingsApi.RatingsResponse;
import me.ele.order.biz.api.RatingApi.RatingPayload;
import me.ele.order.biz.api.RatingApi.RatingRequest;
import me.ele.order.biz.api.RatingApi.RatingResult;
import me.ele.order.biz.api.ReadRepliesApi.ReadRepliesBody;
import me.ele.order.biz.model.ActionPanel;
import me.ele.order.biz.model.ComplaintReason;
import me.ele.order.biz.model.ImSessionInfo;
import me.ele.order.biz.model.ItemList;
import me.ele.order.biz.model.OrderBanner;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.biz.model.OrderStatus;
import me.ele.order.biz.model.OrderStatus2;
import me.ele.order.biz.model.OrderStatus3;
import me.ele.order.biz.model.ProcessStep;
import me.ele.order.biz.model.RebuyCart;
import me.ele.order.biz.model.RiderDelivery;
import me.ele.order.biz.model.ShortNumber;
import me.ele.order.biz.model.UserToken;
import me.ele.order.biz.model.Weather;
import me.ele.order.biz.model.rating.OrderRatingDetail;

@ApiService
public interface OrderBizApi {

    /**
     * The two boolean flags are passed through as given, and results arrive as OrderDetail2
     * through an OrderListCallback rather than either of the other callback types.
     */
    void loadOrderList(String orderId, boolean more, boolean robot, OrderListCallback<OrderDetail2> errorCallback);

    /**
     * Takes neither an id nor a callback, so whatever it refreshes is held by the implementing
     * class.
     */
    void refresh();

    /**
     * The body is a ReadRepliesBody, and with no callback the caller cannot tell whether the call
     * succeeded.
     */
    void saveAddress(String orderId, ReadRepliesBody body);

    void updateRemark(String orderId, String remark);

    void closeOrder(String orderId);

    void remindShop(String orderId, OrderBizErrorCallback<Void> errorCallback);

    void loadShopInfo(String orderId, String shopId, Callback2<OrderStatus3> errorCallback);

    void deleteOrder(String orderId);

    /**
     * Takes no order id and delivers a single Integer.
     */
    void loadCount(Callback2<Integer> callback);

    /**
     * Sends a RatingPayload and gets back a RatingResult, the same result type as submitRating.
     */
    void applyPartialRefund(String orderId, RatingPayload body, Callback2<RatingResult> errorCallback);

    void deleteRating(String orderId, OrderBizErrorCallback<Void> errorCallback);

    /**
     * offset is a paging position and type is an int category, both passed through unchanged.
     */
    void loadRatingSummary(int restaurantId, int type, int offset, OrderBizErrorCallback<ItemList> callback);

    void applyRefund(String orderId, RatingsRequest request, Callback2<RatingsResponse> errorCallback);

    void cancelRefund(String orderId, OrderBizErrorCallback<Void> errorCallback);

    void submitRating(String orderId, RatingRequest request, Callback2<RatingResult> errorCallback);

    void submitAppeal(String orderId, RefundIntentionBody body, OrderBizErrorCallback<Void> errorCallback);

    void submitCancelReason(String orderId, CancelReasonBody body, OrderBizErrorCallback<Void> errorCallback);

    /**
     * Keyed by user and restaurant instead of an order. The final on content has no effect in an
     * abstract declaration.
     */
    void submitComment(int userId, int rating, final String content, int restaurantId, OrderBizErrorCallback<CommentResult> errorCallback);

    void submitComplaint(String orderId, ComplaintBody body, OrderBizErrorCallback<Void> errorCallback);

    /**
     * Callback2 of Void reports only success or failure, with no payload.
     */
    void submitReport(String orderId, String phone, ModifyOrderRequest request, Callback2<Void> callback);

    void confirmRefund(String orderId, OrderBizErrorCallback<Void> errorCallback);

    void loadUserDetail(String orderId, final String keyWord, Callback2<RebuyCart> errorCallback);

    void loadRatingDetail(String orderId, OrderBizErrorCallback<OrderRatingDetail> errorCallback);

    void submitOrderComment(String orderId, int rating, int type, String content, OrderBizErrorCallback<CommentResult> errorCallback);

    void loadOrderItems(String orderId, OrderBizErrorCallback<List<ComplaintReason>> errorCallback);

    void loadAddress(String orderId, OrderBizErrorCallback<OrderBanner> errorCallback);

    void loadDeliveryInfo(String orderId, OrderBizErrorCallback<RiderDelivery> errorCallback);

    /**
     * This method and the three after it all deliver the same ShortNumber result type.
     */
    void loadPaymentInfo(String orderId, OrderBizErrorCallback<ShortNumber> errorCallback);

    void loadInvoiceInfo(String orderId, OrderBizErrorCallback<ShortNumber> errorCallback);

    void loadCouponInfo(String orderId, OrderBizErrorCallback<ShortNumber> errorCallback);

    void loadRefundInfo(String orderId, OrderBizErrorCallback<ShortNumber> errorCallback);

    void loadReceipt(String orderId, OrderBizErrorCallback<ActionPanel> callback);

    /**
     * Yields the same List of ProcessStep as loadSpecialDishes.
     */
    void loadDishes(String orderId, OrderBizErrorCallback<List<ProcessStep>> errorCallback);

    void loadDeliveryTimes(String orderId, OrderBizErrorCallback<PromotionResult> errorCallback);

    void payOrder(String orderId, OrderBizErrorCallback<Void> errorCallback);

    void loadOrderSummary(String orderId, OrderBizErrorCallback<OrderStatus> callback);

    /**
     * The only method that both takes a callback and returns a value, a retrofit2.ab of the same
     * OrderListResult.
     */
    retrofit2.ab<OrderListResult> getOrderDetail(int navId, OrderBizErrorCallback<OrderListResult> errorCallback);

    void loadOrderTracking(String orderId, OrderBizErrorCallback<Weather> errorCallback);

    /**
     * Has the same signature as loadComments: userId plus a paging offset, yielding a List of
     * OrderInfo.
     */
    void loadMoreComments(int userId, int offset, OrderBizErrorCallback<List<OrderInfo>> errorCallback);

    void loadFeedbackOptions(String orderId, OrderBizErrorCallback<CancelReasonsResult> callback);

    void loadComments(int userId, int offset, OrderBizErrorCallback<List<OrderInfo>> errorCallback);

    void loadUnreadCount(String orderId, OrderBizErrorCallback<Integer> callback);

    void markRead(String orderId, OrderBizErrorCallback<Void> errorCallback);

    /**
     * Identifies the order by a long orderSn rather than the String ids used elsewhere.
     */
    void loadOrderItem(int userId, long orderSn, OrderBizErrorCallback<OldOrderListResult> errorCallback);

    void loadSpecialDishes(String orderId, OrderBizErrorCallback<List<ProcessStep>> errorCallback);

    void loadOrderRemark(String orderId, Callback2<OrderStatus2> callback);

    void loadOrderStatus(String orderId, Callback2<UserToken> callback);

    /**
     * As with submitComment, final on the callback parameter does nothing in an interface method.
     */
    void loadOrderDetail(String orderId, final Callback2<ImSessionInfo> callback);
}
