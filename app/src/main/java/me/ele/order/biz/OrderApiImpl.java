/*
 * Builds and sends the order gateway requests for the signed-in user. They cover cancellation and
 * its reasons, reminders, deletion, confirmation, the timeline, short numbers, popups, a batched
 * contact lookup and a mix-path short-number query. Every method first offers the call to the
 * static IpChange hook; if the hook does not take it, the method builds a GatewayRequest, fills
 * the user_id and order_id values and, for some calls, a JSON body from the shared Gson. Most
 * methods then add an X-Shard header built from the order id and hand the request to NetService,
 * which parses the response and reports to the caller's callback. No state is kept between calls
 * apart from that hook field, and the user id is read again for every request.
 */
package me.ele.order.biz;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.plugin.batch.BatchRequest;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.http.ShardHeader;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.o.registry.ModuleRegistration;
import me.ele.order.biz.api.ChangeOrderApi;
import me.ele.order.biz.api.RefundIntentionApi;
import me.ele.order.biz.api.RefundReasonApi;
import me.ele.order.biz.api.ReplyIdsApi;
import me.ele.order.biz.api.UserOrderApi;
import me.ele.order.biz.model.CancelInfo;
import me.ele.order.biz.model.ContactInfo;
import me.ele.order.biz.model.DialogInfo;
import me.ele.order.biz.model.OrderProgress;
import me.ele.order.biz.model.RedPacketNotice;
import me.ele.order.biz.model.RemindResult;
import me.ele.order.biz.model.ShortNumber;
import me.ele.order.biz.model.ShortNumberHolder;
import me.ele.order.biz.model.ToastInfo;
import me.ele.order.utils.GeoHashManager;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

@ModuleRegistration(type = OrderService.class)
public class OrderApiImpl implements OrderService {

    /**
     * Nothing in this class assigns this field. Each method reads it once into a local, so the
     * support check and the dispatch both use the same object.
     */
    private static transient IpChange $ipChange;

    /**
     * Of these constants, this class only compares against TYPE_TWO, in updateOrderStatus.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    /**
     * Looked up from BaseApplication on every call and never cached, so each request uses
     * whichever AccountFacade is registered when the request is built.
     */
    public AccountFacade getAccountService() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method's key, the call goes to $ipChange with
        // the receiver and the arguments in an Object array, and the body below is skipped. Every
        // method in this class opens with the same guard, each with its own key.
        if (AndroidInstantRuntime.support(ipChange, "34855")) {
            // The dispatch returns Object, so the cast to AccountFacade is what makes the result
            // usable here; void methods ignore the result and return instead.
            return (AccountFacade) ipChange.ipc$dispatch("34855", new Object[]{this});
        }
        return BaseApplication.getInstance(AccountFacade.class);
    }

    /**
     * Returns the registered AddressService in the same per-call way as getAccountService.
     */
    public AddressService getLocationService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34832")) {
            return (AddressService) ipChange.ipc$dispatch("34832", new Object[]{this});
        }
        return BaseApplication.getInstance(AddressService.class);
    }

    @Override
    public void queryOrderStatus(String orderId, @Nullable RefundIntentionApi.RefundIntentionParams params, OrderErrorCallback<CancelInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34773")) {
            ipChange.ipc$dispatch("34773", new Object[]{this, orderId, params, callback});
            return;
        }
        // The names given to addQuery2 match the braced placeholders in the path. The same path
        // string goes both to the builder and to setApi2, as in nearly every request here. With
        // params null, Gson's toJson writes the text null as the body rather than failing.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/cancellation")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/cancellation")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setBody2(RequestBody2.create(GsonProvider.getGson().toJson(params)))
                .setMethod2(HttpMethod2.POST)
                .build4();
        // The X-Shard header is added to the already built request, not through the builder. Its
        // value comes from the order id alone.
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        // The response is parsed into a CancelInfo and passed to the callback. An
        // OrderErrorCallback is used so the caller also receives failures.
        NetService.getInstance().requestAsyncByClass(request, CancelInfo.class, callback);
    }

    @Override
    public void loadOrderReasons(String orderId, final OrderErrorCallback<RefundReasonApi.RefundReasonResult> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34826")) {
            ipChange.ipc$dispatch("34826", new Object[]{this, orderId, callback});
            return;
        }
        // No method is set here, so the builder's default applies. submitComplaint posts to
        // this same path.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v2/users/{user_id}/orders/{order_id}/cancellation/reasons")
                .setApi2("/bos/v2/users/{user_id}/orders/{order_id}/cancellation/reasons")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .build4();
        // Unlike submitComplaint, this request has no body.
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());

        // A Class is enough here because the result type is not generic; compare listOrderItems.
        NetService.getInstance().requestAsyncByClass(request, RefundReasonApi.RefundReasonResult.class, callback);
    }

    @Override
    public void submitComplaint(String orderId, RefundReasonApi.ReplyContentParams params, OrderErrorCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34891")) {
            ipChange.ipc$dispatch("34891", new Object[]{this, orderId, params, callback});
            return;
        }
        // Posts the serialized reply content to the same reasons path that loadOrderReasons reads
        // from.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v2/users/{user_id}/orders/{order_id}/cancellation/reasons")
                .setApi2("/bos/v2/users/{user_id}/orders/{order_id}/cancellation/reasons")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setBody2(RequestBody2.create(GsonProvider.getGson().toJson(params)))
                .setMethod2(HttpMethod2.POST)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());

        // The response is parsed as Void, so on success the callback only learns that the call
        // went through.
        NetService.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    @Override
    public void countOrders(String orderId, final OrderErrorCallback<Integer> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34865")) {
            ipChange.ipc$dispatch("34865", new Object[]{this, orderId, callback});
            return;
        }
        // v1 reports back a bare Integer, v3 a RemindResult, and loadOrderTips a ToastInfo
        // from a different endpoint.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/reminding")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/reminding")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setMethod2(HttpMethod2.POST)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        // The result type is the boxed Integer class, so a missing number in the response cannot
        // be unboxed silently here.
        NetService.getInstance().requestAsyncByClass(request, Integer.class, callback);
    }

    @Override
    public void loadOrderInfo(String orderId, final OrderErrorCallback<RemindResult> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34870")) {
            ipChange.ipc$dispatch("34870", new Object[]{this, orderId, callback});
            return;
        }
        // Same reminding path as countOrders, but at v3, and the response is parsed into a
        // RemindResult.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v3/users/{user_id}/orders/{order_id}/reminding")
                .setApi2("/bos/v3/users/{user_id}/orders/{order_id}/reminding")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setMethod2(HttpMethod2.POST)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        NetService.getInstance().requestAsyncByClass(request, RemindResult.class, callback);

    }

    @Override
    public void loadOrderTips(String orderId, final OrderErrorCallback<ToastInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34868")) {
            ipChange.ipc$dispatch("34868", new Object[]{this, orderId, callback});
            return;
        }
        // This endpoint takes no path placeholders. The user id and order id are both sent in the
        // JSON body through UserOrderParams, while X-Shard is still added afterwards.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/dog/user/order/remindOrder")
                .setApi2("/dog/user/order/remindOrder")
                .setBody2(RequestBody2.create(GsonProvider.getGson().toJson(new UserOrderApi.UserOrderParams(getAccountService().getUserId(), orderId))))
                .setMethod2(HttpMethod2.POST)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        NetService.getInstance().requestAsyncByClass(request, ToastInfo.class, callback);
    }

    @Override
    public void updateOrderStatus(String orderId, int orderBizType, OrderErrorCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34814")) {
            ipChange.ipc$dispatch("34814", new Object[]{this, orderId, orderBizType, callback});
            return;
        }
        GatewayRequest request;
        // Both branches build the same DELETE with the same order_biz_type header. They differ
        // only in the X-Shard header at the end of the else branch.
        if (TYPE_TWO == orderBizType) {
            request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}")
                    .setApi2("/bos/v1/users/{user_id}/orders/{order_id}")
                    .addQuery2("user_id", getAccountService().getUserId())
                    .addQuery2("order_id", orderId)
                    .addHeaderValue("order_biz_type", orderBizType)
                    .setMethod2(HttpMethod2.DELETE)
                    .build4();
        } else {
            request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}")
                    .setApi2("/bos/v1/users/{user_id}/orders/{order_id}")
                    .addQuery2("user_id", getAccountService().getUserId())
                    .addQuery2("order_id", orderId)
                    .addHeaderValue("order_biz_type", orderBizType)
                    .setMethod2(HttpMethod2.DELETE)
                    .build4();
            // Only requests whose orderBizType is not TYPE_TWO get the X-Shard header. Example: 2
            // goes without it, while 1, 3, 4 or any other value gets it.
            request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        }
        NetService.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    @Override
    public void updateOrderWithExtras(String orderId, int orderBizType, Map<String, String> header, OrderErrorCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34818")) {
            ipChange.ipc$dispatch("34818", new Object[]{this, orderId, orderBizType, header, callback});
            return;
        }
        // The builder is kept unbuilt, so the caller's headers can still be added in the loop
        // below. This call uses the lorrezo_orders path rather than orders.
        GatewayRequest.GatewayRequestBuilder builder = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/lorrezo_orders/{order_id}")
                .setApi2("/bos/v1/users/{user_id}/lorrezo_orders/{order_id}")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setMethod2(HttpMethod2.DELETE);
        // A null header map is allowed and simply adds nothing.
        if (header != null) {
            for (Map.Entry<String, String> e : header.entrySet()) {
                String key = e.getKey();
                String value = e.getValue();
                // TextUtils.isEmpty treats null and "" alike, so an entry is skipped when either
                // its key or its value is null or empty. Example: {"a": "", "b": "x"} adds only b.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.addHeader(key, value);
                }
            }
        }
        // The request is built only here, after all headers are in. No X-Shard header is added on
        // this path.
        NetService.getInstance().requestAsyncByClass(builder.build4(), Void.class, callback);
    }

    @Override
    public void confirmOrder(String orderId, final OrderErrorCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34788")) {
            ipChange.ipc$dispatch("34788", new Object[]{this, orderId, callback});
            return;
        }
        
        // Posts with no body. The order id travels only in the path and the X-Shard header.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/confirmation")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/confirmation")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setMethod2(HttpMethod2.POST)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        NetService.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    @Override
    public void rateOrder(String orderId, final LoadingCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34811")) {
            ipChange.ipc$dispatch("34811", new Object[]{this, orderId, callback});
            return;
        }
        
        // Posts to the self_pickup_confirmation path, and reports through a LoadingCallback rather
        // than an OrderErrorCallback.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/self_pickup_confirmation")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/self_pickup_confirmation")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setMethod2(HttpMethod2.POST)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        NetService.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    @Override
    public void replyIds(String orderId, ReplyIdsApi.ReplyIdsParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34808")) {
            ipChange.ipc$dispatch("34808", new Object[]{this, orderId, params});
            return;
        }
        // This path starts at /v4 with no /bos prefix, unlike the other order calls here. The
        // params are serialized into the POST body.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/v4/users/{user_id}/orders/{order_id}/read_replies")
                .setApi2("/v4/users/{user_id}/orders/{order_id}/read_replies")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setBody2(RequestBody2.create(GsonProvider.getGson().toJson(params)))
                .setMethod2(HttpMethod2.POST)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        // The callback is a fresh LoadingCallback2, so the caller gets no result or error back.
        // The same holds for removeOrder.
        NetService.getInstance().requestAsyncByClass(request, Void.class, new LoadingCallback2<Void>());
    }

    @Override
    public void removeOrder(String orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34801")) {
            ipChange.ipc$dispatch("34801", new Object[]{this, orderId});
            return;
        }
        // Rejection has its own sub-path; the plain cancellation path is used by queryOrderStatus
        // (POST) and cancelPayment (DELETE).
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/cancellation/rejection")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/cancellation/rejection")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setMethod2(HttpMethod2.POST)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        // Posts with no body to the rejection sub-path, and nothing is returned to the caller.
        NetService.getInstance().requestAsyncByClass(request, Void.class, new LoadingCallback2<Void>());
    }

    @Override
    public void listOrderItems(String orderId, final OrderErrorCallback<List<OrderProgress>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34898")) {
            ipChange.ipc$dispatch("34898", new Object[]{this, orderId, callback});
            return;
        }
        // Like loadOrderReasons, no method is set. The timeline is read from the v4 path.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v4/users/{user_id}/orders/{order_id}/timeline")
                .setApi2("/bos/v4/users/{user_id}/orders/{order_id}/timeline")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        // The anonymous TypeToken subclass keeps the generic List<OrderProgress> type, which a
        // plain Class would lose to erasure, so the parser can produce OrderProgress elements.
        NetService.getInstance().requestAsyncByType(request, new TypeToken<List<OrderProgress>>() {
        }.getType(), callback);
    }

    @Override
    public void cancelPayment(String orderId, final OrderErrorCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34878")) {
            ipChange.ipc$dispatch("34878", new Object[]{this, orderId, callback});
            return;
        }
        // Same path as queryOrderStatus, but DELETE instead of POST. Swapping the method turns a
        // withdrawal into a new cancellation.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/cancellation")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/cancellation")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setMethod2(HttpMethod2.DELETE)
                .build4();
        // The response is parsed as Void. The callback reports only success or failure of the
        // DELETE.
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        NetService.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    @Override
    public void remindMerchant(String orderId, final OrderErrorCallback<Void> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34881")) {
            ipChange.ipc$dispatch("34881", new Object[]{this, orderId, callback});
            return;
        }
        // DELETE on the refunding/cancellation sub-path, distinct from the plain cancellation path
        // that cancelPayment deletes.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/refunding/cancellation")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/refunding/cancellation")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setMethod2(HttpMethod2.DELETE)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        NetService.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    @Override
    public void loadOrderFee(String orderId, OrderErrorCallback<ShortNumber> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34889")) {
            ipChange.ipc$dispatch("34889", new Object[]{this, orderId, callback});
            return;
        }
        // The only difference between this and loadOrderAddress is the type header, 0 here
        // and 1 there.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/short_number")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/short_number")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .addHeaderValue("type", 0)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        // Parsed into a ShortNumber. loadOrderAddress, loadOrderCoupon and loadOrderProgress use
        // the same result type.
        NetService.getInstance().requestAsyncByClass(request, ShortNumber.class, callback);
    }

    @Override
    public void loadOrderAddress(String orderId, OrderErrorCallback<ShortNumber> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34885")) {
            ipChange.ipc$dispatch("34885", new Object[]{this, orderId, callback});
            return;
        }
        // The short_number calls cover four combinations: orders with type 0 (loadOrderFee),
        // orders with type 1 (this one), old_orders with type 0 (loadOrderCoupon) and old_orders
        // with type 1 (loadOrderProgress).
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/short_number")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/short_number")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .addHeaderValue("type", 1)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        NetService.getInstance().requestAsyncByClass(request, ShortNumber.class, callback);
    }

    @Override
    public void loadOrderCoupon(String orderId, OrderErrorCallback<ShortNumber> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34861")) {
            ipChange.ipc$dispatch("34861", new Object[]{this, orderId, callback});
            return;
        }
        // Reads from the old_orders path, which loadOrderList also picks when isOldOrder is true.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/old_orders/{order_id}/short_number")
                .setApi2("/bos/v1/users/{user_id}/old_orders/{order_id}/short_number")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .addHeaderValue("type", 0)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        NetService.getInstance().requestAsyncByClass(request, ShortNumber.class, callback);
    }

    @Override
    public void loadOrderProgress(String orderId, OrderErrorCallback<ShortNumber> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34857")) {
            ipChange.ipc$dispatch("34857", new Object[]{this, orderId, callback});
            return;
        }
        // Same old_orders path as loadOrderCoupon, sending type 1 instead of 0.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/old_orders/{order_id}/short_number")
                .setApi2("/bos/v1/users/{user_id}/old_orders/{order_id}/short_number")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .addHeaderValue("type", 1)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        NetService.getInstance().requestAsyncByClass(request, ShortNumber.class, callback);
    }

    @Override
    public void loadShopInfo(String orderId, OrderErrorCallback<RedPacketNotice> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34791")) {
            ipChange.ipc$dispatch("34791", new Object[]{this, orderId, callback});
            return;
        }
        // No method is set and there is no body. The confirm_cancel response is parsed into a
        // RedPacketNotice.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/confirm_cancel")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/confirm_cancel")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        NetService.getInstance().requestAsyncByClass(request, RedPacketNotice.class, callback);
    }

    private void addLocationParams(Map<String, String> params, boolean needCurrentCity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34846")) {
            ipChange.ipc$dispatch("34846", new Object[]{this, params, needCurrentCity});
            return;
        }
        if (params == null) {
            return;
        }
        double[] latLng = getLocationService().getLatLng();
        params.put("latitude", String.valueOf(latLng[0]));
        params.put("longitude", String.valueOf(latLng[1]));
        if (needCurrentCity) {
            params.put("city_id", getLocationService().getAreaName());
        }
    }

    @Override
    public void loadOrderFeedback(String orderId, OrderErrorCallback<DialogInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34871")) {
            ipChange.ipc$dispatch("34871", new Object[]{this, orderId, callback});
            return;
        }
        // The user_geohash header is read from GeoHashManager when the request is built, so it
        // reflects the location known at that moment. X-Shard is still added after build4.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/cancel_popup")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/cancel_popup")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .addHeader("user_geohash", GeoHashManager.getInstance().getGeoHash())
                .build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
        NetService.getInstance().requestAsyncByClass(request, DialogInfo.class, callback);
    }

    // Sends the xiaomi request, plus the short number request when asked for, as one batch.
    @Override
    public void loadOrderList(String orderId, boolean supportShortNumber, boolean isOldOrder, final EmptyCallback<ContactInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34835")) {
            ipChange.ipc$dispatch("34835", new Object[]{this, orderId, supportShortNumber, isOldOrder, callback});
            return;
        }

        // The batch collects already built sub-requests. It is turned into bytes only when the
        // outer request's body is created below.
        BatchRequest batch = new BatchRequest();
        // The xiaomi sub-request is tagged so its part of the batch can be told apart. Unlike the
        // short number sub-request, it gets no X-Shard header.
        GatewayRequest xiaoAiRequest = new GatewayRequest.GatewayRequestBuilder("/bos/v1/users/{user_id}/orders/{order_id}/xiaomi")
                .setApi2("/bos/v1/users/{user_id}/orders/{order_id}/xiaomi")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setTag("xiaomi")
                .build4();
        batch.addRequest(xiaoAiRequest);

        // With supportShortNumber false, the batch holds only the xiaomi request and isOldOrder is
        // ignored.
        if (supportShortNumber) {
            String shortNumberPath;
            GatewayRequest shortNumRequest;
            // The flag chooses the same two paths that loadOrderCoupon (old_orders) and
            // loadOrderFee (orders) use.
            if (isOldOrder) {
                shortNumberPath = "/bos/v1/users/{user_id}/old_orders/{order_id}/short_number";
            } else {
                shortNumberPath = "/bos/v1/users/{user_id}/orders/{order_id}/short_number";
            }
            // Here type goes in as the string "0" through addHeader, while the single calls pass
            // the int 0 through addHeaderValue.
            shortNumRequest = new GatewayRequest.GatewayRequestBuilder(shortNumberPath)
                    .setApi2(shortNumberPath)
                    .addQuery2("user_id", getAccountService().getUserId())
                    .addQuery2("order_id", orderId)
                    .addHeader("type", "0")
                    .setTag("short_number")
                    .build4();
            // The header must be in place before the batch is serialized in the body below, or
            // this sub-request would be sent without it.
            shortNumRequest.addHeader("X-Shard", ShardHeader.newBuilder().setOrderId(orderId).build());
            batch.addRequest(shortNumRequest);
        }
        // setApi2 appends ?trace=xiaomi to the path, while the builder gets the bare /batch/v2,
        // and the same trace value is also sent as a header. The outer request has no user_id,
        // order_id or X-Shard of its own.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/batch/v2")
                .setApi2("/batch/v2?trace=xiaomi")
                .setMethod2(HttpMethod2.POST)
                .addHeader("trace", "xiaomi")
                .setBody2(RequestBody2.create(RequestBody2.JSON, batch.toByteArray()))
                .build4();
        // The whole batch response is parsed as one ContactInfo and passed to an EmptyCallback,
        // not split per sub-request here.
        NetService.getInstance().requestAsyncByClass(request, ContactInfo.class, callback);
    }

    @Override
    public GatewayRequest queryOrders(String orderId, ChangeOrderApi.ChangeOrderParams params, BizCallback<ShortNumberHolder> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34851")) {
            return (GatewayRequest) ipChange.ipc$dispatch("34851", new Object[]{this, orderId, params, callback});
        }
        // The mix path takes the serialized params as a POST body and gets no X-Shard header.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/mix/v1/users/{user_id}/orders/{order_id}/short_number")
                .setApi2("/mix/v1/users/{user_id}/orders/{order_id}/short_number")
                .addQuery2("user_id", getAccountService().getUserId())
                .addQuery2("order_id", orderId)
                .setBody2(RequestBody2.create(GsonProvider.getGson().toJson(params)))
                .setMethod2(HttpMethod2.POST)
                .build4();
        NetService.getInstance().requestAsyncByClass(request, ShortNumberHolder.class, callback);
        // The request is returned after it has been dispatched, so the caller holds the same
        // object that NetService is sending.
        return request;
    }

}
