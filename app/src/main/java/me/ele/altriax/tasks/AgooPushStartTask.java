/*
 * Startup task whose onAgoo bridge callback initializes AgooPushManager with the context handed to
 * the superclass at construction.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.AgooBridge;
import me.ele.base.agoo.AgooPushManager;

public class AgooPushStartTask extends AggregationTracer implements AgooBridge {

  public AgooPushStartTask(@NonNull ApplicationContext context) {
    super(context);
  }


  @Override
  public void onAgoo() {
    AgooPushManager.init(context);
  }
}
