/*
 * Hands out SharedPreferences objects and swaps in a cross-process wrapper instead of the platform
 * instance when four conditions hold: remote config is enabled, the app is not a dual app, the
 * core process is ready over the IPC channel, and a core provider process is known. Wrappers are
 * cached by name under the class lock. Inside the core process the wrapper is a
 * CoreSharedPreferences; in any other process it is an EdgeSharedPreferences. The first
 * replacement attempt runs init, which stores the context that getMultiProcessSharedPreferences
 * later uses. recoverPreferences re-registers channel listeners on the cached edge wrappers.
 */
package com.taobao.apreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class APreferencesManager {
  private static final String TAG = "APreferencesManager";
  private static final HashMap<String, SharedPreferences> sSharedPrefsCache;
  private static Context sContext;
  private static AtomicBoolean isInited;
  private static Set<String> blackBiz;

  static {
    sSharedPrefsCache = new HashMap<>();
    isInited = new AtomicBoolean(false);
    // Names in this set are always returned unwrapped, and init is not run for them.
    blackBiz = new HashSet<String>() {{
      add("taobao_speed");
      add("taobao_speed_other_process");
      add("apreferences_orange_sp");
      add("ali_speed");
      add("ali_speed_other_process");
    }};
  }

  private APreferencesManager() {
  }

  public static SharedPreferences getSharedPreferences(@NonNull Context context, String name, int mode) {
    // The platform instance is fetched first so it can back a new wrapper, and it is returned
    // unchanged when no wrapper applies.
    SharedPreferences oldSP = context.getSharedPreferences(name, mode);
    SharedPreferences replaceSP = replaceSharePreferences(context, name, oldSP);
    if( replaceSP != null) {
      return replaceSP;
    }
    return oldSP;
  }

  public static SharedPreferences replaceSharePreferences(@NonNull Context context, @NonNull String name, @NonNull SharedPreferences sp) {
    if( TextUtils.isEmpty(name) || context == null || blackBiz.contains(name)) {
      return sp;
    }
    init(context);
    if ( !RemoteConfig.getInstance().isEnable() || Utils.isDualApp(context.getFilesDir().getAbsolutePath()) ) {
      ALog.e(TAG, "APreferences closed.");
      return sp;
    }
    // The unwrapped instance returned here is not cached, so a later call can still get a wrapper
    // once the core process is ready.
    if(!PrefsIPCChannel.getInstance().isCoreProcessReady() || TextUtils.isEmpty(Utils.getCoreProviderProcess(context))) {
      return sp;
    }

    synchronized (APreferencesManager.class) {
      // The first caller's sp is kept, so later calls with the same name get the cached wrapper
      // whatever mode or instance they pass.
      SharedPreferences result = sSharedPrefsCache.get(name);
      if( result == null ) {
        if(Utils.isCoreProcess(context)) {
          result = new CoreSharedPreferences(context, name, sp);
        } else{
          result = new EdgeSharedPreferences(context, name, sp);
        }
        sSharedPrefsCache.put(name, result);
      }
      return result;
    }
  }

  public static SharedPreferences getDefaultSharedPreferences(@NonNull Context context) {
    return getSharedPreferences(context, getDefaultSharedPreferencesName(context),
        getDefaultSharedPreferencesMode());
  }

  private static String getDefaultSharedPreferencesName(Context context) {
    return context.getPackageName() + "_preferences";
  }

  private static int getDefaultSharedPreferencesMode() {
    return Context.MODE_PRIVATE;
  }

  /**
   * Call only after init has run, because sContext is set only there.
   */
  static SharedPreferences getMultiProcessSharedPreferences(String name){
    return getSharedPreferences(sContext, name, Context.MODE_PRIVATE);
  }

  private static void init(Context context) {
    // compareAndSet ensures only the first caller stores the context and registers the channel,
    // even when calls run concurrently.
    if(isInited.compareAndSet(false, true)) {
      sContext = context;
      RemoteConfig.getInstance().init(context);
      if( RemoteConfig.getInstance().isEnable() && !Utils.isDualApp(context.getFilesDir().getAbsolutePath())) {
        PrefsIPCChannel.getInstance().register(context);
      }
    }
  }

  static void recoverPreferences() {
    synchronized (APreferencesManager.class) {
      for(Map.Entry<String,SharedPreferences> entry : sSharedPrefsCache.entrySet()){
        SharedPreferences sp = entry.getValue();
        if(sp instanceof EdgeSharedPreferences) {
          ((EdgeSharedPreferences) sp).registerChannelListener();
        }
      }
    }
  }

}
