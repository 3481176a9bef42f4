/*
 * Startup task whose onPush callback, required by AppPushBridge, passes the inherited application
 * context to PushInitializer.init; it keeps no state of its own.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.AppPushBridge;
import me.ele.base.agoo.PushInitializer;

public class AgooBindTask extends AggregationTracer implements AppPushBridge {

  public AgooBindTask(@NonNull ApplicationContext context) {
    super(context);
  }

  @Override
  public void onPush() {
    PushInitializer.init(context);
  }
}
