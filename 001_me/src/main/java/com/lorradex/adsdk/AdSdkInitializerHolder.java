/*
 * Lazily builds one shared SdkInitializer from a Bundle and, when AdConstants.enabled is set and
 * ConfigHub holds a dispatcher under "m", wraps it in a dispatch instance. getNewInstance returns
 * the dispatch instance if one exists, else the plain initializer; createInstance and apply both
 * route to it.
 */
package com.lorradex.adsdk;

import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.lorradex.bridge2.ATSKeep;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.init2.SdkInitializer;
import com.lorradex.proxy.AdSdkDispatcher;
import com.lorradex.proxy.InitializerCallback;
import com.lorradex.version.VersionInfo;

import java.util.function.Function;

/**
 * 广告初始化器的Holder和反射调用入口点
 */
@VersionInfo(codes = {0, 1, 0x205, 0x365})
@ATSKeep
public class AdSdkInitializerHolder implements InitializerCallback, Function {
  public volatile static SdkInitializer sdkInstance; // 实例反射调用

  public volatile static Object dispatchInstance; // 分流实例反射调用

  @Keep
  public static Object getNewInstance(Bundle params) {
    // Below API 24 nothing is created and both static fields stay null.
    if (Build.VERSION.SDK_INT < 24) {
      return null;
    }
    if (sdkInstance == null) {
      synchronized (AdSdkInitializerHolder.class) {
        // Double-checked locking on volatile fields; once an instance exists, later Bundles are
        // ignored.
        if (sdkInstance == null) {
          sdkInstance = new SdkInitializer(params);

          if (AdConstants.enabled) {
            // 借用外部dispatcher生成分流实例，并赋值给dispatchInstance
            AdSdkDispatcher ad = (AdSdkDispatcher) ConfigHub.get("m");
            // If no dispatcher is registered on the first call, it is never retried, since
            // sdkInstance is already non-null.
            if (ad != null) {
              dispatchInstance = ad.getDispatchAdSdkInitializer(params, sdkInstance);
            }
          }
        }
      }
    }
    if (dispatchInstance != null) {
      return dispatchInstance;
    }

    return sdkInstance;
  }

  @Override
  public Object createInstance(Bundle bundle) {
    return getNewInstance(bundle);
  }

  /** dispatchInstance是否已经赋值 */
  public static boolean hasDispatchInstance() {
    return dispatchInstance != null;
  }

  /** sdkInstance不为null且已完成初始化 */
  public static boolean isReady() {
    if (sdkInstance != null) {
      return sdkInstance.isInitialized();
    }
    return false;
  }

  // 参数0为1时，用参数1的Bundle创建实例
  @Override
  public Object apply(Object objects) {
    SparseArray<Object> map = (SparseArray<Object>) objects;
    // Key 0 must hold 1 and key 1 the Bundle; any other key 0 value returns null without creating
    // anything.
    if ((Integer) map.get(0) != 1) {
      return null;
    }
    return createInstance((Bundle) map.get(1));
  }
}
