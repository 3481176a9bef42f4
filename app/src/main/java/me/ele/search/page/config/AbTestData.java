/*
 * Captures the elemAbTest object from a JSON payload once and notifies the registered listeners.
 * init is one-shot: the first call stores the raw JSON, extracts elemAbTest and calls every
 * listener added so far. Later calls return early, even after reset, because reset clears the
 * listeners and elemAbTest but not the initialized flag. A listener must therefore be added before
 * init to be notified. getBoolean reads from elemAbTest and defaults to false.
 */
package me.ele.search.page.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class AbTestData {
  private static transient /* synthetic */ IpChange $ipChange;
  public static final String ELEM_AB_TEST_KEY = "elemAbTest";
  private JSONObject elemAbTest;
  private JSONObject rawJson;
  private boolean initialized;
  /**
   * Kept in registration order without duplicates, and notified synchronously on the thread that
   * calls init.
   */
  private final List<Listener> listeners = new ArrayList<>();

  public void init(JSONObject json, Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "3099")) {
      ipChange.ipc$dispatch("3099", new Object[] {this, json, context});
      return;
    }

    if (this.initialized) {
      return;
    }

    this.initialized = true;
    this.rawJson = json;
    // null is the fallback when the key is absent, and getBoolean then returns false for every
    // key.
    this.elemAbTest = JSONUtils.getJSONObject(json, ELEM_AB_TEST_KEY, null);
    // Listeners run after both fields are set, so they can read getElemAbTest and getRawJson.
    notifyListeners();
  }

  public interface Listener {
    /**
     * 监听到abTest数据变化后回调
     */
    void onChanged(@NonNull AbTestData abTestData);
  }

  public JSONObject getElemAbTest() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "3089")) {
      return (JSONObject) ipChange.ipc$dispatch("3089", new Object[] {this});
    }
    return this.elemAbTest;
  }

  public JSONObject getRawJson() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "3097")) {
      return (JSONObject) ipChange.ipc$dispatch("3097", new Object[] {this});
    }
    return this.rawJson;
  }

  public void addListener(Listener listener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "3130")) {
      ipChange.ipc$dispatch("3130", new Object[] {this, listener});
      return;
    }

    if (listener == null) {
      return;
    }

    // contains uses equals, so a listener added twice is notified once.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public boolean getBoolean(String key) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "3113")) {
      return ((Boolean) ipChange.ipc$dispatch("3113", new Object[] {this, key})).booleanValue();
    }

    return JSONUtils.getBoolean(elemAbTest, key, false);
  }

  /**
   * rawJson is kept while elemAbTest becomes null, so getBoolean returns false afterwards.
   */
  public void reset() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "3082")) {
      ipChange.ipc$dispatch("3082", new Object[] {this});
    } else {
      listeners.clear();
      elemAbTest = null;
    }
  }

  private void notifyListeners() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "3126")) {
      ipChange.ipc$dispatch("3126", new Object[] {this});
      return;
    }
    for (Listener listener : listeners) {
      listener.onChanged(this);
    }
  }
}
