/*
 * Handles the remove_value_from_memory command, which requires sceneName and passes sceneName and
 * key to MemoryStore.hasConfig; that method deletes the key, or the whole scene when key is empty,
 * and returns false only when the memory switch is off.
 */
package me.ele.android.lwalle.jni.memory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lwalle.jni.BaseApi;
import me.ele.android.lwalle.jni.JniApi;

public class MemoryRemoveCommand extends BaseApi {

  private static transient IpChange $ipChange;

  public static final String TAG = "JMemoryRemove";

  public static final String NAME = "remove_value_from_memory";

  @Override
  public String[] call(String name, JSONObject data) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "145329")) {
      return (String[])change.ipc$dispatch("145329", new Object[]{this,name,data});
    }


    String scene = data.getString("sceneName");
    String key = data.getString("key");

    // Only the scene is checked here; an empty or missing key is let through, and the store then
    // drops the entire scene.
    if (TextUtils.isEmpty(scene)) {
      return JniApi.resultWithMessage(false, "Parameter missing.");
    }

    boolean result = MemoryStore.getInstance().hasConfig(scene, key);

    // Success is returned even when the key or scene did not exist.
    return JniApi.resultWithMessage(result, result ? "Success" : "Fail");
  }

  @Override
  public String logTag() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "145341")) {
      return (String)change.ipc$dispatch("145341", new Object[]{this});
    }


    return TAG;
  }

  @Override
  public String name() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "145351")) {
      return (String)change.ipc$dispatch("145351", new Object[]{this});
    }


    return NAME;
  }

}
