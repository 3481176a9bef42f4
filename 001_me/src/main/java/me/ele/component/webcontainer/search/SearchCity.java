package me.ele.component.webcontainer.search;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.router.Request2;

/**
 * 城市搜索
 * <p>
 * 调用方式<br/>
 * eleme://search_city?data_type=1&transition=false&scheme_request_code=233&callback_id=1
 */
public final class SearchCity {

    private static transient IpChange $ipChange;
    public static final String SEARCH_CITY = "searchCity";

    /**
     * Written into the scheme_request_code query parameter of every URL built here.
     */
    public static final int requestCode = 233;
    public static final int dataType = 1;

    // Key of the city JSON.
    public static final String cityJsonKey = "city_json";
    // Query key that carries the callback id.
    public static final String callbackIdKey = "callback_id";

    private final static boolean transitionEnabled = false;
    /**
     * Positional arguments fill these slots: 1 data type, 2 transition, 3 request code, 4 query
     * key, 5 callback id.
     */
    private final static String urlWithCallbackFormat = "eleme://search_city?data_type=%1$s&transition=%2$s&scheme_request_code=%3$s&%4$s=%5$s";
    private final static String urlFormat = "eleme://search_city?data_type=%1$s&transition=%2$s&scheme_request_code=%3$s";


    public static String buildCallbackUrl(int dataType, int callbackId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52145")) {
            Object[] objArr = {dataType, callbackId};
            return (String) ipChange.ipc$dispatch("52145", objArr);
        }
        return String.format(urlWithCallbackFormat, new Object[]{dataType, Boolean.valueOf(false), Integer.valueOf(requestCode), callbackIdKey, Integer.valueOf(callbackId)});
    }

    public static String buildUrl(int dataType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52148")) {
            Object[] objArr = {dataType};
            return (String) ipChange.ipc$dispatch("52148", objArr);
        }
        return String.format(urlFormat, new Object[]{dataType, Boolean.valueOf(false), Integer.valueOf(requestCode)});
    }

    public static void launchWithCallback(@NonNull Activity activity, int dataType, int callbackId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52151")) {
            Object[] objArr = {activity, dataType, callbackId};
            ipChange.ipc$dispatch("52151", objArr);
        } else {
            // The URL is built first and then opened through the router against the given
            // activity.
            Request2.builder(activity, buildCallbackUrl(dataType, callbackId)).open();
        }
    }

    public static void launch(@NonNull Activity activity, int dataType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52153")) {
            Object[] objArr = {activity, dataType};
            ipChange.ipc$dispatch("52153", objArr);
        } else {
            Request2.builder(activity, buildUrl(dataType)).open();
        }
    }


    /**
     * Serializable, so its single type field can be written with Java serialization.
     */
    public static class SearchCityExtra implements Serializable {
        public int type;
    }

}
