/*
 * Handles the put_value_to_memory command by reading sceneName, key, value and append from the
 * request JSON, requiring scene and key, and passing them to MemoryStore.setConfig, whose boolean
 * becomes a Success or Fail message.
 */
package me.ele.android.lwalle.jni.memory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lwalle.jni.BaseApi;
import me.ele.android.lwalle.jni.JniApi;

public class MemoryPutCommand extends BaseApi {

  private static transient IpChange $ipChange;

  public static final String TAG = "JMemoryPut";

  public static final String NAME = "put_value_to_memory";

  @Override
  public String[] call(String name, JSONObject data) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "145332")) {
      return (String[])change.ipc$dispatch("145332", new Object[]{this,name,data});
    }


    String scene = data.getString("sceneName");
    String key = data.getString("key");
    // value may be null or empty; setConfig then stores nothing, and without append the key is
    // removed.
    String value = data.getString("value");
    // A missing append field reads as false, so by default the value replaces whatever the key
    // held.
    boolean append = data.getBooleanValue("append");

    if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(key)) {
      return JniApi.resultWithMessage(false, "Parameter missing.");
    }

    boolean result = MemoryStore.getInstance().setConfig(scene, key, value, append);

    // Fail covers the disabled memory switch, a CountLimit that refuses the call, and a value
    // whose length exceeds the scene's character cap.
    return JniApi.resultWithMessage(result, result ? "Success" : "Fail");
  }

  @Override
  public String logTag() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "145348")) {
      return (String)change.ipc$dispatch("145348", new Object[]{this});
    }


    return TAG;
  }

  @Override
  public String name() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "145355")) {
      return (String)change.ipc$dispatch("145355", new Object[]{this});
    }


    return NAME;
  }

}
