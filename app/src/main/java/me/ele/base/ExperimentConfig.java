/*
 * Reads experiment settings from JarvisTools once per key, caches each result in one static map
 * shared by both nested groups, and logs the value on every call. On a cache miss, each getter
 * builds a one-entry map naming the parameter it reads back. It then asks JarvisTools for the
 * experiment by its code, turns that parameter into a String and derives the result from it. Later
 * calls return the cached value without asking JarvisTools again.
 */
package me.ele.base;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.base.log.Logger2;
import me.ele.jvsabtest.JarvisTools;

/**
 * jarvis 灰度配置
 */

public class ExperimentConfig {

  private static final String LOG_TAG = "";

  /**
   * Shared by LoginExperiments and ImExperiments and keyed by experiment code; values are boxed
   * Boolean or String. Entries are never removed, so each value stays fixed for the life of the
   * process.
   */
  private static final Map<String, Object> cache = new HashMap<>();

  //登录模块灰度
  public static class LoginExperiments {
    private static final String EMPTY = "";

    private static final String ALIPAY_LOGIN_KEY = "ele_alipay_login";

    public static synchronized boolean isLoginModuleForgetBizEnabled() {
      Object obj = cache.get("login_module_forget_biz_android");
      // Null means the key has not been fetched yet; a stored value is never null, because
      // String.valueOf always returns a string.
      if (obj == null) {
        Map<String, Object> experiment = new HashMap<>();
        experiment.put("open", "1");
        // The flag is true only when the parameter's text equals EMPTY; a missing parameter
        // becomes the text "null" and gives false.
        obj = EMPTY.equals(String.valueOf(
            JarvisTools
                .activatedExprimentByCode("login_module_forget_biz_android", experiment)
                .get("open")));
        cache.put("login_module_forget_biz_android", obj);
      }
      Logger2.verbose(LOG_TAG, String.format(Locale.getDefault(), EMPTY, "login_module_forget_biz_android", obj));
      // Unboxes the Boolean stored above, so this key must never be filled with a value of another
      // type.
      return (boolean) obj;
    }

    /**
     * Follows the same steps as the method above, keyed by ALIPAY_LOGIN_KEY and reading
     * "alipayLogin".
     */
    public static synchronized boolean isAlipayLoginEnabled() {
      Object obj = cache.get(ALIPAY_LOGIN_KEY);
      if (obj == null) {
        Map<String, Object> experiment = new HashMap<>();
        experiment.put("alipayLogin", "1");
        obj = EMPTY.equals(String.valueOf(
            JarvisTools.activatedExprimentByCode(ALIPAY_LOGIN_KEY, experiment)
                .get("alipayLogin")));
        cache.put(ALIPAY_LOGIN_KEY, obj);
      }
      Logger2.verbose(LOG_TAG, String.format(Locale.getDefault(), EMPTY, ALIPAY_LOGIN_KEY, obj));
      return (boolean) obj;
    }
  }

  //IM 相关配置
  public static class ImExperiments {
    private static final String EMPTY = "";
    private static final String IM_VERSION_KEY = "im_sdk_version_android";
    private static final String IM_CARD_KEY = "im_sdk_card_android";

    public static synchronized boolean isImEnabled() {
      Object obj = cache.get("im_sdk_enable_android");
      if (obj == null) {
        Map<String, Object> experiment = new HashMap<>();
        experiment.put("imEnable", "1");
        obj = EMPTY.equals(String.valueOf(
            JarvisTools.activatedExprimentByCode("im_sdk_enable_android", experiment)
                .get("imEnable")));
        cache.put("im_sdk_enable_android", obj);
      }
      Logger2.verbose(LOG_TAG, String.format(Locale.getDefault(), EMPTY, "im_sdk_enable_android", obj));
      return (boolean) obj;
    }

    public static synchronized String getImVersion() {
      Object obj = cache.get(IM_VERSION_KEY);
      if (obj == null) {
        Map<String, Object> experiment = new HashMap<>();
        experiment.put("imVersion", "0");
        String version = String.valueOf(JarvisTools.activatedExprimentByCode(IM_VERSION_KEY, experiment)
                .get("imVersion"));
        // A result equal to EMPTY is replaced with "0", the same value placed in the parameter
        // map; any other text is cached as returned.
        obj = EMPTY.equals(version) ? "0" : version;
        cache.put(IM_VERSION_KEY, obj);
      }
      Logger2.verbose(LOG_TAG, String.format(Locale.getDefault(), EMPTY, IM_VERSION_KEY, obj));
      return (String) obj;
    }

    public static synchronized boolean isImCardEnabled() {
      Object obj = cache.get(IM_CARD_KEY);
      if (obj == null) {
        Map<String, Object> experiment = new HashMap<>();
        experiment.put("cardEnable", "1");
        obj = EMPTY.equals(String.valueOf(
            JarvisTools.activatedExprimentByCode(IM_CARD_KEY, experiment)
                .get("cardEnable")));
        cache.put(IM_CARD_KEY, obj);
      }
      Logger2.verbose(LOG_TAG, String.format(Locale.getDefault(), EMPTY, IM_CARD_KEY, obj));
      return (boolean) obj;
    }
  }
}
