/*
 * Startup task that exposes BehaviorBridge entry points through a lazily created shared instance.
 * The synchronous entry points log a launch-time mark and call ELMWalle.get().initBehaviR(). The
 * async entry point submits BehaviorRInit work to DAGAsyncExecutors once at most.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.init.BehaviorRInit;
import me.ele.altriax.launcher.biz.bridge.callback.BehaviorBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.warlock.walle.ELMWalle;

public class BehaviorRTask extends AggregationTracer implements BehaviorBridge {
  /**
   * Static, so it is shared by every instance; the first initBehaviorRAsync call flips it to true
   * and later calls skip the submit.
   */
  private static final AtomicBoolean started = new AtomicBoolean();
  private static BehaviorRTask instance;

  public  static  BehaviorRTask getInstance(@NonNull ApplicationContext context){
    if(instance == null){
      instance = new BehaviorRTask(context);
    }

    return instance ;
  }

  /**
   * If the application is not an ApplicationContext, the cast exception is swallowed and the
   * current instance, possibly still null, is returned.
   */
  public  static  BehaviorRTask getInstance(@NonNull Application application){
    try {
      if(instance == null){
        instance = new BehaviorRTask((ApplicationContext) application);
      }
    }catch (Exception e){}
    return instance ;
  }
  private BehaviorRTask(@NonNull ApplicationContext context) {
    super(context);
  }

  @Override
  public void initBehaviorR() {
    AltriaXLaunchTime.v("initBehaviorR");
    ELMWalle.get().initBehaviR();
  }

  @Override
  public void initBehaviorRAsync() {
    // compareAndSet lets exactly one caller win even when several threads race, so the timed task
    // is queued just once.
    if (started.compareAndSet(false, true)) {
          AltriaXLaunchTime.v("initBehaviorRAsync <<<");
          DAGAsyncExecutors.execute(new TimedLaunchTask("BehaviorRMonitorX", true) {
            @Override
            public void doWork() {
              BehaviorRInit.getInstance(context).doTask();
            }
          });

      }

  }
  /**
   * Both this and initBehaviorRLater delegate to the unguarded initBehaviorR, so calling both runs
   * that initialization twice.
   */
  @Override
  public void initBehaviorRNow() {
      initBehaviorR();
    }

  @Override
  public void initBehaviorRLater() {
    initBehaviorR();
  }
}
