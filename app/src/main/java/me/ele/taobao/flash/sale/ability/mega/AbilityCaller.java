/*
 * Wraps a shared AbilityHubAdapter so callers can run an ability by business and action name,
 * either asynchronously with results sent to the caller's listener, or synchronously with the
 * ExecuteResult returned. Each call builds its own AbilityEnv using the same two labels as the
 * hub's env, holds the caller's Context through a WeakReference, and passes it in a new
 * AbilityContext.
 */
package me.ele.taobao.flash.sale.ability.mega;

import android.content.Context;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AbilityCaller {
  private static transient IpChange $ipChange;

  /** 全局单例Hub适配器 */
  public static final AbilityHubAdapter hubAdapter =
      new AbilityHubAdapter(new AbilityEnv("Megability", "ELM"));

  private static void onResult(ExecuteResult result) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141940")) {
      change.ipc$dispatch("141940", new Object[] {result});
    }
  }

  public static void callAsync(
      String bizName,
      String actionName,
      Map<String, Object> data,
      Context context,
      IOnCallbackListener listener) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141924")) {
      change.ipc$dispatch("141924", new Object[] {bizName, actionName, data, context, listener});
      return;
    }
    AbilityEnv env = new AbilityEnv("Megability", "ELM");
    // Through the WeakReference the env does not keep the Context alive; if the Context has
    // already been collected, the ability gets a cleared reference.
    env.setContextRef(new WeakReference(context));
    AbilityContext abilityContext = new AbilityContext(env);
    hubAdapter.asyncCall(bizName, actionName, abilityContext, data, listener);
  }

  public static ExecuteResult callSync(
      String bizName, String actionName, Map<String, Object> data, Context context) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141952")) {
      return (ExecuteResult)
          change.ipc$dispatch("141952", new Object[] {bizName, actionName, data, context});
    }
    AbilityEnv env = new AbilityEnv("Megability", "ELM");
    env.setContextRef(new WeakReference(context));
    AbilityContext abilityContext = new AbilityContext(env);
    // The return value comes from the hub's syncCall; the listener passed here only forwards any
    // callback result to onResult.
    return hubAdapter.syncCall(
        bizName,
        actionName,
        abilityContext,
        data,
        new IOnCallbackListener() {
          @Override
          public void onCallback(ExecuteResult result) {
            AbilityCaller.onResult(result);
          }
        });
  }
}
