/*
 * Handles the get_value_from_memory command by reading sceneName and key from the request JSON,
 * rejecting the call when either is null or empty, and otherwise returning the list stored under
 * that key in the MemoryStore singleton through JniApi.resultWithData.
 */
package me.ele.android.lwalle.jni.memory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lwalle.jni.BaseApi;
import me.ele.android.lwalle.jni.JniApi;

public class MemoryGetCommand extends BaseApi {

  private static transient IpChange $ipChange;

  public static final String TAG = "JMemoryGet";

  public static final String NAME = "get_value_from_memory";

  @Override
  public String[] call(String name, JSONObject data) {
    IpChange change = $ipChange;
    // If the runtime supports a hook for this method's id, the call is forwarded through IpChange
    // and the body below is skipped; every method here starts this way.
    if (AndroidInstantRuntime.support(change, "145326")) {
      return (String[])change.ipc$dispatch("145326", new Object[]{this,name,data});
    }


    String scene = data.getString("sceneName");
    String key = data.getString("key");

    if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(key)) {
      return JniApi.resultWithMessage(false, "Parameter missing.");
    }

    // Success is reported even for an absent key or a disabled store, since getConfigValues then
    // returns an empty list rather than null.
    return JniApi.resultWithData(true, MemoryStore.getInstance().getConfigValues(scene, key));
  }

  @Override
  public String logTag() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "145339")) {
      return (String)change.ipc$dispatch("145339", new Object[]{this});
    }


    return TAG;
  }

  @Override
  public String name() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "145344")) {
      return (String)change.ipc$dispatch("145344", new Object[]{this});
    }


    return NAME;
  }
}
