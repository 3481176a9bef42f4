/*
 * Helpers for one page: read values through the page framework's synchronous getStorageSync JS API
 * as a string or a map, read and reset a filter-title map kept in page params, read the
 * order-selection value, split URL query strings, and turn an HTTP Date header into epoch
 * milliseconds. The storage readers look up the registered method on each call and invoke it with
 * a JSON params object; the value comes back as the return value, so the callbacks stay empty.
 * Most failures end in a default, an empty result or null, while the two date helpers throw
 * instead.
 */
package me.ele.account.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.bridge.method.storage.GetStorageSyncMethod;
import me.ele.base.utils.CollectionUtils2;

/**
 * 我常买工具类
 *
 */
public class OftenBuyUtils {

    private static final String TAG = "OftenBuyUtils";

    /**
     * parseGmtTime uses this zone so a header time is read as GMT whatever the device zone is.
     */
    private static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");

    /**
     * Wall-clock difference in milliseconds, e.g. start 1000 and now 1500 gives 500; it can go
     * negative if the system clock is moved back.
     */
    public static long elapsedSince(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * 利用GetStorageSyncMethod从storage中取出数据
     */
    public static String getStorageString(PageContext2 pageContext, String key, String defaultValue) {
        // With no page context the caller's default comes back without touching storage.
        if (pageContext == null) {
            return defaultValue;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("defaultValue", defaultValue);
        // Every read from this method sends the same fixed bizCode alongside the key.
        params.put("bizCode", "ELEME_OFTEN_BUY_FAVOR_PAGE");
        GetStorageSyncMethod getStorageSyncMethod = (GetStorageSyncMethod) LMagexInitializer.getJsApiRegistry().getMethod("getStorageSync");
        if (getStorageSyncMethod == null) {
            // A missing registered method returns null rather than defaultValue, so callers must
            // handle null too.
            return null;
        }

        // 拿到参数中的缓存数据
        Object storageValue = getStorageSyncMethod.invoke(
                pageContext,
                new JSONObject(params),
                null,
                new ActionCallback() {
                    @Override
                    public void onComplete(PageContext2 pageContext, Object ctx, Map<String, Object> params) {
                        // 原生同步场景，不用实现
                    }

                    @Override
                    public void onError(PageContext2 pageContext, Object ctx, Map<String, Object> params) {
                        // 原生同步场景，不用实现
                    }
                }
        );

        // 如果getStorageSyncMethod未取到值，则用参数中的defaultValue
        if (storageValue == null && params.containsKey("defaultValue")) {
            storageValue = params.get("defaultValue");
        }

        // Non-String results such as numbers or JSON objects fall back to defaultValue.
        if (storageValue instanceof String) {
            return (String) storageValue;
        }

        return defaultValue;
    }

    /**
     * Unlike getStorageString there is no default: a null context, a missing method or a non-Map
     * result all give null, and strategy is sent only when non-null.
     */
    public static Map<String, String> getStorageMap(PageContext2 pageContext, String key, Map<String, Object> strategy) {
        if (pageContext == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        if (strategy != null) {
            params.put("strategy", strategy);
        }

        GetStorageSyncMethod getStorageSyncMethod = (GetStorageSyncMethod) LMagexInitializer.getJsApiRegistry().getMethod("getStorageSync");
        if (getStorageSyncMethod == null) {
            return null;
        }

        Object storageValue = getStorageSyncMethod.invoke(
                pageContext,
                new JSONObject(params),
                null,
                new ActionCallback() {
                    @Override
                    public void onComplete(PageContext2 pageContext, Object ctx, Map<String, Object> params) {
                        // 原生同步场景，不用实现
                    }

                    @Override
                    public void onError(PageContext2 pageContext, Object ctx, Map<String, Object> params) {
                        // 原生同步场景，不用实现
                    }
                }
        );

        if (storageValue instanceof Map) {
            return (Map<String, String>) storageValue;
        }

        return null;
    }



    /**
     * A null page context throws inside the try and is caught, so the result is then an empty
     * array; values come out in HashMap iteration order, which is unspecified.
     */
    public static JSONArray getFilterTitles(PageContext2 mPageContext) {
        JSONArray result = new JSONArray();
        try {
            // Only a HashMap instance is read; any other type under this param yields an empty
            // array.
            Object filterMapObj = mPageContext.getParam("oftenBuy_page_filter_title_filter_map");
            if (filterMapObj instanceof HashMap) {
                HashMap<String, String > map = (HashMap<String, String>) filterMapObj;
                for (String key: map.keySet()){
                    String value = map.get(key);
                    // 值为 "0" 的项不加入结果
                    if ("0".equals(value)){
                        continue;
                    }
                    result.add(value);
                }
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * Putting an empty map makes later getFilterTitles calls return an empty array until the param
     * is filled again.
     */
    public static void clearFilterTitles(PageContext2 mPageContext) {
        if (mPageContext == null) {
            return;
        }

        try {
            mPageContext.putParam("oftenBuy_page_filter_title_filter_map", new HashMap<String, String>());
        } catch (Exception ignore) {
        }
    }

    public static String getOrderSelectionValue(PageContext2 mPageContext) {
        String value = OftenBuyUtils.getStorageString(
                mPageContext,
                "oftenBuy_page_filter_order_selection_value",
                "");
        // Both an empty value and "0" mean no selection and are normalised to "".
        if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
            return value;
        }
        return "";
    }

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }

        try {
            Uri uri = Uri.parse(url);
            String encodedQuery = uri.getEncodedQuery();
            if (encodedQuery == null) {
                return params;
            }

            // Splitting the still-encoded query before decoding keeps an encoded "&" or "=" inside
            // a value from breaking it into parts.
            for (String part : encodedQuery.split("&")) {
                int idx = part.indexOf("=");
                if (idx < 0) {
                    continue;
                }
                String key = Uri.decode(part.substring(0, idx));
                String value = Uri.decode(part.substring(idx + 1));
                params.put(key, value);
            }
        } catch (Exception ignore) {
        }
        return params;
    }

    /**
     * 将 header 中的 date string 转化成 timestamp
     */
    public static long parseDateHeader(Map<String, List<String>> headers) throws Throwable {
        // The header name is matched ignoring case, and the first non-empty first value of a
        // matching entry is parsed.
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if ("date".equalsIgnoreCase(entry.getKey())) {
                List<String> dates = entry.getValue();
                if (CollectionUtils2.isCollectionNotEmpty(dates)) {
                    String date = dates.get(0);
                    if (!TextUtils.isEmpty(date)) {
                        return parseGmtTime(date);
                    }
                }
            }
        }
        // Reaching here means no usable Date header, which callers see as a thrown
        // NullPointerException.
        throw new NullPointerException("date is invalid");
    }

    public static long parseGmtTime(String gmtTime) throws Throwable {
        // A new formatter on each call, since SimpleDateFormat keeps mutable state; Locale.US
        // makes English day and month names parse whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(GMT_TIME_ZONE);
        // A string that does not match the pattern makes parse throw ParseException, which passes
        // out through the declared Throwable.
        Date date = format.parse(gmtTime);
        if (date == null) {
            throw new NullPointerException("gmtTime is invalid");
        }
        return date.getTime();
    }
    
}
