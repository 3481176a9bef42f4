/*
 * Declares order operations, most keyed by an order id and some by user, group, type or dish
 * values, reporting back through one of four callback types: ErrorToastCallback, LoadingRequest,
 * CallbackAdapter or ValidatingHandler. Methods that return GatewayRequest give the caller a
 * handle on the started request, while void methods give none. Several methods take no callback at
 * all, so their outcome never reaches the caller. What each call delivers is fixed by its
 * callback's type parameter.
 */
package me.ele.order.biz;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.base.network.CallbackAdapter;
import me.ele.j.reflect.ModuleMarker;
import me.ele.order.biz.api.CancelReasonApi;
import me.ele.order.biz.api.ChangeApi;
import me.ele.order.biz.api.QuestionApi;
import me.ele.order.biz.api.RefundApi;
import me.ele.order.biz.api.ReplyApi;
import me.ele.order.biz.api.UpdateApi;
import me.ele.order.biz.model.AddressList;
import me.ele.order.biz.model.BatchOrderInfo;
import me.ele.order.biz.model.BatchOrderModel;
import me.ele.order.biz.model.CancelInfo;
import me.ele.order.biz.model.CheckoutResult;
import me.ele.order.biz.model.GroupJoinResult;
import me.ele.order.biz.model.HongbaoInfo2;
import me.ele.order.biz.model.ImToast;
import me.ele.order.biz.model.MissionResponse;
import me.ele.order.biz.model.OrderAddressInfo;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderProgress;
import me.ele.order.biz.model.OrderStatusInfo2;
import me.ele.order.biz.model.OrderStatusInfo3;
import me.ele.order.biz.model.PopupInfo;
import me.ele.order.biz.model.RemindResult;
import me.ele.order.biz.model.RiderInfo;
import me.ele.order.biz.model.RiderMarker;
import me.ele.order.biz.model.ShortNumber;
import me.ele.order.biz.model.ShortNumberInfo;
import me.ele.order.biz.model.TipState;

@ModuleMarker
public interface OrderApi {

    /**
     * Unlike the void fetch calls that follow, this one returns its GatewayRequest, and it
     * delivers an OrderStatusInfo2.
     */
    GatewayRequest fetchBalance(String orderId, ErrorToastCallback<OrderStatusInfo2> callback);

    void fetchAddress(String orderId, ErrorToastCallback<RiderMarker> callback);

    void fetchStatistics(String orderId, ErrorToastCallback<PopupInfo> callback);

    void fetchHistory(String orderId, ErrorToastCallback<OrderDetail2> callback);

    void fetchMenu(String orderId, ErrorToastCallback<HongbaoInfo2> callback);

    /**
     * fetchFee, fetchSummary, fetchTrackingInfo and fetchDetailInfo all deliver the same
     * ShortNumber type, so the callback type alone does not tell their results apart.
     */
    void fetchFee(String orderId, ErrorToastCallback<ShortNumber> callback);

    void loadCount(String orderId, ErrorToastCallback<Integer> callback);

    void fetchSummary(String orderId, ErrorToastCallback<ShortNumber> callback);

    void fetchTrackingInfo(String orderId, ErrorToastCallback<ShortNumber> callback);

    void fetchDetailInfo(String orderId, ErrorToastCallback<ShortNumber> callback);

    void resendNotice(String orderId, ErrorToastCallback<Void> callback);

    void confirmPayment(String orderId,ErrorToastCallback<Void> callback);

    /**
     * The remark string map is sent with an int remarkIntention. Only completion is reported,
     * since the callback carries Void.
     */
    void updateRemark(String orderId, int remarkIntention, Map<String, String> remark, ErrorToastCallback<Void> callback);

    /**
     * This and fetchTimeline share the same list-of-OrderProgress payload.
     */
    void fetchDeliveryList(String orderId, ErrorToastCallback<List<OrderProgress>> callback);

    void fetchTimeline(String orderId, ErrorToastCallback<List<OrderProgress>> callback);

    void fetchRefundStatus(String orderId, ErrorToastCallback<Void> callback);

    void fetchInvoice(String orderId, ErrorToastCallback<ImToast> callback);

    void fetchPayment(String orderId, ErrorToastCallback<RiderInfo> callback);

    void createOrder(
            String orderId,
            OrderAddressInfo orderAddressInfo,
            ErrorToastCallback<TipState> errorToastCallback);

    void fetchComments(String orderId, LoadingRequest<AddressList> callback);

    void submitCancelFeedback(
            String orderId,
            CancelReasonApi.CancelFeedbackRequest request, ErrorToastCallback<Void> callback);

    /**
     * These four calls, and refresh, take no callback, so success or failure is not reported to
     * the caller.
     */
    void cancelOrder(String orderId);

    void removeOrder(String orderId);

    void archiveOrder(String orderId);

    void clearCart(String orderId);

    void refresh();

    /**
     * This is a paged query by userId with page and size, and its results arrive unparsed as a
     * JsonArray. The next three queries likewise deliver raw JsonObject values that callers must
     * read themselves.
     */
    GatewayRequest queryOrderList(long userId, int page, int size,
                                  LoadingRequest<JsonArray> callback);

    GatewayRequest queryOrderByType(int orderType, LoadingRequest<JsonObject> callback);

    GatewayRequest queryCount(int orderType, LoadingRequest<JsonObject> callback);

    GatewayRequest queryOrder(int orderType, String orderId, LoadingRequest<JsonObject> callback);

    void fetchDetail(String orderId, LoadingRequest<OrderStatusInfo3> callback);

    void loadOrderStatus(String orderId,
                         ErrorToastCallback<CancelReasonApi.CancelReasonResponse> callback);

    void fetchReceipt(String orderId, ErrorToastCallback<RemindResult> callback);

    /**
     * dishIds is a single String, not a list, and this is the only method here that uses
     * CallbackAdapter.
     */
    void queryDishes(
            String dishIds,
            boolean isDelivery,
            boolean needSave,
            CallbackAdapter<BatchOrderModel> callback);

    void acknowledgeOrder(String orderId, ErrorToastCallback<Void> callback);

    void updateStatus(String orderId, int status, ErrorToastCallback<Void> callback);

    /**
     * The second argument, named toString, is a plain String value, and there is no callback to
     * report the outcome.
     */
    void saveAddress(String orderId, String toString);

    void requestRefundIntention(String orderId, RefundApi.RefundIntentionRequest request,
            ErrorToastCallback<CancelInfo> callback);

    void applyCoupon(String orderId, LoadingRequest<Void> callback);

    /**
     * orderIds is passed as one String alongside a tag, and the request handle is returned.
     */
    GatewayRequest fetchOrderInfo(String tag, String orderIds,
                                  LoadingRequest<GroupJoinResult> joinResultLoadingRequest);

    void queryShopOrders(String groupId, boolean isDelivery, boolean needSave, ValidatingHandler<BatchOrderInfo> callback);

    /**
     * Takes the same inputs as queryShopOrders plus a useRxSend flag, and both deliver
     * BatchOrderInfo through ValidatingHandler.
     */
    void queryOrderPage(String groupId, boolean isDelivery, boolean needSave,
                        boolean useRxSend, ValidatingHandler<BatchOrderInfo> callback);

    GatewayRequest submitItems(
            String orderId,
            List<Integer> products,
            int type,
            LoadingRequest<MissionResponse> callback);

    /**
     * submitReplies and answerQuestion send a request object without a callback.
     */
    void submitReplies(String orderId, ReplyApi.ReplyIdsRequest request);

    void answerQuestion(String orderId, QuestionApi.QuestionOptionRequest request);

    void updateOrder(String orderId, UpdateApi.UpdateRequest request, LoadingRequest<Void> callback);

    /**
     * Takes the same UpdateRequest as updateOrder but delivers a CheckoutResult, where updateOrder
     * delivers only completion.
     */
    void updateItems(
            String orderId, UpdateApi.UpdateRequest request, LoadingRequest<CheckoutResult> callback);

    GatewayRequest changeOrder(
            String orderId, ChangeApi.ChangeRequest request, LoadingRequest<ShortNumberInfo> loadingCallback);
}
