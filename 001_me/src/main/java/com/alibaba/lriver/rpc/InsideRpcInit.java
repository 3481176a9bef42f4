/*
 * Injects host objects into inside-SDK classes by reflection before any RPC is made. init writes
 * the application, its base context, an auth code and a log context into the declared fields of
 * named classes. The auth code is read from a properties asset, which is loaded into a static map
 * on the first config lookup. Each reflective step logs and swallows its own failure, so a missing
 * class or field does not stop the others.
 */
package com.alibaba.lriver.rpc;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.lriver.LRiverUtil;
import com.alipay.android.phone.inside.bizadapter.log.LogContxtImpl;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class InsideRpcInit {
  private static final String TAG = "LRiver_InsideRpcInit";
  static String KEY_SG_AUTH_CODE = "sgAuthCode";
  static Map<String, String> staticConfig = null;
  /**
   * Stays false if reading the asset fails, so the next config lookup tries the load again.
   */
  static boolean initialized = false;

  public static void init() {
    Application application = LRiverUtil.getApplication();
    RVLogger.d("LRiver_InsideRpcInit", "getApplication form init " + application);

    setValue(
        "com.alipay.android.phone.inside.framework.LauncherApplication",
        application);
    setValue(
        "com.alipay.android.phone.inside.storage.StorageInit",
        application.getBaseContext());

    setValue(
        "com.alipay.android.phone.inside.security.api.SecurityGuardInit",
        getSGAuthCode());
    // The extra try also covers the LogContxtImpl constructor, which runs before setValue and
    // outside its catch.
    try {
      setValue(
          "com.alipay.android.phone.inside.log.biz.ContextManager",
          new LogContxtImpl());
    } catch (Throwable e) {
      RVLogger.e("LRiver_InsideRpcInit", e);
    }
  }

  /**
   * Tries to put value into every declared field of the class. set(null, ...) only works on static
   * fields, so an instance field, a final field or a field of the wrong type throws; that error is
   * logged for that field alone, and the loop goes on.
   */
  public static void setValue(String containerClassName, Object value) {
    try {
      Class<?> containerClass = Class.forName(containerClassName);
      Field[] fields = containerClass.getDeclaredFields();
      if (fields != null) {
        for (Field field : fields) {
          field.setAccessible(true);
          try {
            field.set(null, value);
            RVLogger.d(TAG, "setValue " + field.getName() + " " + containerClassName + " " + value);
          } catch (Throwable e) {
            RVLogger.e(TAG, e);
          }
        }
      }
    } catch (Throwable e) {
      RVLogger.e(TAG, e);
    }
  }

  public static String getSGAuthCode() {
    String sgAuthCode = getConfig(KEY_SG_AUTH_CODE);
    // A missing key or an empty value both give "" rather than null.
    return (TextUtils.isEmpty(sgAuthCode)) ? "" : sgAuthCode;
  }

  public static String getConfig(String key) {
    Map config = getStaticConfig();

    // Returns null for an absent key; if the asset failed to load, the map is empty and every key
    // is absent.
    return ((String) config.get(key));
  }

  public static Map<String, String> getStaticConfig() {
    initStaticConfig(LRiverUtil.getApplication());
    return staticConfig;
  }

  /**
   * synchronized so only one thread loads at a time. On a retry the map is replaced, so entries
   * from a partial earlier load are dropped.
   */
  private static synchronized void initStaticConfig(Context context) {
    if (!(initialized)) {
      staticConfig = new HashMap();

      Resources res = context.getResources();
      InputStream in = null;
      try {
        in = res.getAssets().open("alipay_inside_channel.config");
        Properties p = new Properties();
        p.load(in);
        for (Iterator iterator = p.keySet().iterator(); iterator.hasNext(); ) {
          Object keyObj = iterator.next();
          String key = keyObj.toString();
          staticConfig.put(key, p.getProperty(key, ""));
        }
        initialized = true;
      } catch (Throwable e) {
        RVLogger.e(TAG, "LoadConfigFileEx", e);
      } finally {
        try {
          if (in != null) in.close();
        } catch (Throwable e) {
          RVLogger.e(TAG, "LoadConfigFileEx", e);
        }
      }
    }
  }
}
