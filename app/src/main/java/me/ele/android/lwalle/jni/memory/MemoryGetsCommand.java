/*
 * Handles the get_values_from_memory command, which needs only sceneName and returns copies of
 * every non-empty key list in that scene through JniApi.resultWithData; logTag and name expose the
 * command's constants.
 */
package me.ele.android.lwalle.jni.memory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lwalle.jni.BaseApi;
import me.ele.android.lwalle.jni.JniApi;

public class MemoryGetsCommand extends BaseApi {

  private static transient IpChange $ipChange;

  public static final String TAG = "JMemoryGets";

  public static final String NAME = "get_values_from_memory";

  @Override
  public String[] call(String name, JSONObject data) {
    IpChange change = $ipChange;
    // Forwards to an installed IpChange hook for this method's id when the runtime supports one;
    // the other methods use the same guard.
    if (AndroidInstantRuntime.support(change, "145330")) {
      return (String[])change.ipc$dispatch("145330", new Object[]{this,name,data});
    }


    String scene = data.getString("sceneName");

    if (TextUtils.isEmpty(scene)) {
      return JniApi.resultWithMessage(false, "Parameter missing.");
    }

    // getConfigMap returns an empty map for an unknown scene or a disabled store, so success is
    // still reported; looking up an unknown scene also registers it as an empty map.
    return JniApi.resultWithData(true, MemoryStore.getInstance().getConfigMap(scene));
  }

  @Override
  public String logTag() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "145338")) {
      return (String)change.ipc$dispatch("145338", new Object[]{this});
    }


    return TAG;
  }

  @Override
  public String name() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "145340")) {
      return (String)change.ipc$dispatch("145340", new Object[]{this});
    }


    return NAME;
  }

}
