package me.ele.component.webcontainer.scheme;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.router.RouteRequest;

/**
 * 打开定位界面
 */
public final class SearchCityScheme {
    private static transient IpChange $ipChange;
    public static final String SEARCH_CITY_TYPE = "searchCity";
    /**
     * Sent in the URL as scheme_request_code by both builders.
     */
    public static final int REQUEST_CODE = 233;
    public static final int TRANSITION = 1;
    public static final String DATA_TYPE_CITY_JSON = "city_json";
    public static final String CALLBACK_ID_KEY = "callback_id";

    /**
     * Positional arguments: 1 data type, 2 transition, 3 request code, 4 parameter name, 5
     * parameter value.
     */
    private static final String URL_FORMAT_WITH_CALLBACK =
            "eleme://search_city?data_type=%1$s"
                    + "&transition=%2$s&scheme_request_code=%3$s&%4$s=%5$s";
    private static final String URL_FORMAT =
            "eleme://search_city?data_type=%1$s&transition=%2$s&scheme_request_code=%3$s";
    /**
     * Formatted through %s, so the URL always carries transition=false.
     */
    private static final boolean TRANSITION_ENABLED = false;


    public static String buildCallbackUrl(int callbackType, int callbackId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65990")) {
            return (String) change.ipc$dispatch("65990", new Object[]{callbackType, callbackId});
        }
        return String.format(URL_FORMAT_WITH_CALLBACK, callbackType, TRANSITION_ENABLED,
                REQUEST_CODE, CALLBACK_ID_KEY, callbackId);
    }


    public static String buildUrl(int callbackType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65997")) {
            return (String) change.ipc$dispatch("65997", new Object[]{callbackType});
        }
        return String.format(URL_FORMAT, callbackType, TRANSITION_ENABLED, REQUEST_CODE);
    }

    public static void startWithCallback(@NonNull Activity activityContext, int callbackType,
                                         int callbackId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66004")) {
            change.ipc$dispatch("66004", new Object[]{activityContext, callbackType, callbackId});
            return;
        }
        // The Activity serves as the context from which the route request is opened.
        RouteRequest.newBuilder(activityContext, buildCallbackUrl(callbackType, callbackId)).open();
    }

    public static void start(@NonNull Activity activityContext, int callbackType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66008")) {
            change.ipc$dispatch("66008", new Object[]{activityContext, callbackType});
            return;
        }
        RouteRequest.newBuilder(activityContext, buildUrl(callbackType)).open();
    }

    public static class SearchCityConfig2 implements Serializable {
        public int type;
    }
}
