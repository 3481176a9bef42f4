/*
 * Startup task that runs CodeCoverReleaseInit's doTask when its onCover callback fires, at most
 * once per process. A lazily created static instance is offered through getInstance, and a static
 * flag, not the instance, guards the work.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.init.CodeCoverReleaseInit;
import me.ele.altriax.launcher.biz.bridge.callback.CodeCoverBridge;

public class ComponentPreloadTask extends AggregationTracer implements CodeCoverBridge {
  /**
   * Static, so the once-only guard holds across every instance, including ones made directly with
   * the public constructor.
   */
  private static final AtomicBoolean started = new AtomicBoolean(false);
  private static ComponentPreloadTask instance;

  public  static  ComponentPreloadTask getInstance(@NonNull ApplicationContext context){
    if(instance == null){
      instance = new ComponentPreloadTask(context);
    }

    return instance ;
  }

  /**
   * Casts the Application to ApplicationContext; if that throws, the exception is ignored and the
   * current instance is returned, which is null if none was created yet.
   */
  public  static  ComponentPreloadTask getInstance(@NonNull Application application){
    try {
      if(instance == null){
        instance = new ComponentPreloadTask((ApplicationContext) application);
    }
  }catch (Exception e){}
    return instance ;
}

  public ComponentPreloadTask(@NonNull ApplicationContext context) { super(context); }

  @Override
  public void onCover() {
    if (started.compareAndSet(false, true)) {
      CodeCoverReleaseInit.getInstance(context).doTask();
    }

  }
}
