package me.ele.component.webcontainer.city;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.router.UriRequest;

public final class SearchCityLauncher {

    public static final String SEARCH_CITY_HOST = "searchCity";
    public static final int REQUEST_CODE = 233;
    public static final int TRANSITION_TYPE = 1;
    public static final String DATA_TYPE_JSON = "city_json";
    public static final String CALLBACK_ID_KEY = "callback_id";
    private static final boolean ENABLE_TRANSITION = false;

    /**
     * Positional arguments fill data type, transition flag, request code, key and id; for example
     * dataType 3 and callbackId 7 give
     * data_type=3&transition=false&scheme_request_code=233&callback_id=7.
     */
    private static final String URL_FORMAT_WITH_CALLBACK = "eleme://search_city?data_type=%1$s&transition=%2$s&scheme_request_code=%3$s&%4$s=%5$s";
    private static final String URL_FORMAT = "eleme://search_city?data_type=%1$s&transition=%2$s&scheme_request_code=%3$s";

    public static String buildUrl(int dataType, int callbackId) {
        return String.format(URL_FORMAT_WITH_CALLBACK, dataType, ENABLE_TRANSITION, REQUEST_CODE, CALLBACK_ID_KEY, callbackId);
    }

    public static String buildUrl(int dataType) {
        return String.format(URL_FORMAT, dataType, ENABLE_TRANSITION, REQUEST_CODE);
    }

    /**
     * The request is started from the passed activity, so it must not be null.
     */
    public static void open(@NonNull Activity activity, int dataType, int callbackId) {
        UriRequest.builder(activity, buildUrl(dataType, callbackId)).start();
    }

    public static void open(@NonNull Activity activity, int dataType) {
        UriRequest.builder(activity, buildUrl(dataType)).start();
    }

    public static class Params {
        public int code;
    }
}
