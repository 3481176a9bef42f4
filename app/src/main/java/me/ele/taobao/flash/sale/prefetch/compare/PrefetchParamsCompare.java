/*
 * Finishes the prefetch match begun by the base comparator by checking that both requests carry
 * the same data parameters. compareDetails serializes each parameter map to JSON with fastjson and
 * hands the two strings to compareJsonStrings, which accepts identical text at once and otherwise
 * parses both and walks them with deepCompareObjects. That walker dispatches to
 * deepCompareJsonObjects for objects, where key order does not matter, and to
 * deepCompareJsonArrays for arrays, where element order does, recursing until leaf values are
 * compared with equals. Errors along the way are logged and generally lead to a mismatch.
 */
package me.ele.taobao.flash.sale.prefetch.compare;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.taobao.flash.sale.log.Logger2;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.intf.MtopPrefetch;

//实现相似度预请求队列比较工具
public class PrefetchParamsCompare extends PrefetchBaseCompare {
    private static final String TAG = "ETPrefetchParamsCompare";

    @Override
    public MtopPrefetch.CompareResult compareDetails(@NonNull MtopPrefetch.CompareResult compareResult, @NonNull MtopBuilder request, @NonNull MtopBuilder preRequest) {

        try {
            Map<String, String> requestParams = null;
            Map<String, String> preRequestParams = null;
            if (null != request.request) {
                requestParams = request.request.dataParams;
            }
            if (null != preRequest.request) {
                preRequestParams = preRequest.request.dataParams;
            }

            Logger2.log(TAG, "request:业务请求, preRequest:预请求");
            // Serializing first lets maps with the same entries in the same order match by plain
            // string equality before any parsing.
            String requestDataJson = JSON.toJSONString(requestParams);
            Logger2.log(TAG, "requestDataJson:" + requestDataJson);
            String preRequestDataJson = JSON.toJSONString(preRequestParams);
            Logger2.log(TAG, "preRequestDataJson:" + preRequestDataJson);
            boolean isSameData = compareJsonStrings(requestDataJson, preRequestDataJson);
            // The outcome is written into the result object passed in by the base class, which is
            // also what gets returned.
            compareResult.setSame(isSameData);
            Logger2.log(TAG, "isSameData 是否一致, isSameData:" + isSameData);

        } catch (Throwable e) {
            Logger2.log(TAG, "compareX error:" + e.getMessage());
            // Any failure, including an Error, is treated as a mismatch rather than letting the
            // prefetched response be reused.
            compareResult.setSame(false);
        }
        return compareResult;
    }

    private boolean compareJsonStrings(String json1, String json2) {
        try {
            // Fast path: equal text, including two null strings, matches without parsing.
            if (TextUtils.equals(json1, json2)) return true;
            // Two empty or null strings match, while exactly one empty side is a mismatch.
            if (TextUtils.isEmpty(json1) && TextUtils.isEmpty(json2)) return true;
            if (TextUtils.isEmpty(json1) || TextUtils.isEmpty(json2)) return false;

            // 解析为Object再深度比较
            Object obj1 = JSON.parse(json1);
            Object obj2 = JSON.parse(json2);

            // Parsing removes differences of key order: {"a":"1","b":"2"} and {"b":"2","a":"1"}
            // fail the text check above but compare equal here.
            return deepCompareObjects(obj1, obj2);
        } catch (Throwable e) {
            Logger2.log(TAG, "deepCompareJson error:" + e.getMessage());
            // 解析失败时再尝试普通比较
            try {
                return TextUtils.equals(json1, json2);
            } catch (Exception ex) {
                Logger2.log(TAG, "deepCompareJson fallback error:" + ex.getMessage());
                return false;
            }
        }
    }

    // 深度比较任意Object
    private boolean deepCompareObjects(Object obj1, Object obj2) {
        // The same reference, including both values being null, is equal; exactly one null is not.
        if (obj1 == obj2) return true;
        if (obj1 == null || obj2 == null) return false;
        try {
            // Classes must match exactly, so a parsed String "1" and an Integer 1 are unequal even
            // though they print the same.
            if (obj1.getClass() != obj2.getClass()) return false;

            if (obj1 instanceof JSONObject) {
                return deepCompareJsonObjects((JSONObject) obj1, (JSONObject) obj2);
            } else if (obj1 instanceof JSONArray) {
                return deepCompareJsonArrays((JSONArray) obj1, (JSONArray) obj2);
            } else {
                // Leaves such as strings, numbers and booleans fall back to their own equals.
                return obj1.equals(obj2);
            }
        } catch (Throwable e) {
            Logger2.log(TAG, "deepCompareObjects error:" + e.getMessage());
            return false;
        }
    }

    // 深度比较JSONObject
    private boolean deepCompareJsonObjects(JSONObject obj1, JSONObject obj2) {
        if (obj1 == null && obj2 == null) return true;
        if (obj1 == null || obj2 == null) return false;

        try {
            // Equal size plus every key of obj1 being found in obj2 with an equal value means the
            // key sets are identical, so checking one direction is enough.
            if (obj1.size() != obj2.size()) return false;

            for (String key : obj1.keySet()) {
                if (!obj2.containsKey(key)) return false;

                Object value1 = obj1.get(key);
                Object value2 = obj2.get(key);

                // Recursion goes through deepCompareObjects, so nested objects and arrays are
                // compared at any depth, and the first differing value ends the loop.
                if (!deepCompareObjects(value1, value2)) {
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            Logger2.log(TAG, "deepCompareJSONObjects error:" + e.getMessage());
            return false;
        }
    }

    // 深度比较JSONArray
    private boolean deepCompareJsonArrays(JSONArray arr1, JSONArray arr2) {
        if (arr1 == null && arr2 == null) return true;
        if (arr1 == null || arr2 == null) return false;

        try {
            // Arrays are compared position by position, so ["1","2"] and ["2","1"] differ even
            // though they hold the same elements.
            if (arr1.size() != arr2.size()) return false;

            for (int i = 0; i < arr1.size(); i++) {
                Object elem1 = arr1.get(i);
                Object elem2 = arr2.get(i);

                if (!deepCompareObjects(elem1, elem2)) {
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            Logger2.log(TAG, "deepCompareJSONArrays error:" + e.getMessage());
            return false;
        }
    }
}
