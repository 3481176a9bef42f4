/*
 * Sends two GET gateway requests for a shop category list: one loads the filter bar's attribute
 * data, the other counts the restaurants that match the current filter selection. Both start from
 * the current address's coordinates and the account's user id. Both then add keyword, scene and
 * content-mark query parameters only when those values are non-empty. Results arrive on the UI
 * thread and go to the caller's callbacks. Nothing is kept between calls, because each method
 * builds its own request from scratch.
 */
package me.ele.shopping.ui.shops.cate;

import android.text.TextUtils;

import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetworkManager;
import me.ele.filterbar.filter.FilterQueryParams;
import me.ele.filterbar.filter.model.FilterData;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.homepage.feeds.config.ThreadUtils;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.shopping.biz.api.transform.JsonKeyTransformer;
import me.ele.shopping.ui.shops.sortfilter.SortFilterPanel;

public class FilterRequests {

    /**
     * The callback is typed as Object and may be a FilterRequestCallback, a PanelLoadCallback,
     * both or neither. With neither, the request is still sent but nobody is notified of the
     * result.
     */
    public static void loadFilterAttributes(String keyword, String scene, String contentMarkInfo, Object callback) {
        SortFilterBar.FilterRequestCallback requestCallback1;
        SortFilterPanel.PanelLoadCallback panelCallback1;
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        // The array must hold at least two entries, latitude at index 0 and longitude at index 1,
        // or the indexing below throws.
        double[] latLng = addressManager.getLatLng();
        String userId = BaseApplication.getInstance(AccountFacade.class).getUserId();
        GatewayRequest.Builder builder = new GatewayRequest.Builder("/swarm/v1/restaurants/filter-bar/attributes/query_restaurant_filter_bar");
        // Coordinates go in through addParam while the city and user id go in through
        // addQueryParam. Every key passes through JsonKeyTransformer.toCamelCase, so the names
        // actually sent depend on that transformer.
        builder.addParam(JsonKeyTransformer.toCamelCase("latitude"), Double.valueOf(latLng[0]))
                .addParam(JsonKeyTransformer.toCamelCase("longitude"), Double.valueOf(latLng[1]))
                .addQueryParam(JsonKeyTransformer.toCamelCase("city_id"), addressManager.getPhone())
                .addQueryParam(JsonKeyTransformer.toCamelCase("user_id"), userId);
        // TextUtils.isEmpty is true for both null and "", so a null keyword and an empty keyword
        // are both left out of the request.
        if (!TextUtils.isEmpty(keyword)) {
            builder.addQueryParam("keyword", keyword);
        }
        if (!TextUtils.isEmpty(scene)) {
            builder.addQueryParam("scene", scene);
        }
        if (!TextUtils.isEmpty(contentMarkInfo)) {
            builder.addQueryParam("contentMarkInfo", contentMarkInfo);
        }
        builder.setMethod(HttpMethod2.GET);
        // fastjson turns the response body into a FilterData, which is what onSuccess receives.
        builder.setConverter(new FastJsonResponseBodyConverter(FilterData.class));
        GatewayRequest build = builder.build();
        // This makes the gateway callbacks below run on the UI thread.
        build.setCallbackOnUi(true);
        // The two instanceof checks are independent rather than if/else, so an object implementing
        // both interfaces is notified through both.
        if (callback instanceof SortFilterBar.FilterRequestCallback) {
            requestCallback1 = (SortFilterBar.FilterRequestCallback) callback;
        } else {
            requestCallback1 = null;
        }
        if (callback instanceof SortFilterPanel.PanelLoadCallback) {
            panelCallback1 = (SortFilterPanel.PanelLoadCallback) callback;
        } else {
            panelCallback1 = null;
        }
        if (requestCallback1 != null) {
            SortFilterBar.FilterRequestCallback requestCallback2 = requestCallback1;
            // Each recognised callback receives onCreate through ThreadUtils.post before the
            // request is enqueued.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    requestCallback2.onCreate();
                }
            });
        }
        if (panelCallback1 != null) {
            SortFilterPanel.PanelLoadCallback panelCallback = panelCallback1;
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    panelCallback.onCreate();
                }
            });
        }
        // These final copies let the anonymous GatewayCallback capture whichever callbacks were
        // resolved above.
        final SortFilterBar.FilterRequestCallback sortFilterRequestCallback = requestCallback1;
        final SortFilterPanel.PanelLoadCallback panelLoadCallback = panelCallback1;
        NetworkManager.getInstance().requestAsyncByClass(build, FilterData.class, new GatewayCallback<FilterData>() {
            @Override
            public void onSuccess(Call2 call, int i, FilterData filterData) {
                if (filterData != null) {
                    if (sortFilterRequestCallback != null) {
                        sortFilterRequestCallback.handleResponse(filterData);
                    }
                    if (panelLoadCallback != null) {
                        panelLoadCallback.handleResponse(filterData);
                        return;
                    }
                    return;
                }
                if (sortFilterRequestCallback != null) {
                    sortFilterRequestCallback.onCommonFailure();
                }
                if (panelLoadCallback != null) {
                    panelLoadCallback.onCommonFailure();
                }
            }

            @Override
            public void onFinish(Call2 call2) {
                if (sortFilterRequestCallback != null) {
                    sortFilterRequestCallback.onFinish();
                }
                if (panelLoadCallback != null) {
                    panelLoadCallback.onFinish();
                }
            }

            @Override
            public void onFailure(BusinessException error) {
                if (sortFilterRequestCallback != null) {
                    sortFilterRequestCallback.onCommonFailure();
                }
                if (panelLoadCallback != null) {
                    panelLoadCallback.onCommonFailure();
                }
            }
        });
    }

    /**
     * Asks the server how many restaurants match filterParams plus the optional query, scene and
     * content mark. The number is reported through callback.updateCount, and any other outcome
     * through onCommonFailure. callback must be non-null, since every result path calls it.
     */
    public static void countRestaurants(FilterQueryParams filterParams, String query, String scene, String contentMarkInfo, FilterPopupLayout.CountCallback callback) {
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        double[] latLng = addressManager.getLatLng();
        String userId = BaseApplication.getInstance(AccountFacade.class).getUserId();
        GatewayRequest.Builder builder = new GatewayRequest.Builder("/swarm/v1/foods_page/restaurant_amount/count_restaurant");
        builder.addParam(JsonKeyTransformer.toCamelCase("latitude"), Double.valueOf(latLng[0]))
                .addParam(JsonKeyTransformer.toCamelCase("longitude"), Double.valueOf(latLng[1]))
                .addQueryParam(JsonKeyTransformer.toCamelCase("city_id"), addressManager.getPhone())
                .addQueryParam(JsonKeyTransformer.toCamelCase("user_id"), userId);
        // filterParams.buildParams turns the filter selection into a map, and its keys are
        // camel-cased before being copied into the query string.
        Map<String, Object> params = JsonKeyTransformer.toCamelCaseKeys(filterParams.buildParams(6));
        // A null or empty map adds no filter parameters, and the request is still sent.
        if (!(params == null || params.isEmpty())) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                String key = param.getKey();
                Object value = param.getValue();
                // Entries with an empty key or a null value are skipped. Other values are sent
                // through toString, so an Integer 3 becomes "3".
                if (!TextUtils.isEmpty(key) && value != null) {
                    builder.addQueryParam(key, value.toString());
                }
            }
        }

        if (!TextUtils.isEmpty(query)) {
            builder.addQueryParam("keyword", query);
        }
        if (!TextUtils.isEmpty(scene)) {
            builder.addQueryParam("scene", scene);
        }
        if (!TextUtils.isEmpty(contentMarkInfo)) {
            builder.addQueryParam("contentMarkInfo", contentMarkInfo);
        }
        builder.setMethod(HttpMethod2.GET);

        GatewayRequest build = builder.build();
        builder.setConverter(new FastJsonResponseBodyConverter(String.class));
        build.setCallbackOnUi(true);
        NetworkManager.getInstance().requestAsyncByClass(build, String.class, new GatewayCallback<String>() {
            @Override
            public void onSuccess(Call2 call, int i, String s) {
                // Only a non-empty body with no '{' is read as a bare number. For example, "42"
                // gives updateCount(42), while "" or {"count":42} fall through to onCommonFailure.
                if (!TextUtils.isEmpty(s) && s.indexOf("{") == -1) {
                    try {
                        int count = Integer.parseInt(s);
                        callback.updateCount(count);
                        return;
                    } catch (NumberFormatException e) {
                        // an unparseable count is reported as a failure below
                    }
                }
                // Reached for an empty body, a JSON-like body, or text such as "4x2" that
                // Integer.parseInt rejects.
                callback.onCommonFailure();
            }

            @Override
            public void onFailure(BusinessException error) {
                callback.onCommonFailure();
            }

            @Override
            public void onFinish(Call2 call2) {
            }
        });
    }
}
