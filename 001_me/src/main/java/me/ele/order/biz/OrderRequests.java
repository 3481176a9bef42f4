/*
 * Builds the order screens' network requests by packing several gateway sub-requests, each with
 * its own tag, into one POST to the batch endpoint. buildOrderListRequest and
 * buildImMemberStatusRequest return the batch request unsent. loadOrderDetail also executes its
 * batch on the io scheduler and emits the parsed BatchOrderInfo. The Eleme-Pref and X-Shard
 * headers are added to the finished batch request, not to the sub-requests.
 */
package me.ele.order.biz;

import java.util.Map;

import me.ele.android.network.error.LegacyException;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.batch.BatchBuilder;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.http.ShardHeaders;
import me.ele.base.network.NetworkManager;
import me.ele.order.biz.model.BatchOrderInfo;
import me.ele.order.ui.home.SvipReminder;
import me.ele.order.utils.ConfigStore;
import me.ele.order.utils.GeoHashLocator;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OrderRequests {
    /**
     * Header carrying a trace label, "order_list" or "order_detail", on the list and detail
     * batches; the IM status batch does not set it.
     */
    private static final String PREF_HEADER = "Eleme-Pref";

    /**
     * Package-private constructor; every member is static.
     */
    OrderRequests() {}

    /**
     * coordinates must hold latitude at index 0 and longitude at index 1. The batch has five
     * sub-requests, or six when SvipReminder.shouldRemind is true at build time. offset is fixed
     * at 0, so this always asks for the first limit orders.
     */
    static GatewayRequest buildOrderListRequest(String userId, double[] coordinates, String cityId, int limit, Map<String, String> extraQueries) {
        BatchBuilder builder = new BatchBuilder();
        // The geohash is read from GeoHashLocator's current value; unlike loadOrderDetail, this
        // method never calls locate first.
        builder.addRequest(new GatewayRequest.Builder("/bos/v2/users/{user_id}/orders")
            .setApi("/bos/v2/users/{user_id}/orders")
            .addPathParam("user_id", userId)
            .addQueryParam("limit", limit)
            .addQueryParam("offset", 0)
            .addQueryParam("user_geohash", GeoHashLocator.getInstance().getGeoHash())
            .setTag("list")
            .build());
        builder.addRequest(new GatewayRequest.Builder("/ugc/v3/users/{user_id}/orders/statistic")
            .setApi("/ugc/v3/users/{user_id}/orders/statistic")
            .addPathParam("user_id", userId)
            .setTag("info")
            .build());
        builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/rate_hongbao_popup")
            .setApi("/bos/v1/users/{user_id}/rate_hongbao_popup")
            .addPathParam("user_id", userId)
            .setTag("rate_guide")
            .build());
        // This is the only sub-request here not keyed by user id; it uses the caller's coordinates
        // and city instead.
        builder.addRequest(new GatewayRequest.Builder("/shopping/v2/entries")
            .setApi("/shopping/v2/entries")
            .addQueryParam("latitude", coordinates[0])
            .addQueryParam("longitude", coordinates[1])
            .addQueryParam("city_id", cityId)
            .addQueryParam("templates[]", "order_list_template")
            .setTag("life_order")
            .build());
        if (SvipReminder.shouldRemind()) {
            builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/potential_svip_remind")
                .setApi("/bos/v1/users/{user_id}/potential_svip_remind")
                .addPathParam("user_id", userId)
                .addQueryParam("city_id", cityId)
                .setTag("svip")
                .build());
        }
        // The path already carries its own query string, and extraQueries adds further parameters
        // on top of it.
        builder.addRequest(new GatewayRequest.Builder("/shopping/v2/users/{user_id}/most/perferred/restaurants?type=0&extras[]=activities&page=0")
            .setApi("/shopping/v2/users/{user_id}/most/perferred/restaurants?type=0&extras[]=activities&page=0")
            .addPathParam("user_id", userId)
            .addQueryParams(extraQueries)
            .setTag("nearby_bought")
            .build());
        // builder.toBytes serializes the sub-requests collected so far into the JSON body, so
        // every addRequest must come before this point.
        GatewayRequest request = new GatewayRequest.Builder("/batch/v2")
            .setApi("/batch/v2?trace=order_list")
            .setMethod(HttpMethod2.POST)
            .addQueryParam("trace", "order_list")
            .setBody(RequestBody2.create(RequestBody2.JSON_MEDIA_TYPE, builder.toBytes()))
            .build();
        // Set after build, on the batch request itself.
        request.addHeader(PREF_HEADER, "order_list");
        return request;
    }

    /**
     * The batch contents depend on the flags. needContent adds the snapshot, taken from the
     * old_orders path when isOldOrder is true. It also adds the recommendation request, but only
     * when needRecommend is true as well; needRecommend alone adds nothing. A live order then gets
     * fourteen further sub-requests plus weather when showWeather is true. An old order gets only
     * status and distribution. Example: a live order with all three flags true yields 2 + 14 + 1 =
     * 17 sub-requests, while an old order with needContent false yields 2.
     */
    static Observable<BatchOrderInfo> loadOrderDetail(final String userId, final String orderId, final double latitude, final double longitude, final String cityId, boolean isOldOrder, boolean showWeather, boolean needContent, boolean needRecommend) {
        final BatchBuilder builder = new BatchBuilder();

        if (needContent) {
            String path;
            if (isOldOrder) {
                path = "/bos/v1/users/{user_id}/old_orders/{order_id}/snapshot";
            } else {
                path = "/bos/v1/users/{user_id}/orders/{order_id}/snapshot";
            }
            builder.addRequest(new GatewayRequest.Builder(path)
                .setApi(path)
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .setTag("content")
                .build());

            if (needRecommend) {
                // This path has no leading slash, and every value is passed as a query parameter
                // rather than a path parameter.
                builder.addRequest(new GatewayRequest.Builder("bos/v1/users/orders/recommend_recreation")
                    .setApi("bos/v1/users/orders/recommend_recreation")
                    .addQueryParam("latitude", latitude)
                    .addQueryParam("longitude", longitude)
                    .addQueryParam("cityId", cityId)
                    .addQueryParam("user_id", userId)
                    .addQueryParam("order_id", orderId)
                    .addQueryParam("terminal", "app")
                    .addQueryParam("enable_summary", true)
                    .setTag("recommend_recreation")
                    .build());
            }
        }

        // For live orders, locate is called and the geohash is read straight after it for the
        // distribution sub-request. The map_business sub-request sends whatever ConfigStore holds
        // for this order id as rank_id.
        if (!isOldOrder) {
            GeoHashLocator.getInstance().locate();
            builder.addRequest(new GatewayRequest.Builder("/bos/v2/users/{user_id}/orders/{order_id}/status")
                .setApi("/bos/v2/users/{user_id}/orders/{order_id}/status")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .addQueryParam("latitude", latitude)
                .addQueryParam("longitude", longitude)
                .setTag("status")
                .build());
            builder.addRequest(new GatewayRequest.Builder("/bos/v2/users/{user_id}/orders/{order_id}/distribution")
                .setApi("/bos/v2/users/{user_id}/orders/{order_id}/distribution")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .addQueryParam("user_geohash", GeoHashLocator.getInstance().getGeoHash())
                .setTag("distribution")
                .build());
            builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/remind_replies")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/remind_replies")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .setTag("replies")
                .build());
            builder.addRequest(new GatewayRequest.Builder("/marketing/users/{user_id}/orders/{order_id}/floating_window?platform=2")
                .setApi("/marketing/users/{user_id}/orders/{order_id}/floating_window?platform=2")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .setTag("floating")
                .build());
            //从marketing获取转发红包
            builder.addRequest(new GatewayRequest.Builder("/marketing/v2/users/{user_id}/orders/{order_id}/share_hongbao")
                .setApi("/marketing/v2/users/{user_id}/orders/{order_id}/share_hongbao")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .setTag("hongbao")
                .build());
            // Keyed by user id only; the order id is not sent.
            builder.addRequest(new GatewayRequest.Builder("/marketing/v1/users/{user_id}/new_user_mission/new_user_zone_url")
                .setApi("/marketing/v1/users/{user_id}/new_user_mission/new_user_zone_url")
                .addPathParam("user_id", userId)
                .setTag("new_user_mission_hongbao")
                .build());
            builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/order_share_scheme")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/order_share_scheme")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .setTag("rider_share")
                .build());
            builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/cs_message_count")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/cs_message_count")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .setTag("customer_service_msg_count")
                .build());
            builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/api_cache")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/api_cache")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .setTag("valid_second")
                .build());
            builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/order_notice")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/order_notice")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .setTag("notice")
                .build());
            builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/svip_mission")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/svip_mission")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .setTag("super_vip_notice")
                .build());
            builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/vip_delivery_popup")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/vip_delivery_popup")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .setTag("vip_delivery_pop")
                .build());
            //地图业务
            builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/map_business")
                .setApi("/bos/v1/users/{user_id}/orders/{order_id}/map_business")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .addQueryParam("rank_id", ConfigStore.getInstance().get(orderId))
                .setTag("map_business")
                .build());
            //反馈弹窗
            builder.addRequest(new GatewayRequest.Builder("/ugc/v1/users/{user_id}/orders/{order_id}/feed_back/popup")
                .setApi("/ugc/v1/users/{user_id}/orders/{order_id}/feed_back/popup")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .addQueryParam("city_id", cityId)
                .setTag("feed_back")
                .build());
            //天气
            if (showWeather) {
                // Added only when showWeather is true, and only for live orders.
                builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/orders/{order_id}/weather")
                    .setApi("/bos/v1/users/{user_id}/orders/{order_id}/weather")
                    .addPathParam("user_id", userId)
                    .addPathParam("order_id", orderId)
                    .setTag("weather")
                    .build());
            }
        } else {
            // Old-order status takes the same coordinates but uses the old_orders path; no locate
            // call or geohash is involved on this branch.
            builder.addRequest(new GatewayRequest.Builder("/bos/v2/users/{user_id}/old_orders/{order_id}/status")
                .setApi("/bos/v2/users/{user_id}/old_orders/{order_id}/status")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .addQueryParam("latitude", latitude)
                .addQueryParam("longitude", longitude)
                .setTag("status")
                .build());
            // Old-order distribution uses the v1 old_orders path and sends no geohash, unlike the
            // live v2 request.
            builder.addRequest(new GatewayRequest.Builder("/bos/v1/users/{user_id}/old_orders/{order_id}/distribution")
                .setApi("/bos/v1/users/{user_id}/old_orders/{order_id}/distribution")
                .addPathParam("user_id", userId)
                .addPathParam("order_id", orderId)
                .setTag("distribution")
                .build());
        }

        // As in the list request, the body is fixed here from whatever the builder holds.
        final GatewayRequest request = new GatewayRequest.Builder("/batch/v2")
            .setApi("/batch/v2?trace=order_detail")
            .setMethod(HttpMethod2.POST)
            .addQueryParam("trace", "order_detail")
            .setBody(RequestBody2.create(RequestBody2.JSON_MEDIA_TYPE, builder.toBytes()))
            .build();
        request.addHeader(PREF_HEADER, "order_detail");
        // The shard header is built from the order id, so it is set on the batch request as a
        // whole.
        request.addHeader("X-Shard", ShardHeaders.builder().orderId(orderId).build());

        // Nothing is sent until the Observable is subscribed; each subscription runs this block
        // again on Schedulers.io and issues a fresh network request.
        return Observable.create(new Observable.OnSubscribe<BatchOrderInfo>() {
            @Override
            public void call(Subscriber<? super BatchOrderInfo> subscriber) {
                try {
                    // Blocking call that parses the batch reply into BatchOrderInfo; a
                    // LegacyException is printed and passed on to onError.
                    BatchOrderInfo info = NetworkManager.getInstance().request(request, BatchOrderInfo.class);
                    subscriber.onNext(info);
                    subscriber.onCompleted();
                } catch (LegacyException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
        .onErrorReturn(new Func1<Throwable, BatchOrderInfo>() {
            // Any error, including the LegacyException above, is replaced by a single null item
            // followed by completion, so subscribers receive null instead of onError.
            @Override
            public BatchOrderInfo call(Throwable throwable) {
                return null;
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Smaller batch with only the live-order status and distribution sub-requests, sharded by
     * order id and returned unsent. Unlike the detail batch, these sub-requests carry no
     * coordinates or geohash.
     */
    static GatewayRequest buildImMemberStatusRequest(String userId, String orderId) {
        BatchBuilder builder = new BatchBuilder();
        builder.addRequest(new GatewayRequest.Builder("/bos/v2/users/{user_id}/orders/{order_id}/status")
            .addPathParam("user_id", userId)
            .addPathParam("order_id", orderId)
            .setTag("status")
            .build());
        builder.addRequest(new GatewayRequest.Builder("/bos/v2/users/{user_id}/orders/{order_id}/distribution")
            .addPathParam("user_id", userId)
            .addPathParam("order_id", orderId)
            .setTag("distribution")
            .build());
        GatewayRequest request = new GatewayRequest.Builder("/batch/v2")
            .setApi("/batch/v2?trace=im_member_status")
            .setMethod(HttpMethod2.POST)
            .addQueryParam("trace", "im_member_status")
            .setBody(RequestBody2.create(RequestBody2.JSON_MEDIA_TYPE, builder.toBytes()))
            .build();
        request.addHeader("X-Shard", ShardHeaders.builder().orderId(orderId).build());
        return request;
    }
}
