/*
 * Sends two gateway GET requests for the shop filter bar and reports their results to UI
 * callbacks. queryFilterBar fetches FilterModels.FilterData for the current location and user,
 * plus an optional keyword, scene and content mark. It first posts onCreate to the main thread,
 * then routes parsed data, failures and finish to whichever callback types the given object
 * implements. countRestaurants sends the same base parameters plus the current filter selections
 * and reads the reply as a plain integer count. Both read location and user from cached services
 * at call time, and nothing is kept between calls.
 */
package me.ele.shopping.ui.shops.cate;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.network.NetService;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.shopping.biz.api.transform.FilterTransformer;
import me.ele.shopping.ui.shops.sortfilter.SortFilterBarOneLine;

public class FilterBarRequests {
    /**
     * Each method checks this first: when AndroidInstantRuntime.support accepts it for that
     * method's id, the arguments go to ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * callback is typed as Object so one value can be a SortFilterBar.FilterResponseCallback, a
     * SortFilterBarOneLine.FilterDataCallback, both (each then gets every event) or neither (the
     * request still goes out but nobody is told).
     */
    public static void queryFilterBar(String keyword, String scene, String contentMarkInfo, Object callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48832")) {
            change.ipc$dispatch("48832", new Object[]{keyword, scene, contentMarkInfo, callback});
            return;
        }
        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
        // location needs at least two entries: index 0 is sent as latitude and index 1 as
        // longitude, so a shorter array throws before any request is built.
        double[] location = addressService.getLatLng();
        String userId = HomePageUtils.getCachedInstance(AccountFacade.class).getUserId();
        GatewayRequest.GatewayRequestBuilder builder = new GatewayRequest.GatewayRequestBuilder("/swarm/v1/restaurants/filter-bar/attributes/query_restaurant_filter_bar");
        // Keys pass through FilterTransformer.toCamelCase, so the names sent are whatever it maps
        // them to, not these literals.
        builder.addParam(FilterTransformer.toCamelCase("latitude"), Double.valueOf(location[0]))
                .addParam(FilterTransformer.toCamelCase("longitude"), Double.valueOf(location[1]))
                .addStringParam(FilterTransformer.toCamelCase("city_id"), addressService.getCityId())
                .addStringParam(FilterTransformer.toCamelCase("user_id"), userId);
        // Optional parameters are added only when non-null and non-empty, and under literal names
        // that skip toCamelCase.
        if (!TextUtils.isEmpty(keyword)) {
            builder.addStringParam("keyword", keyword);
        }
        if (!TextUtils.isEmpty(scene)) {
            builder.addStringParam("scene", scene);
        }
        if (!TextUtils.isEmpty(contentMarkInfo)) {
            builder.addStringParam("contentMarkInfo", contentMarkInfo);
        }
        builder.setMethod(HttpMethod2.GET);
        // The converter parses the body into FilterModels.FilterData, the type handleSuccess casts
        // back to.
        builder.setConverter(new FastJsonResponseBodyConverter(FilterModels.FilterData.class));
        GatewayRequest request = builder.build();
        request.setCallbackOnUi(true);
        // Two separate instanceof checks rather than else-if, so an object implementing both
        // interfaces ends up in both locals.
        SortFilterBar.FilterResponseCallback filterCallback = null;
        if (callback instanceof SortFilterBar.FilterResponseCallback) {
            filterCallback = (SortFilterBar.FilterResponseCallback) callback;
        }
        SortFilterBarOneLine.FilterDataCallback filterDataCallback = null;
        if (callback instanceof SortFilterBarOneLine.FilterDataCallback) {
            filterDataCallback = (SortFilterBarOneLine.FilterDataCallback) callback;
        }
        if (filterCallback != null) {
            // Copied into a final local because filterCallback is assigned twice and so cannot be
            // captured by the anonymous Runnable.
            final SortFilterBar.FilterResponseCallback startCallback = filterCallback;
            // onCreate is handed to MainThread2.runOrPost before the request itself is issued
            // below.
            HomePageThreads.MainThread2.runOrPost(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48805")) {
                        change.ipc$dispatch("48805", new Object[]{this});
                        return;
                    }
                    startCallback.onCreate();
                }
            });
        }
        if (filterDataCallback != null) {
            final SortFilterBarOneLine.FilterDataCallback startDataCallback = filterDataCallback;
            HomePageThreads.MainThread2.runOrPost(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48846")) {
                        change.ipc$dispatch("48846", new Object[]{this});
                        return;
                    }
                    startDataCallback.onCreate();
                }
            });
        }
        // Final copies of the possibly null locals for capture by the BizCallback; each handler
        // skips a null one.
        final SortFilterBar.FilterResponseCallback filterResponseCallback = filterCallback;
        final SortFilterBarOneLine.FilterDataCallback dataCallback = filterDataCallback;
        NetService.getInstance().requestAsyncByClass(request, FilterModels.FilterData.class, new BizCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 call, int stateCode, Object response) {
                // onSuccess only casts and delegates; the IpChange check sits in handleSuccess.
                handleSuccess(call, stateCode, (FilterModels.FilterData) response);
            }

            public void handleSuccess(Call2 call, int stateCode, FilterModels.FilterData response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48778")) {
                    change.ipc$dispatch("48778", new Object[]{this, call, stateCode, response});
                    return;
                }
                // A successful call with a null body is treated like a network failure, so both
                // outcomes end in onCommonFailure and callers need only one error path.
                if (response != null) {
                    if (filterResponseCallback != null) {
                        filterResponseCallback.handleResponse(response);
                    }
                    if (dataCallback != null) {
                        dataCallback.handleResponse(response);
                    }
                } else {
                    if (filterResponseCallback != null) {
                        filterResponseCallback.onCommonFailure();
                    }
                    if (dataCallback != null) {
                        dataCallback.onCommonFailure();
                    }
                }
            }

            @Override
            public void onFailure(GatewayException error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48762")) {
                    change.ipc$dispatch("48762", new Object[]{this, error});
                    return;
                }
                if (filterResponseCallback != null) {
                    filterResponseCallback.onCommonFailure();
                }
                if (dataCallback != null) {
                    dataCallback.onCommonFailure();
                }
            }

            @Override
            public void onFinish(Call2 call) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48770")) {
                    change.ipc$dispatch("48770", new Object[]{this, call});
                    return;
                }
                if (filterResponseCallback != null) {
                    filterResponseCallback.onFinish();
                }
                if (dataCallback != null) {
                    dataCallback.onFinish();
                }
            }
        });
    }

    /**
     * filterParams and callback must be non-null: the parameters are built from filterParams
     * directly, and every outcome calls callback without a check.
     */
    public static void countRestaurants(FilterParams filterParams, String keyword, String scene, String contentMarkInfo, FilterPopupLayout.PointLoadingCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48816")) {
            change.ipc$dispatch("48816", new Object[]{filterParams, keyword, scene, contentMarkInfo, callback});
            return;
        }
        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
        double[] location = addressService.getLatLng();
        String userId = HomePageUtils.getCachedInstance(AccountFacade.class).getUserId();
        GatewayRequest.GatewayRequestBuilder builder = new GatewayRequest.GatewayRequestBuilder("/swarm/v1/foods_page/restaurant_amount/count_restaurant");
        builder.addParam(FilterTransformer.toCamelCase("latitude"), Double.valueOf(location[0]))
                .addParam(FilterTransformer.toCamelCase("longitude"), Double.valueOf(location[1]))
                .addStringParam(FilterTransformer.toCamelCase("city_id"), addressService.getCityId())
                .addStringParam(FilterTransformer.toCamelCase("user_id"), userId);
        // The filter selections come from filterParams.buildParams(6) with their keys run through
        // camelCaseKeys; a null or empty map adds nothing.
        Map<String, Object> params = FilterTransformer.camelCaseKeys(filterParams.buildParams(6));
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries with an empty key or a null value are dropped, and each remaining value
                // is sent as its toString(), so an Integer 3 becomes "3".
                if (!TextUtils.isEmpty(key) && value != null) {
                    builder.addStringParam(key, value.toString());
                }
            }
        }
        if (!TextUtils.isEmpty(keyword)) {
            builder.addStringParam("keyword", keyword);
        }
        if (!TextUtils.isEmpty(scene)) {
            builder.addStringParam("scene", scene);
        }
        if (!TextUtils.isEmpty(contentMarkInfo)) {
            builder.addStringParam("contentMarkInfo", contentMarkInfo);
        }
        builder.setMethod(HttpMethod2.GET);
        GatewayRequest gatewayRequest = builder.build();
        builder.setConverter(new FastJsonResponseBodyConverter(String.class));
        gatewayRequest.setCallbackOnUi(true);
        // The reply is requested as a String and parsed by hand in handleSuccess rather than
        // mapped to a model class.
        NetService.getInstance().requestAsyncByClass(gatewayRequest, String.class, new BizCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 call, int stateCode, Object response) {
                handleSuccess(call, stateCode, (String) response);
            }

            public void handleSuccess(Call2 call, int stateCode, String response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48641")) {
                    change.ipc$dispatch("48641", new Object[]{this, call, stateCode, response});
                    return;
                }
                // the count comes back as a bare number, not a JSON object
                if (!TextUtils.isEmpty(response) && response.indexOf("{") == -1) {
                    // Worked cases: "42" gives onResultCode(42), while "" or null, any reply
                    // containing a brace, "4x" and a value past int range such as "3000000000" all
                    // fall through to onCommonFailure.
                    try {
                        callback.onResultCode(Integer.parseInt(response));
                        return;
                    } catch (NumberFormatException e) {
                        // not a number: reported as a failure below
                    }
                }
                // Reached by every reply that did not return early, so each success triggers
                // exactly one of onResultCode or onCommonFailure.
                callback.onCommonFailure();
            }

            @Override
            public void onFailure(GatewayException error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48627")) {
                    change.ipc$dispatch("48627", new Object[]{this, error});
                    return;
                }
                // Errors end in the same onCommonFailure as an unparsable reply.
                callback.onCommonFailure();
            }

            // The point-loading callback has no finish event, so past the dispatch check this
            // handler does nothing.
            @Override
            public void onFinish(Call2 call) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48632")) {
                    change.ipc$dispatch("48632", new Object[]{this, call});
                }
            }
        });
    }
}
