/*
 * Builds and sends the app's order-related gateway requests for order detail, cancellation,
 * reminders, short numbers, order edits, missions and order lists, addressed in most cases by the
 * logged-in user's id from accountService and by the order id. Most methods build one
 * GatewayRequest, add an X-Shard header derived from the order id, and pass it to NetworkManager's
 * async call together with the caller's callback. Methods that take no callback pass a fresh
 * LoadingRequest, so their outcome reaches no caller. queryOrderPage, queryOrderByType and
 * queryCount instead wrap blocking requests in RxJava observables and zip a main response with a
 * secondary one whose failure becomes null. They deliver the merged result on the Android main
 * thread. createOrder splits one address edit into up to three modify_order requests that share a
 * TipState and report to one final handler.
 */
package me.ele.order.biz;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.network.Call2;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.error.LegacyException;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.plugin.batch.BatchBuilder;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.GsonProvider;
import me.ele.base.http.ShardHeaders;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.StringUtils2;
import me.ele.j.reflect.ImplementsModule;
import me.ele.log.LogFacade;
import me.ele.order.biz.api.CancelReasonApi;
import me.ele.order.biz.api.ChangeApi;
import me.ele.order.biz.api.QuestionApi;
import me.ele.order.biz.api.RefundApi;
import me.ele.order.biz.api.ReplyApi;
import me.ele.order.biz.api.UpdateApi;
import me.ele.order.biz.api.UserOrderApi;
import me.ele.order.biz.exception.OrderBizException;
import me.ele.order.biz.model.AddressList;
import me.ele.order.biz.model.AdResponse;
import me.ele.order.biz.model.BatchOrderInfo;
import me.ele.order.biz.model.BatchOrderModel;
import me.ele.order.biz.model.CancelConfirmInfo;
import me.ele.order.biz.model.CancelInfo;
import me.ele.order.biz.model.CheckoutResult;
import me.ele.order.biz.model.GroupJoinResult;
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
import me.ele.order.utils.GeoHashLocator;
import me.ele.order.utils.OrderExperiments;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@ImplementsModule(implementation = OrderApi.class)
public class OrderDataSource implements OrderApi {


    public static final int CODE_ONE = 1;
    /**
     * updateStatus compares its type argument with CODE_TWO to pick the request variant that
     * carries no X-Shard header.
     */
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    /**
     * Supplies the user id that goes into the user_id path or query parameter of nearly every
     * request. It is read fresh on each call, so a change of login applies to the next request.
     */
    @Inject
    protected AccountFacade accountService;

    /**
     * Supplies location: getLatLng() returns an array read as [0] latitude and [1] longitude.
     * getPhone() is sent as the city id, and getAddressText() is sent as user_geohash in the order
     * list requests.
     */
    @Inject
    protected AddressManager locationService;

    /**
     * Normal order-page load. It delegates to queryOrderPage with forceReload false and passes the
     * other flags through unchanged.
     */
    @Override
    public void queryShopOrders(String orderId, boolean isFull, boolean showGroupLoading, ValidatingHandler<BatchOrderInfo> handler) {
        queryOrderPage(orderId, isFull, showGroupLoading, false, handler);
    }

    /**
     * Loads the order detail and the detail-page banner together and reports a single merged
     * BatchOrderInfo to the handler.
     */
    @Override
    public void queryOrderPage(String orderId, boolean isFull, boolean showGroupLoading, boolean forceReload, ValidatingHandler<BatchOrderInfo> handler) {
        // User id and coordinates are captured once here and shared by the detail request and the
        // banner request, so both describe the same user and location.
        String userId = accountService.getUserId();
        double[] latLng = locationService.getLatLng();
        double latitude = latLng[0];
        double longitude = latLng[1];
        // Logs the order id and user id at level 4 before the load starts.
        LogFacade.logText("orderdetail", "orderdetail", 4, "detail orderid:" + orderId + " userid" + userId);
        String cityId = locationService.getPhone();
        // The detail observable comes from OrderRequests. Its errors are not intercepted here, so
        // a failed detail load ends the zip through onError.
        Observable<BatchOrderInfo> observable = OrderRequests.loadOrderDetail(userId, orderId, latitude, longitude, cityId, isFull, showGroupLoading, true, forceReload);
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("latitude", String.valueOf(latitude));
        queryParams.put("longitude", String.valueOf(longitude));
        // Requests one banner module by code. The key codes[] is sent literally, brackets
        // included.
        queryParams.put("codes[]", "page_order_detail_banner");
        final GatewayRequest adRequest = new GatewayRequest.Builder("/lego/query_module_content")
                .setApi("/lego/query_module_content")
                .addQueryParams(queryParams)
                .build();

        // zip waits for one item from each source and combines them. The banner source is made
        // failure-tolerant below, so only the detail source can make the whole load fail.
        Observable.zip(observable, Observable.create(new Observable.OnSubscribe<AdResponse>() {
            @Override
            public void call(Subscriber<? super AdResponse> subscriber) {
                try {
                    // Blocking call. It runs on an io thread because of the subscribeOn applied to
                    // this source.
                    AdResponse response = NetworkManager.getInstance().request(adRequest, AdResponse.class);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (LegacyException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).onErrorReturn(new Func1<Throwable, AdResponse>() {
            @Override
            public AdResponse call(Throwable throwable) {
                // Any banner failure becomes a null AdResponse, so the page still loads, just
                // without ads.
                return null;
            }
        }), new Func2<BatchOrderInfo, AdResponse, BatchOrderInfo>() {
            @Override
            public BatchOrderInfo call(BatchOrderInfo batchOrderInfo, AdResponse adResponse) {
                // A null detail passes through untouched. Otherwise the banner response is
                // attached with setAds, and it is null when the banner request failed.
                if (batchOrderInfo != null) {
                    batchOrderInfo.setAds(adResponse);
                }
                return batchOrderInfo;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BatchOrderInfo>() {
                    @Override
                    public void onCompleted() {
                        // Normal end of the stream. onFinish follows the single onResult that
                        // onNext delivered.
                        handler.onFinish(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A BusinessException is passed on as it is. Any other Throwable is
                        // wrapped in a new BusinessException of type BUSINESS_ERROR with a fixed
                        // message, so the handler only ever receives a BusinessException.
                        handler.onFailure(e instanceof BusinessException ? (BusinessException) e :
                                new BusinessException("服务器未知异常", ErrorType.BUSINESS_ERROR));
                        // onFinish is also sent after a failure. Because RxJava ends a stream with
                        // either onError or onCompleted, the handler gets exactly one onFinish per
                        // load.
                        handler.onFinish(null);
                    }

                    @Override
                    public void onNext(BatchOrderInfo result) {
                        // Records the device time at which the response was delivered in the
                        // content's time info. Each level is null-checked because any of them may
                        // be missing.
                        if (result != null && result.getContent() != null && result.getContent().getTimeInfo() != null) {
                            result.getContent().getTimeInfo().setCurrentTime(System.currentTimeMillis());
                        }
                        // The result is handed to the handler even when it is null or lacks
                        // content.
                        handler.onResult(result);
                    }
                });
    }

    @Override
    public void submitEvaluation(String orderId, @Nullable RefundApi.RefundIntentionRequest request, ErrorToastCallback<CancelInfo> handler) {
        final GatewayRequest orderRequest = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/cancellation")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/cancellation")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setBody(RequestBody2.create(GsonProvider.getGson().toJson(request)))
                .setMethod(HttpMethod2.POST)
                .build();
        // The X-Shard value is derived from the order id and added after build(). Most
        // order-scoped methods below repeat this pattern.
        orderRequest.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(orderRequest, CancelInfo.class, handler);
    }

    /**
     * Reads the v2 cancellation reasons for the order. No HTTP method is set, so the builder's
     * default applies.
     */
    @Override
    public void loadOrderStatus(String orderId, ErrorToastCallback<CancelReasonApi.CancelReasonResponse> handler) {
        final GatewayRequest request = new GatewayRequest.Builder("/bos/v2/users/{user_id}/orders/{order_id}/cancellation/reasons")
                .setApi("/bos/v2/users/{user_id}/orders/{order_id}/cancellation/reasons")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, CancelReasonApi.CancelReasonResponse.class, handler);
    }


    /**
     * POSTs feedback to the same v2 cancellation/reasons path that loadOrderStatus reads. The two
     * differ only in method and body.
     */
    @Override
    public void reportIssue(String orderId, CancelReasonApi.CancelFeedbackRequest feedbackRequest, ErrorToastCallback<Void> handler) {
        GatewayRequest request = new GatewayRequest.Builder("/bos/v2/users/{user_id}/orders/{order_id}/cancellation/reasons")
                .setApi("/bos/v2/users/{user_id}/orders/{order_id}/cancellation/reasons")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setBody(RequestBody2.create(GsonProvider.getGson().toJson(feedbackRequest)))
                .setMethod(HttpMethod2.POST)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        // With Void.class the handler learns of success or failure but receives no payload.
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, handler);
    }

    /**
     * POSTs to the v1 reminding path with no body and parses the reply as an Integer.
     */
    @Override
    public void loadCount(String orderId, ErrorToastCallback<Integer> handler) {

        final GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/reminding")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/reminding")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.POST)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, Integer.class, handler);

    }

    /**
     * Sends the same reminding POST on the v3 path and parses the reply as a RemindResult instead
     * of an Integer.
     */
    @Override
    public void fetchReceipt(String orderId, ErrorToastCallback<RemindResult> handler) {

        final GatewayRequest request = new GatewayRequest.Builder("/bos/v3/users/{user_id}/orders/{order_id}/reminding")
                .setApi("/bos/v3/users/{user_id}/orders/{order_id}/reminding")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.POST)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, RemindResult.class, handler);

    }


    // 催单
    @Override
    public void fetchInvoice(String orderId, ErrorToastCallback<ImToast> handler) {

        // Unlike the /bos paths, the user id and order id travel in a JSON body built from
        // UserOrderApi.UserOrderRequest, not in the path. Only the shard header still uses the
        // order id directly.
        final GatewayRequest request = new GatewayRequest.Builder("/dog/user/order/remindOrder")
                .setApi("/dog/user/order/remindOrder")
                .setBody(RequestBody2.create(GsonProvider.getGson().toJson(new UserOrderApi.UserOrderRequest(accountService.getUserId(), orderId))))
                .setMethod(HttpMethod2.POST)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, ImToast.class, handler);
    }

    /**
     * DELETEs the order and passes type as order_biz_type. Both branches build the same request
     * and differ only in the X-Shard header.
     */
    @Override
    public void updateStatus(String orderId, int type, ErrorToastCallback<Void> handler) {
        GatewayRequest request;
        // biz type 2 is sent without the shard header
        if (CODE_TWO == type) {
            // Chosen only when type equals CODE_TWO. For example, type 2 sends the DELETE with
            // order_biz_type=2 and no shard header.
            request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}")
                    .setApi("/bos/v1/users/{user_id}/orders/{order_id}")
                    .addPathParam("user_id", accountService.getUserId())
                    .addPathParam("order_id", orderId)
                    .addQueryValue("order_biz_type", type)
                    .setMethod(HttpMethod2.DELETE)
                    .build();
        } else {
            // Every other type, for example 1 or 4, takes this branch and gets the X-Shard header.
            request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}")
                    .setApi("/bos/v1/users/{user_id}/orders/{order_id}")
                    .addPathParam("user_id", accountService.getUserId())
                    .addPathParam("order_id", orderId)
                    .addQueryValue("order_biz_type", type)
                    .setMethod(HttpMethod2.DELETE)
                    .build();
            request.addHeader("X-Shard",
                    ShardHeaders.builder().orderId(orderId).value());
        }
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, handler);
    }

    /**
     * DELETE on the lorrezo_orders path without a shard header. A null map sends no extra
     * parameters.
     */
    @Override
    public void updateRemark(String orderId, int type, Map<String, String> map, ErrorToastCallback<Void> handler) {
        // The builder is kept unbuilt so that query parameters from the map can still be added
        // before build().
        GatewayRequest.Builder request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/lorrezo_orders/{order_id}")
                .setApi("/bos/v1/users/{user_id}/lorrezo_orders/{order_id}")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.DELETE);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // An entry is skipped when its key or value is null or empty. For a map {a=b,
                // c=""}, only a=b is sent.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    request.addQueryParam(key, value);
                }
            }
        }
        // build() runs only after all map entries have been added.
        NetworkManager.getInstance().requestAsyncByClass(request.build(), Void.class, handler);
    }

    /**
     * Reads rider distribution info for the order. It passes the geohash from GeoHashLocator
     * rather than the locationService text used by the list requests.
     */
    @Override
    public void fetchPayment(String orderId, ErrorToastCallback<RiderInfo> handler) {

        final GatewayRequest request = new GatewayRequest.Builder("/bos/v2/users/{user_id}/orders/{order_id}/distribution")
                .setApi("/bos/v2/users/{user_id}/orders/{order_id}/distribution")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .addQueryParam("user_geohash", GeoHashLocator.getInstance().getGeoHash())
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());

        NetworkManager.getInstance().requestAsyncByClass(request, RiderInfo.class, handler);

    }

    /**
     * POSTs an empty confirmation for the order. The result is Void.
     */
    @Override
    public void fetchRefundStatus(String orderId, ErrorToastCallback<Void> handler) {

        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/confirmation")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/confirmation")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.POST)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, handler);
    }

    /**
     * POSTs the self-pickup confirmation. It takes a LoadingRequest, which is passed straight to
     * NetworkManager, rather than an ErrorToastCallback.
     */
    @Override
    public void confirmSelfPickup(String orderId, LoadingRequest<Void> handler) {
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/self_pickup_confirmation")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/self_pickup_confirmation")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.POST)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, handler);

    }

    /**
     * User-scoped DELETE of the unrated statistic. There is no order id, so there is no X-Shard
     * header, and a fresh LoadingRequest receives the response, so the caller is never notified.
     */
    @Override
    public void refresh() {

        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/unrated_statistic")
                .setApi("/bos/v1/users/{user_id}/unrated_statistic")
                .addPathParam("user_id", accountService.getUserId())
                .setMethod(HttpMethod2.DELETE)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, new LoadingRequest<Void>());

    }

    // read reply
    @Override
    public void markRepliesRead(String orderId, ReplyApi.ReplyIdsRequest request) {
        // The body is the Gson JSON of the reply ids. The path starts at /v4 with no /bos prefix.
        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/v4/users/{user_id}/orders/{order_id}/read_replies")
                .setApi("/v4/users/{user_id}/orders/{order_id}/read_replies")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setBody(RequestBody2.create(GsonProvider.getGson().toJson(request)))
                .setMethod(HttpMethod2.POST)
                .build();
        gatewayRequest.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        // A throwaway LoadingRequest is used, so the caller cannot observe the outcome.
        NetworkManager.getInstance().requestAsyncByClass(gatewayRequest, Void.class, new LoadingRequest<Void>());
    }

    /**
     * POSTs a rejection of the order's pending cancellation. Like markRepliesRead, it reports to
     * no caller.
     */
    @Override
    public void cancelOrder(String orderId) {

        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/cancellation/rejection")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/cancellation/rejection")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.POST)
                .build();
        gatewayRequest.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());

        NetworkManager.getInstance().requestAsyncByClass(gatewayRequest, Void.class, new LoadingRequest<Void>());
    }

    /**
     * Timeline on the v4 path. The reply is a generic List, so a TypeToken supplies the full
     * element type that a Class object cannot carry, and requestAsync is used instead of
     * requestAsyncByClass.
     */
    @Override
    public void fetchTimeline(String orderId, ErrorToastCallback<List<OrderProgress>> handler) {
        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/bos/v4/users/{user_id}/orders/{order_id}/timeline")
                .setApi("/bos/v4/users/{user_id}/orders/{order_id}/timeline")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .build();
        gatewayRequest.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsync(gatewayRequest, new TypeToken<List<OrderProgress>>() {
        }.getType(), handler);

    }


    /**
     * Same TypeToken parsing as fetchTimeline, but against the v3 timeline path.
     */
    @Override
    public void fetchDeliveryList(String orderId, ErrorToastCallback<List<OrderProgress>> handler) {
        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/bos/v3/users/{user_id}/orders/{order_id}/timeline")
                .setApi("/bos/v3/users/{user_id}/orders/{order_id}/timeline")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .build();
        gatewayRequest.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsync(gatewayRequest, new TypeToken<List<OrderProgress>>() {
        }.getType(), handler);
    }

    /**
     * DELETE on the same cancellation resource that submitEvaluation POSTs to. The result is Void.
     */
    @Override
    public void confirmPayment(String orderId, ErrorToastCallback<Void> handler) {
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/cancellation")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/cancellation")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.DELETE)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, handler);
    }

    /**
     * DELETE on the refunding/cancellation path of the order. The result is Void.
     */
    @Override
    public void resendNotice(String orderId, ErrorToastCallback<Void> handler) {
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/refunding/cancellation")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/refunding/cancellation")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.DELETE)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, handler);

    }

    /**
     * Short number for an order on the orders path with type 0. fetchTrackingInfo differs only by
     * type 1, and fetchSummary and fetchFee repeat the same pair on the old_orders path.
     */
    @Override
    public void fetchDetailInfo(String orderId, ErrorToastCallback<ShortNumber> handler) {
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/short_number")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/short_number")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .addQueryValue("type", 0)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, ShortNumber.class, handler);
    }

    /**
     * The type 1 counterpart of fetchDetailInfo, on the same orders path.
     */
    @Override
    public void fetchTrackingInfo(String orderId, ErrorToastCallback<ShortNumber> handler) {
        final GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/short_number")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/short_number")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .addQueryValue("type", 1)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, ShortNumber.class, handler);
    }

    /**
     * Same request as fetchDetailInfo (type 0), but addressed on the old_orders path.
     */
    @Override
    public void fetchSummary(String orderId, ErrorToastCallback<ShortNumber> handler) {
        final GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/old_orders/{order_id}/short_number")
                .setApi("/bos/v1/users/{user_id}/old_orders/{order_id}/short_number")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .addQueryValue("type", 0)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, ShortNumber.class, handler);
    }

    /**
     * Same request as fetchTrackingInfo (type 1), but addressed on the old_orders path.
     */
    @Override
    public void fetchFee(String orderId, ErrorToastCallback<ShortNumber> handler) {
        final GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/old_orders/{order_id}/short_number")
                .setApi("/bos/v1/users/{user_id}/old_orders/{order_id}/short_number")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .addQueryValue("type", 1)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, ShortNumber.class, handler);
    }

    /**
     * DELETE on cs_message_count for the order. It carries the shard header but reports to no
     * caller.
     */
    @Override
    public void clearCart(String orderId) {
        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/cs_message_count")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/cs_message_count")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.DELETE)
                .build();
        gatewayRequest.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());

        NetworkManager.getInstance().requestAsyncByClass(gatewayRequest, Void.class, new LoadingRequest<Void>());
    }

    /**
     * Reads confirm_cancel data for the order and parses it as CancelConfirmInfo.
     */
    @Override
    public void fetchMenu(String orderId, ErrorToastCallback<CancelConfirmInfo> handler) {
        final GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/confirm_cancel")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/confirm_cancel")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, CancelConfirmInfo.class, handler);
    }

    /**
     * POSTs to compensate_hongbao for the order with no body. The result is Void.
     */
    @Override
    public void acknowledgeOrder(String orderId, ErrorToastCallback<Void> handler) {
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/compensate_hongbao")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/compensate_hongbao")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.POST)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, handler);
    }

    /**
     * Writes latitude and longitude as decimal strings into params, and city_id too when hasCity
     * is true. For latLng {31.2, 121.5}, it puts latitude "31.2" and longitude "121.5". A null map
     * returns before locationService is read, and put overwrites existing keys.
     */
    private void fillLocationParams(Map<String, String> params, boolean hasCity) {
        if (params == null) {
            return;
        }
        double[] latLng = locationService.getLatLng();
        params.put("latitude", String.valueOf(latLng[0]));
        params.put("longitude", String.valueOf(latLng[1]));
        if (hasCity) {
            params.put("city_id", locationService.getPhone());
        }
    }

    //查询订单状态

    @Override
    public void queryHistory(String orderId, ErrorToastCallback<OrderDetail2> handler) {
        // The user id is read once, so the log line and the path use the same value.
        String userId = accountService.getUserId();
        // Logs the order id and user id under the updateStatus tag at level 4 before sending.
        LogFacade.logText("updateStatus", "updateStatus", 4, "updateStatus:" + orderId + "  userId: " + userId);

        // GETs the v2 status of the order and parses it as OrderDetail2.
        GatewayRequest request = new GatewayRequest.Builder("/bos/v2/users/{user_id}/orders/{order_id}/status")
                .setApi("/bos/v2/users/{user_id}/orders/{order_id}/status")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, OrderDetail2.class, handler);
    }

    @Override
    public void fetchStatistics(String orderId, ErrorToastCallback<PopupInfo> handler) {

        // Loads the cancel popup for the order and passes the GeoHashLocator geohash as
        // user_geohash.
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/cancel_popup")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/cancel_popup")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .addQueryParam("user_geohash", GeoHashLocator.getInstance().getGeoHash())
                .build();
        request.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(request, PopupInfo.class, handler);

    }

    @Override
    public void requestRefund(String orderId, UpdateApi.UpdateRequest request, LoadingRequest<Void> handler) {
        // POSTs an UpdateApi.UpdateRequest to modify_order with a Void result. createOrder uses
        // this for its name and phone edits.
        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/modify_order")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/modify_order")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setBody(RequestBody2.create(GsonProvider.getGson().toJson(request)))
                .setMethod(HttpMethod2.POST)
                .build();
        gatewayRequest.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());
        NetworkManager.getInstance().requestAsyncByClass(gatewayRequest, Void.class, handler);

    }

    //更新订单
    @Override
    public void updateItems(String orderId, UpdateApi.UpdateRequest request, LoadingRequest<CheckoutResult> handler) {
        // Same modify_order POST as requestRefund, but the reply is parsed as CheckoutResult,
        // which createOrder reads for popup text.
        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/modify_order")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/modify_order")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setBody(RequestBody2.create(GsonProvider.getGson().toJson(request)))
                .setMethod(HttpMethod2.POST)
                .build();
        gatewayRequest.addHeader("X-Shard",
                ShardHeaders.builder().orderId(orderId).value());

        NetworkManager.getInstance().requestAsyncByClass(gatewayRequest, CheckoutResult.class, handler);

    }

    // Sends each changed field as its own modify request; finalHandler gets the combined state once all are done.
    @Override
    public void createOrder(String orderId, OrderAddressInfo addressInfo, ErrorToastCallback<TipState> finalHandler) {
        // Shared by the up to three handlers below. Each branch raises its show flag before
        // sending, fills its primary, secondary or tertiary slot, and clears the flag in onFinish.
        // When all three address fields are empty, no request is sent and finalHandler is never
        // called.
        final TipState tipState = new TipState();
        // Branch one: a non-empty delivery name triggers an ADDRESS update, sent through
        // updateItems. Its value is the delivery address serialised to JSON.
        if (StringUtils2.isNotEmpty(addressInfo.getDeliveryName())) {
            ErrorToastCallback<CheckoutResult> handler = new ErrorToastCallback<CheckoutResult>() {
                @Override
                protected void onResult(CheckoutResult result) {
                    super.onResult(result);
                    // Popup text is kept only when it is non-empty. Otherwise the tip item carries
                    // null text but still holds the result.
                    String resultPopupText = null;
                    if (result != null) {
                        if (result != null && StringUtils2.isNotEmpty(result.getPopupText())) {
                            resultPopupText = result.getPopupText();
                        }
                        result.getPlaceOrderResponse();
                    }

                    // The first TipItem argument is false on this success path and true on the
                    // error path in showErrorToast.
                    TipState.TipItem tipItem = new TipState.TipItem(false, resultPopupText, result);
                    tipState.setPrimary(tipItem);
                }

                @Override
                protected void showErrorToast(boolean showErrorMessage, OrderBizException e) {
                    String message = null;
                    // Uses the exception's readable message when it has one, and null otherwise.
                    if (e.hasReadableMessage()) {
                        message = e.readableMessage();
                    }
                    tipState.setPrimary(new TipState.TipItem(true, message, null));
                }

                @Override
                public void onFinish(Call2 call) {
                    super.onFinish(call);
                    // Each onFinish clears its own flag before asking hasAnyFlag(). The onFinish
                    // that finds it false hands tipState to finalHandler and then finishes it.
                    tipState.setShowPrimary(false);
                    if (!tipState.hasAnyFlag()) {
                        finalHandler.onResult(tipState);
                        finalHandler.onFinish(null);
                    }
                }

            };
            // The delivery address serialised with Gson becomes the update value.
            String addressString = GsonProvider.getGson().toJson(addressInfo.getDeliveryAddress());
            UpdateApi.UpdateRequest request = new UpdateApi.UpdateRequest(addressString, UpdateApi.UpdateType.ADDRESS);
            // The flag is raised before the request is sent, so this branch counts as pending from
            // the start.
            tipState.setShowPrimary(true);
            updateItems(orderId, request, handler);
        }

        // Branch two: a non-empty name is sent with type PHONENUMBER through requestRefund, whose
        // Void reply carries no data.
        if (StringUtils2.isNotEmpty(addressInfo.getName())) {
            ErrorToastCallback<Void> handler = new ErrorToastCallback<Void>() {
                @Override
                protected void onResult(Void result) {
                    super.onResult(result);
                    // Success stores only a non-error mark, with no message and no result.
                    TipState.TipItem tipItem = new TipState.TipItem(false, null, null);
                    tipState.setSecondary(tipItem);
                }

                @Override
                protected void showErrorToast(boolean showErrorMessage, OrderBizException e) {
                    String message = null;
                    if (e.hasReadableMessage()) {
                        message = e.readableMessage();
                    }
                    // On failure, the secondary slot gets an error item with the readable message
                    // or null.
                    tipState.setSecondary(new TipState.TipItem(true, message, null));
                }

                @Override
                public void onFinish(Call2 call) {
                    super.onFinish(call);
                    // Same completion step as branch one, applied to the secondary flag.
                    tipState.setShowSecondary(false);
                    if (!tipState.hasAnyFlag()) {
                        finalHandler.onResult(tipState);
                        finalHandler.onFinish(null);
                    }
                }
            };
            UpdateApi.UpdateRequest request = new UpdateApi.UpdateRequest(addressInfo.getName(), UpdateApi.UpdateType.PHONENUMBER);
            tipState.setShowSecondary(true);
            requestRefund(orderId, request, handler);
        }

        // Branch three: a non-empty phone is sent with type REMARK through requestRefund. For
        // example, with only name and phone set, two requests run, and finalHandler fires from
        // whichever onFinish leaves hasAnyFlag() false.
        if (StringUtils2.isNotEmpty(addressInfo.getPhone())) {
            ErrorToastCallback<Void> handler = new ErrorToastCallback<Void>() {
                @Override
                protected void onResult(Void result) {
                    super.onResult(result);
                    TipState.TipItem tipItem = new TipState.TipItem(false, null, null);
                    tipState.setTertiary(tipItem);
                }

                @Override
                protected void showErrorToast(boolean showErrorMessage, OrderBizException e) {
                    String message = null;
                    if (e.hasReadableMessage()) {
                        message = e.readableMessage();
                    }
                    // On failure, the tertiary slot gets an error item with the readable message
                    // or null.
                    tipState.setTertiary(new TipState.TipItem(true, message, null));
                }

                @Override
                public void onFinish(Call2 call) {
                    super.onFinish(call);
                    // Same completion step as the other branches, applied to the tertiary flag.
                    tipState.setShowTertiary(false);
                    if (!tipState.hasAnyFlag()) {
                        finalHandler.onResult(tipState);
                        finalHandler.onFinish(null);
                    }
                }

            };
            UpdateApi.UpdateRequest request = new UpdateApi.UpdateRequest(addressInfo.getPhone(), UpdateApi.UpdateType.REMARK);
            tipState.setShowTertiary(true);
            requestRefund(orderId, request, handler);
        }

    }

    @Override
    public void fetchDetail(String orderId, LoadingRequest<OrderStatusInfo3> handler) {
        // Reads modify_order, the same path the POSTs above write to, as an OrderStatusInfo3. No
        // method is set and no X-Shard header is added.
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/modify_order")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/modify_order")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, OrderStatusInfo3.class, handler);
    }


    @Override
    public void saveAddress(String orderId, String orderNoticeCode) {

        // DELETEs the order notice identified by orderNoticeCode, which fills a third path
        // parameter. No shard header is added, and no caller is notified.
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/notice_code/{order_notice_code}/order_notice")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/notice_code/{order_notice_code}/order_notice")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .addPathParam("order_notice_code", orderNoticeCode)
                .setMethod(HttpMethod2.DELETE)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, new LoadingRequest<Void>());
    }

    @Override
    public void removeOrder(String orderId) {

        // DELETE on svip_mission for the order. It has no shard header and reports to no caller.
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/svip_mission")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/svip_mission")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.DELETE)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, new LoadingRequest<Void>());
    }

    @Override
    public void fetchAddress(String cityId, ErrorToastCallback<RiderMarker> handler) {

        // Not user-scoped: only the given city id is sent, as a query parameter, and the reply is
        // parsed as RiderMarker.
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/trade_resources")
                .setApi("/bos/v1/trade_resources")
                .addQueryParam("city_id", cityId)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, RiderMarker.class, handler);
    }

    @Override
    public void archiveOrder(String orderId) {
        // POSTs to map_business for the order with no body. No caller is notified.
        GatewayRequest request = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/map_business")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/map_business")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setMethod(HttpMethod2.POST)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, new LoadingRequest<Void>());
    }

    @Override
    public void requestFeedbackPopup(String orderId, QuestionApi.QuestionOptionRequest request) {
        // POSTs the question options as JSON to the ugc feedback popup path. The result reaches no
        // caller.
        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/ugc/v1/users/{user_id}/orders/{order_id}/feed_back/popup")
                .setApi("/ugc/v1/users/{user_id}/orders/{order_id}/feed_back/popup")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setBody(RequestBody2.create(GsonProvider.getGson().toJson(request)))
                .setMethod(HttpMethod2.POST)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(gatewayRequest, Void.class, new LoadingRequest<Void>());
    }

    @Override
    public void fetchComments(String orderId, LoadingRequest<AddressList> handle) {

        // GETs the modify_address list for the order and parses it as an AddressList.
        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/modify_address/get_list")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/modify_address/get_list")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(gatewayRequest, AddressList.class, handle);
    }

    @Override
    public void queryDishes(String orderId, boolean isXShort, boolean isOld, final CallbackAdapter<BatchOrderModel> callback) {
        // Collects sub-requests into one batch: the xiaomi request is always added, and the
        // short-number request only when isXShort is true.
        BatchBuilder builder = new BatchBuilder();
        // The tag "xiaomi" labels this sub-request inside the batch, and short_number labels the
        // optional one.
        builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/xiaomi")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/xiaomi")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId).setTag("xiaomi")
                .build());

        if (isXShort) {
            // isOld selects old_orders over orders. For example, isXShort true with isOld true
            // queries the old_orders short_number path with type "0".
            String api = isOld ? "/bos/v1/users/{user_id}/old_orders/{order_id}/short_number" : "/bos/v1/users/{user_id}/orders/{order_id}/short_number";
            GatewayRequest request = new GatewayRequest.Builder(api)
                    .setApi(api)
                    .addPathParam("user_id", accountService.getUserId())
                    .addPathParam("order_id", orderId)
                    .addQueryParam("type", "0").setTag("short_number")
                    .build();
            // Of the sub-requests, only this one is given an X-Shard header.
            request.addHeader("X-Shard",
                    ShardHeaders.builder().orderId(orderId).value());
            builder.addRequest(request);
        }
        // The whole batch is POSTed once, as JSON bytes from builder.toBytes(). trace=xiaomi
        // appears both in the api string and as a query parameter.
        GatewayRequest request = new GatewayRequest.Builder("/batch/v2")
                .setApi("/batch/v2?trace=xiaomi")
                .setMethod(HttpMethod2.POST).addQueryParam("trace", "xiaomi")
                .setBody(RequestBody2.create(RequestBody2.JSON_MEDIA_TYPE, builder.toBytes()))
                .build();
        // The callback receives one BatchOrderModel that covers every sub-request in the batch.
        NetworkManager.getInstance().requestAsyncByClass(request, BatchOrderModel.class, callback);

    }

    @Override
    public GatewayRequest fetchShortNumberInfo(String orderId, ChangeApi.ChangeRequest request, LoadingRequest<ShortNumberInfo> callback) {
        // POSTs the change request as JSON to the /mix short_number path of the order and parses
        // the reply as ShortNumberInfo.
        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/mix/v1/users/{user_id}/orders/{order_id}/short_number")
                .setApi("/mix/v1/users/{user_id}/orders/{order_id}/short_number")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setBody(RequestBody2.create(GsonProvider.getGson().toJson(request)))
                .setMethod(HttpMethod2.POST)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(gatewayRequest, ShortNumberInfo.class, callback);
        // The request is returned after it has already been handed to NetworkManager, so the
        // caller gets a reference to a request that has already been dispatched.
        return gatewayRequest;
    }

    @Override
    public GatewayRequest queryOrderByType(int limit, LoadingRequest<JsonObject> loadingRequest) {
        // Location is read once, and the same latitude and longitude feed both the list request
        // and the entries request.
        double[] latLng = locationService.getLatLng();
        double latitude = latLng[0];
        double longitude = latLng[1];
        // First page of the order list (offset 0) with up to limit orders. user_geohash comes from
        // locationService.getAddressText().
        final GatewayRequest request = new GatewayRequest.Builder("/mix/app/orderListPage")
                .setApi("/mix/app/orderListPage")
                .addQueryParam("trace", "order_list")
                .addQueryParam("user_id", accountService.getUserId())
                .addQueryParam("offset", "0")
                .addQueryValue("limit", limit)
                .addQueryParam("user_geohash", locationService.getAddressText())
                .addQueryValue("latitude", latitude)
                .addQueryValue("longitude", longitude)
                .addQueryParam("marshBizType", "transformer_page_type")
                .addQueryParam("marshBizId", "tsfm_order_list")
                .build();
        // The Eleme-Pref header is added after build(), and only to the list request.
        request.addHeader("Eleme-Pref", "order_list");
        // A blocking request wrapped in an Observable. No subscribeOn is applied, so it runs on
        // the thread that subscribes, which is the thread calling this method.
        Observable<JsonObject> observable = Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject responseBean = null;
                try {
                    responseBean = NetworkManager.getInstance().request(request, JsonObject.class);
                } catch (LegacyException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(responseBean);
                subscriber.onCompleted();
            }
        }).onErrorReturn(new Func1<Throwable, JsonObject>() {
            @Override
            public JsonObject call(Throwable throwable) {
                // A failure of the list request reaches onErrorReturn and becomes null, so zip
                // still emits and the caller receives onResult with null.
                return null;
            }
        });
        // Second request: entrance entries for template order_list_template, with the getPhone()
        // value as city_id.
        GatewayRequest entriesRequest = new GatewayRequest.Builder("/shopping/v2/entries")
                .setApi("/shopping/v2/entries")
                .addQueryValue("latitude", latitude)
                .addQueryValue("longitude", longitude)
                .addQueryParam("city_id", locationService.getPhone())
                .addQueryParam("templates[]", "order_list_template")
                .build();
        Observable<JsonArray> entriesObservable = Observable.create(new Observable.OnSubscribe<JsonArray>() {
            @Override
            public void call(Subscriber<? super JsonArray> subscriber) {
                JsonArray array = null;
                try {
                    array = NetworkManager.getInstance().request(entriesRequest, JsonArray.class);
                } catch (LegacyException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(array);
                subscriber.onCompleted();
            }
        }).onErrorReturn(new Func1<Throwable, JsonArray>() {
            @Override
            public JsonArray call(Throwable throwable) {
                // A failed entries request also becomes null, so zip still pairs it with the list
                // response.
                return null;
            }
        });
        // Stores the entries array under entranceInfos on the list response. Gson's JsonObject.add
        // stores a null array as JSON null. A null list response passes on as null.
        Observable.zip(observable, entriesObservable, new Func2<JsonObject, JsonArray, JsonObject>() {
            @Override
            public JsonObject call(JsonObject response, JsonArray array) {
                if (response != null) {
                    response.add("entranceInfos", array);
                }
                return response;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // observeOn moves onResult, onFinish and onFailure onto the main thread.
                        loadingRequest.onResult(jsonObject);
                    }

                    @Override
                    public void onCompleted() {
                        loadingRequest.onFinish(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same BusinessException normalisation as in queryOrderPage: non-business
                        // errors become a generic BUSINESS_ERROR.
                        loadingRequest.onFailure(e instanceof BusinessException ? (BusinessException) e :
                                new BusinessException("服务器未知异常", ErrorType.BUSINESS_ERROR));
                        loadingRequest.onFinish(null);
                    }
                });
        // Returns the list request. The entries request stays internal.
        return request;
    }

    @Override
    public GatewayRequest queryCount(int limit, final LoadingRequest<JsonObject> loadingRequest) {
        // Builds the same list request as queryOrderByType. Only the second, zipped source
        // differs.
        double[] latLng = locationService.getLatLng();
        double latitude = latLng[0];
        double longitude = latLng[1];
        final GatewayRequest request = new GatewayRequest.Builder("/mix/app/orderListPage")
                .setApi("/mix/app/orderListPage")
                .addQueryParam("trace", "order_list")
                .addQueryParam("user_id", accountService.getUserId())
                .addQueryParam("offset", "0")
                .addQueryValue("limit", limit)
                .addQueryParam("user_geohash", locationService.getAddressText())
                .addQueryValue("latitude", latitude)
                .addQueryValue("longitude", longitude)
                .addQueryParam("marshBizType", "transformer_page_type")
                .addQueryParam("marshBizId", "tsfm_order_list")
                .build();
        request.addHeader("Eleme-Pref", "order_list");
        // Source built the same way as in queryOrderByType: a blocking call on the subscribing
        // thread, with failure mapped to null.
        Observable<JsonObject> orderObservable = Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject responseBean = null;
                try {
                    responseBean = NetworkManager.getInstance().request(request, JsonObject.class);
                } catch (LegacyException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(responseBean);
                subscriber.onCompleted();
            }
        }).onErrorReturn(new Func1<Throwable, JsonObject>() {
            @Override
            public JsonObject call(Throwable throwable) {
                return null;
            }
        });
        // Second source: the lego component for bizType and bizId order_list_template, read as a
        // JsonObject.
        GatewayRequest newTipRequest = new GatewayRequest.Builder("/lego/queryModuleComponent")
                .setApi("/lego/queryModuleComponent")
                .addQueryValue("latitude", latitude)
                .addQueryValue("longitude", longitude)
                .addQueryParam("bizType", "order_list_template")
                .addQueryParam("bizId", "order_list_template")
                .build();
        Observable<JsonObject> newTipObservable = Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject responseBean = null;
                try {
                    responseBean = NetworkManager.getInstance().request(newTipRequest, JsonObject.class);
                } catch (LegacyException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(responseBean);
                subscriber.onCompleted();
            }
        }).onErrorReturn(new Func1<Throwable, JsonObject>() {
            @Override
            public JsonObject call(Throwable throwable) {
                // A failed tip request becomes null, and the list is then returned without tips.
                return null;
            }
        });
        Observable.zip(orderObservable, newTipObservable, new Func2<JsonObject, JsonObject, JsonObject>() {
            @Override
            public JsonObject call(JsonObject orderJson, JsonObject newTipJson) {
                // Tip data is merged only when both responses exist and the tip response has a
                // data key. A tip response {data:{...}} copies that object in, while {} or null
                // leaves the list unchanged.
                if (orderJson != null && newTipJson != null) {
                    if (newTipJson.has("data")) {
                        JsonObject data = newTipJson.getAsJsonObject("data");
                        // The tip response's data object is stored on the list response as
                        // newTipsEntranceInfo.
                        orderJson.add("newTipsEntranceInfo", data);
                    }

                }
                // A null list response yields null whatever the tip response holds.
                return orderJson;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        loadingRequest.onResult(jsonObject);
                    }

                    @Override
                    public void onCompleted() {
                        loadingRequest.onFinish(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same error normalisation as queryOrderByType, followed by onFinish.
                        loadingRequest.onFailure(e instanceof BusinessException ? (BusinessException) e :
                                new BusinessException("服务器未知异常", ErrorType.BUSINESS_ERROR));
                        loadingRequest.onFinish(null);
                    }
                });
        // Returns the list request. The tip request stays internal.
        return request;
    }

    @Override
    public GatewayRequest queryOrderList(long beforeTs, int limit, int offset, LoadingRequest<JsonArray> callback) {
        // Pages through /dog/user/orders using offset and limit. before_ts is sent as the given
        // long, and user_geohash comes from getAddressText().
        GatewayRequest request = new GatewayRequest.Builder("/dog/user/orders")
                .setApi("/dog/user/orders")
                .addQueryParam("user_id", accountService.getUserId())
                .addQueryValue("offset", offset)
                .addQueryValue("limit", limit)
                .addQueryValue("before_ts", beforeTs)
                .addQueryParam("user_geohash", locationService.getAddressText())
                .build();
        // TypeToken<JsonArray> with requestAsync hands the callback the raw JSON array without
        // mapping it to a model.
        NetworkManager.getInstance().requestAsync(request, new TypeToken<JsonArray>() {
        }.getType(), callback);
        return request;
    }

    @Override
    public GatewayRequest queryOrder(int limit, String history, LoadingRequest<JsonObject> callback) {
        // Old orders: history is sent as from_time, and the result count is capped by limit. The
        // reply is left as a raw JsonObject.
        GatewayRequest request = new GatewayRequest.Builder("/dog/user/oldorders")
                .setApi("/dog/user/oldorders")
                .addQueryParam("user_id", accountService.getUserId())
                .addQueryParam("from_time", history)
                .addQueryValue("limit", limit).build();
        NetworkManager.getInstance().requestAsyncByClass(request, JsonObject.class, callback);
        return request;
    }

    @Override
    public GatewayRequest fetchBalance(String orderId, ErrorToastCallback<OrderStatusInfo2> handler) {
        GatewayRequest request;
        // Experiment android_order_refresh_shared, parameter isNoShared. When enabled, the refresh
        // request carries no X-Shard header. Otherwise the same request is sent with the header.
        if (OrderExperiments.isFeatureEnabled("android_order_refresh_shared", "isNoShared")) {
            request = new GatewayRequest.Builder("/dog/user/refreshOrderStatus")
                    .setApi("/dog/user/refreshOrderStatus")
                    .addQueryParam("user_id", accountService.getUserId())
                    .addQueryParam("order_id", orderId)
                    .addQueryParam("user_geohash", GeoHashLocator.getInstance().getGeoHash())
                    .build();
        } else {
            request = new GatewayRequest.Builder("/dog/user/refreshOrderStatus")
                    .setApi("/dog/user/refreshOrderStatus")
                    .addQueryParam("user_id", accountService.getUserId())
                    .addQueryParam("order_id", orderId)
                    .addQueryParam("user_geohash", GeoHashLocator.getInstance().getGeoHash())
                    .build();
            request.addHeader("X-Shard",
                    ShardHeaders.builder().orderId(orderId).value());
        }

        // Dispatched after the branch. The returned request has already been sent.
        NetworkManager.getInstance().requestAsyncByClass(request, OrderStatusInfo2.class, handler);
        return request;
    }

    @Override
    public GatewayRequest fetchOrderInfo(String groupId, String shopId, LoadingRequest<GroupJoinResult> handler) {
        double[] latLng = locationService.getLatLng();
        double latitude = latLng[0];
        double longitude = latLng[1];
        // Checks whether the user can join the given group at the given shop, using the current
        // coordinates. The method is set explicitly to GET.
        GatewayRequest request = new GatewayRequest.Builder("dog/user/order/canJoinGroup")
                .setApi("dog/user/order/canJoinGroup")
                .addQueryParam("user_id", accountService.getUserId())
                .addQueryParam("groupId", groupId)
                .addQueryParam("shopId", shopId)
                .addQueryValue("latitude", latitude)
                .addQueryValue("longitude", longitude)
                .setMethod(HttpMethod2.GET)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, GroupJoinResult.class, handler);
        return request;
    }

    @Override
    public GatewayRequest submitItems(String orderId, List<Integer> items, int option, LoadingRequest<MissionResponse> handler) {
        // POSTs mission ids as target_mission_ids. action is the string "obtain" when option is 0
        // and the number itself otherwise, so option 0 sends "obtain" and option 2 sends 2.
        GatewayRequest request = new GatewayRequest.Builder("/dog/v1/users/{user_id}/orders/{order_id}/mission")
                .setApi("/dog/v1/users/{user_id}/orders/{order_id}/mission")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .addQueryValue("target_mission_ids", items)
                .addQueryValue("action", option == 0 ? "obtain" : (Object) option)
                .setMethod(HttpMethod2.POST)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, MissionResponse.class, handler);
        return request;
    }
}
