/*
 * Declares the order module's backend calls, most keyed by an order, shop or unit id and reporting
 * results asynchronously through a callback. Implementations are obtained with
 * BaseApplication.getInstance, as ConfirmPickupAction does. Most methods take an
 * OrderErrorCallback, so failures show a toast by default. The exceptions are loadOrderList, which
 * takes an EmptyCallback; queryOrders, which takes any BizCallback; and rateOrder, which takes a
 * LoadingCallback. replyIds and removeOrder take no callback at all.
 */
package me.ele.order.biz;

import java.util.List;
import java.util.Map;

import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.base.network.EmptyCallback;
import me.ele.o.registry.TypeMarker;
import me.ele.order.biz.api.ChangeOrderApi;
import me.ele.order.biz.api.RefundIntentionApi;
import me.ele.order.biz.api.RefundReasonApi;
import me.ele.order.biz.api.ReplyIdsApi;
import me.ele.order.biz.model.CancelInfo;
import me.ele.order.biz.model.ContactInfo;
import me.ele.order.biz.model.DialogInfo;
import me.ele.order.biz.model.OrderProgress;
import me.ele.order.biz.model.RedPacketNotice;
import me.ele.order.biz.model.RemindResult;
import me.ele.order.biz.model.ShortNumber;
import me.ele.order.biz.model.ShortNumberHolder;
import me.ele.order.biz.model.ToastInfo;

@TypeMarker
public interface OrderService {

    void loadOrderList(String param, boolean destroy, boolean push, EmptyCallback<ContactInfo> callback);

    void loadOrderReasons(String orderId, OrderErrorCallback<RefundReasonApi.RefundReasonResult> callback);

    void submitComplaint(String orderId, RefundReasonApi.ReplyContentParams param, OrderErrorCallback<Void> callback);

    void queryOrderStatus(String orderId, RefundIntentionApi.RefundIntentionParams orderStatusParam, OrderErrorCallback<CancelInfo> callback);

    /**
     * The only method that returns its GatewayRequest, giving the caller a handle on the running
     * request. Takes a BizCallback, so both a LoadingCallback and a LoadingCallback2 can be passed.
     */
    GatewayRequest queryOrders(String orderId, ChangeOrderApi.ChangeOrderParams changeOrderParams, BizCallback<ShortNumberHolder> callback);

    void loadOrderProgress(String orderId, OrderErrorCallback<ShortNumber> callback);

    void loadOrderAddress(String orderId, OrderErrorCallback<ShortNumber> callback);

    void loadOrderFee(String orderId, OrderErrorCallback<ShortNumber> callback);

    void loadOrderCoupon(String orderId, OrderErrorCallback<ShortNumber> callback);

    void cancelPayment(String orderId, OrderErrorCallback<Void> callback);

    void countOrders(String orderId, OrderErrorCallback<Integer> callback);

    /**
     * Typed as a plain LoadingCallback, so a caller may pass one that shows no error toasts;
     * ConfirmPickupAction passes an OrderErrorCallback, which does.
     */
    void rateOrder(String orderId, LoadingCallback<Void> callback);

    void confirmOrder(String orderId, OrderErrorCallback<Void> callback);

    /**
     * Takes no callback, so the caller gets no success or failure signal.
     */
    void replyIds(String orderId, ReplyIdsApi.ReplyIdsParams idsParams);

    void loadShopInfo(String orderId, OrderErrorCallback<RedPacketNotice> callback);

    void updateOrderStatus(String orderId, int orderStatus, OrderErrorCallback<Void> callback);

    /**
     * Like updateOrderStatus but also carries a map of string extras alongside the status.
     */
    void updateOrderWithExtras(String orderId, int orderStatus, Map<String, String> extras, OrderErrorCallback<Void> callback);

    void listOrderItems(String orderNo, OrderErrorCallback<List<OrderProgress>> callback);

    void loadOrderTips(String shopId, OrderErrorCallback<ToastInfo> callback);

    void loadOrderInfo(String unitId, OrderErrorCallback<RemindResult> callback);

    void remindMerchant(String orderId, OrderErrorCallback<Void> callback);

    /**
     * Fire-and-forget like replyIds: no callback reports the outcome.
     */
    void removeOrder(String orderId);

    void loadOrderFeedback(String orderId, OrderErrorCallback<DialogInfo> callback);
}
