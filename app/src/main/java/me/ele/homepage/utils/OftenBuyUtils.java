/*
 * Reads page storage through the registered "getStorageSync" JS API action, and reads or clears an
 * often-buy filter map kept as a page parameter. Storage reads use the action's return value
 * directly, and its callback does nothing. getOrderSelection builds on getStorageString, and
 * clearFilterCodes resets the map that getFilterCodes scans.
 */
package me.ele.homepage.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.bridge.method.storage.GetStorageSyncMethod;

public class OftenBuyUtils {
  private static final String TAG = "OftenBuyUtils";

  public static String getStorageString(PageContext2 pageContext, String key, final String defaultValue) {
    if (pageContext == null) {
      return defaultValue;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("key", key);
    params.put("defaultValue", defaultValue);

    // If no action is registered under that name this returns null rather than defaultValue,
    // unlike the null-context case above.
    GetStorageSyncMethod method = (GetStorageSyncMethod)
        LMagexInitializer.getJsApiRegistry().findAction("getStorageSync");
    if (method == null) {
      return null;
    }
    Object result = method.invoke(pageContext, new JSONObject(params), null,
        new ActionCallback() {
          @Override
          public void onComplete(PageContext2 pageContext, Object result, Map<String, Object> outerParams) {
          }

          @Override
          public void onError(PageContext2 pageContext, Object result, Map<String, Object> outerParams) {
          }
        });

    // A null return falls back to the value stored under "defaultValue" in params.
    if (result == null && params.containsKey("defaultValue")) {
      result = params.get("defaultValue");
    }

    // Any non-string result, such as a number or a map, is logged and replaced by defaultValue.
    if (result instanceof String) {
      return (String) result;
    } else {
      Log.i(TAG, "getStorageSync result isnot string, key=" + key);
      return defaultValue;
    }
  }

  /**
   * Returns the stored value only when it is a Map; a null context, a missing action or any other
   * result type yields null.
   */
  public static Map<String, String> getStorageMap(PageContext2 pageContext, String key) {
    if (pageContext == null) {
      return null;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("key", key);

    GetStorageSyncMethod method = (GetStorageSyncMethod)
        LMagexInitializer.getJsApiRegistry().findAction("getStorageSync");
    if (method == null) {
      return null;
    }
    Object result = method.invoke(pageContext, new JSONObject(params), null,
        new ActionCallback() {
          @Override
          public void onComplete(PageContext2 pageContext, Object result, Map<String, Object> outerParams) {
          }

          @Override
          public void onError(PageContext2 pageContext, Object result, Map<String, Object> outerParams) {
          }
        });


    if (result instanceof Map) {
      return (Map) result;
    } else {
      Log.i(TAG, "getStorageSync result isnot map, key=" + key);
      return null;
    }
  }

  public static JSONArray getFilterCodes(PageContext2 pageContext) {
    JSONArray codes = new JSONArray();
    try {
      Object obj = pageContext.getParam("oftenBuy_page_filter_title_filter_map");
      // Only a HashMap value is read; another type or a missing parameter leaves the array empty,
      // and a null context throws inside the try, which also returns it empty.
      if (obj instanceof HashMap) {
        HashMap<String, String> filterMap = (HashMap<String, String>) obj;
        for (String title : filterMap.keySet()) {
          String code = filterMap.get(title);
          // Values equal to "0" are skipped, so {"All":"0","Fresh":"12"} gives ["12"].
          if (!"0".equals(code)) {
            codes.add(code);
          }
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "getFilterCodes exception");
    }
    return codes;
  }

  public static void clearFilterCodes(PageContext2 pageContext) {
    if (pageContext == null) {
      return;
    }
    try {
      // Putting an empty map, rather than removing the key, makes the next getFilterCodes return
      // an empty array.
      pageContext.putParam("oftenBuy_page_filter_title_filter_map", new HashMap<String, String>());
    } catch (Exception e) {
      Log.e(TAG, "clearFilterCodes exception", e);
    }
  }

  public static String getOrderSelection(PageContext2 pageContext) {
    String orderType = getStorageString(pageContext, "oftenBuy_page_filter_order_selection_value", "");
    // Both "" and "0" collapse to "", as does null from a missing storage action; "3" is returned
    // as is.
    return TextUtils.isEmpty(orderType) || "0".equals(orderType) ? "" : orderType;
  }

}
