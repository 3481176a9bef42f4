/*
 * Loads a module's initializer class by name, creates it through its no-argument constructor, and
 * calls its declared init method through PrivacyApi.invoke. One overload passes an Application
 * plus a HashMap of extra parameters, and the other passes a single Context. Any Exception raised
 * while loading, constructing or invoking is caught and logged with the class name, so callers get
 * no failure signal.
 */
package me.ele.altriax.launcher.biz;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

import p.r.o.x.y.PrivacyApi;

public class ModuleInitInvoker {
  private static final String TAG = "MethodInvoker";
  private static final String INIT_METHOD = "init";

  public static void invokeInit(String initClazz, Application application, HashMap extraParams) {
    try {
      Class clazz = Class.forName(initClazz);
      Object instance = clazz.newInstance();
      // getDeclaredMethod sees only methods declared on the class itself, not inherited ones, and
      // the parameter types must match exactly, so an init taking a Map instead of a HashMap would
      // not be found.
      Method method = instance.getClass().getDeclaredMethod(INIT_METHOD, Application.class, HashMap.class);
      // Lets a private or package-private init be called.
      method.setAccessible(true);
      PrivacyApi.invoke(method, instance, application, extraParams);
    } catch (Exception e) {
      Log.e(TAG, "failed to invoke: " + initClazz, e);
    }
  }

  public static void invokeInit(String initClazz, Context application) {
    try {
      Class clazz = Class.forName(initClazz);
      Object instance = clazz.newInstance();
      // The declared parameter must be exactly Context, so an init(Application) does not match
      // even when an Application is passed.
      Method method = instance.getClass().getDeclaredMethod(INIT_METHOD, Context.class);
      method.setAccessible(true);
      PrivacyApi.invoke(method, instance, application);
    } catch (Exception e) {
      Log.e(TAG, "failed to invoke: " + initClazz, e);
    }
  }

  public static void ensureNotEmpty(String arg) {
    // the result of the check is not used
    TextUtils.isEmpty(arg);
  }
}
