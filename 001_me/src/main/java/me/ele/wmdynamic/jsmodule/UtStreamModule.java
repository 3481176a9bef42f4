/*
 * Lets script code in a Weex instance add and remove tracker listeners by passing each call,
 * unchanged, to one of two objects fetched from the TrackerRegistry singleton when the module is
 * built. A config flag, read on every call, picks which object gets it, and the call does nothing
 * if that object is null.
 */
package me.ele.wmdynamic.jsmodule;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.wmdynamic.engine.CepConfig;
import me.ele.wmdynamic.engine.TrackerListenerDispatcher;
import me.ele.wmdynamic.engine.TrackerRegistry;
import me.ele.wmdynamic.tracking.DataProvider;

/**
 * UTStream数据模块
 */

public class UtStreamModule extends MUSModule {

  public static final String TAG = "utstream";

  private TrackerListenerDispatcher mDataProvider;
  private final DataProvider mMusDataProvider;

  public UtStreamModule(String s, MUSDKInstance instance) {
    super(s, instance);
    // Both providers are captured once here, so later changes in the registry do not reach this
    // module.
    mDataProvider = TrackerRegistry.getInstance().getTrackerListener();
    mMusDataProvider = TrackerRegistry.getInstance().getLTrackerListener();
  }

  @MUSMethod(uiThread = false)
  public void addListener(JSONObject param, MUSCallback callback) {
    // removeListener checks the same flag, so an add and a remove reach the same provider only
    // while the flag keeps its value.
    if (CepConfig.isUniUtListenerEnabled()) {
      if (null != mMusDataProvider) {
        mMusDataProvider.addListener(param, callback);
      }
    } else {
      if (null != mDataProvider) {
        mDataProvider.addListener(param, callback);
      }
    }
  }

  @MUSMethod(uiThread = false)
  public void removeListener(JSONObject param, MUSCallback callback) {
    if (CepConfig.isUniUtListenerEnabled()) {
      if (null != mMusDataProvider) {
        mMusDataProvider.removeListener(param, callback);
      }
    } else {
      if (null != mDataProvider) {
        mDataProvider.removeListener(param, callback);
      }
    }
  }
}
