/*
 * Wraps fastjson parsing, serialization and typed field reads so that no exception escapes. Each
 * caught exception is logged at level 5 under the WindVane tag and turned into null or a caller
 * default. The OrDefault variants build on the nullable getters, so an absent key, a null object
 * and a failed conversion all end in the same fallback.
 */
package me.ele.component.webcontainer.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.log.LogFacade;

public class JsonUtil2 {
  private static final String TAG = "JsonUtil";

  /**
   * Despite the non-null parameter, the result is null whenever serialization throws.
   */
  public static String toJsonString(@NonNull Object object) {
    try {
      return JSON.toJSONString(object);
    } catch (Throwable e) {
      LogFacade.log("WindVane", TAG, 5, "---[toJSONString]---error---" + e);
    }
    return null;
  }

  @Nullable
  public static JSONObject parseJsonObject(@NonNull String json) {
    try {
      return JSON.parseObject(json);
    } catch (Throwable e) {
      LogFacade.log("WindVane", TAG, 5, "---[parseObject]---error---" + e);
    }
    return null;
  }

  @Nullable
  public static String getString(JSONObject jsonObject, @NonNull String key) {
    return getStringOrDefault(jsonObject, key, null);
  }

  @Nullable
  public static String getStringOrDefault(JSONObject jsonObject, @NonNull String key, @Nullable String defaultValue) {

    try {
      return (jsonObject != null && jsonObject.containsKey(key)) ? jsonObject.getString(key) : defaultValue;
    } catch (Throwable e) {
      LogFacade.log("WindVane", TAG, 5, "---[getString]---error---" + e);
    }
    return defaultValue;
  }

  @Nullable
  public static Boolean getBoolean(JSONObject jsonObject, @NonNull String key) {
    try {
      return (jsonObject != null && jsonObject.containsKey(key)) ? jsonObject.getBoolean(key) : null;
    } catch (Throwable e) {
      LogFacade.log("WindVane", TAG, 5, "---[getBoolean]---error---" + e);
    }
    return null;
  }

  public static boolean getBooleanOrDefault(JSONObject jsonObject, @NonNull String key, boolean defaultValue) {
    Boolean result = getBoolean(jsonObject, key);
    return result != null ? result : defaultValue;
  }

  @Nullable
  public static Integer getInteger(JSONObject jsonObject, @NonNull String key) {
    // A value that fastjson cannot convert to an integer throws inside the try and comes back as
    // null, the same as an absent key.
    try {
      return (jsonObject != null && jsonObject.containsKey(key)) ? jsonObject.getInteger(key) : null;
    } catch (Throwable e) {
      LogFacade.log("WindVane", TAG, 5, "---[getInteger]---error---" + e);
    }
    return null;
  }

  public static int getIntegerOrDefault(JSONObject jsonObject, @NonNull String key, int defaultValue) {
    Integer result = getInteger(jsonObject, key);
    // Unboxing is safe here because null was checked first.
    return result != null ? result : defaultValue;
  }

  @Nullable
  public static JSONObject getJsonObject(JSONObject jsonObject, @NonNull String key) {
    try {
      return (jsonObject != null && jsonObject.containsKey(key)) ? jsonObject.getJSONObject(key) : null;
    } catch (Throwable e) {
      LogFacade.log("WindVane", TAG, 5, "---[getJSONObject]---error---" + e);
    }
    return null;
  }
}
