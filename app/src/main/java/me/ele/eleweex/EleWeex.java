/*
 * Registers six WindVane JS bridge plugin classes under fixed names when the application starts,
 * and holds two constants shared with the navigator plugin: the result-intent extra key and the
 * default request code it adds to routed URLs. init does not read the Application itself; it
 * passes it only to the dispatch path before running the registration step.
 */
package me.ele.eleweex;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eleweex.js.WVLocationPlugin;
import me.ele.eleweex.js.WVNavigatorPlugin;
import me.ele.eleweex.js.WVTrackPlugin;
import me.ele.eleweex.js.WVUserPlugin;
import me.ele.eleweex.js.http.WVEventPlugin;
import me.ele.eleweex.js.http.WVPizzaPlugin;
import me.ele.webcontainer.WindVaneHelper;

public class EleWeex {

  /**
   * When AndroidInstantRuntime.support reports a handler for a method's id, that method forwards
   * its arguments to this field and returns without running its own body.
   */
  private static transient IpChange $ipChange;

  public static final String KEY_DATA = "data";
  public static final int ACTIVITY_REQUEST_CODE = 803;

  public static void init(Application application) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180880")) {
      ipChange.ipc$dispatch("180880",new Object[]{application});
      return;
    }
    registerModulesAndComponents();
  }

  private static void registerModulesAndComponents() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180886")) {
      ipChange.ipc$dispatch("180886",new Object[0]);
      return;
    }
    // Registrations run in this order. An exception from any one of them skips the remaining
    // registrations and is swallowed, so init still returns normally.
    try {
      WindVaneHelper.registerPlugin("WVLocationPlugin", WVLocationPlugin.class);
      WindVaneHelper.registerPlugin("WVUserPlugin", WVUserPlugin.class);
      WindVaneHelper.registerPlugin("WVPizzaPlugin", WVPizzaPlugin.class);
      WindVaneHelper.registerPlugin("WVNavigatorPlugin", WVNavigatorPlugin.class);
      WindVaneHelper.registerPlugin("WVTrackPlugin", WVTrackPlugin.class);
      WindVaneHelper.registerPlugin("WVEventPlugin", WVEventPlugin.class);
    } catch (Exception e) {
    }
  }
}
