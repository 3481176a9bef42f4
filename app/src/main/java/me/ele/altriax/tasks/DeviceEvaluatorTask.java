/*
 * Startup task that, on its onHardware callback, starts AliHardwareInitializer at most once per
 * process and forwards each device level change to Device for storage. Instances come from
 * getInstance or the public constructor, but a static flag shared by all of them decides whether
 * initialization has already run.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.AliHardwareInitializer;
import com.taobao.android.launcher.device.Device;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.AliHardwareBridge;
import me.ele.base.looper.LooperHandler;

public class DeviceEvaluatorTask extends AggregationTracer  implements AliHardwareBridge {
  private static final AtomicBoolean started = new AtomicBoolean(false);
  private static DeviceEvaluatorTask instance;

  public  static  DeviceEvaluatorTask getInstance(@NonNull ApplicationContext context){
    if(instance == null){
      instance = new DeviceEvaluatorTask(context);
    }

    return instance ;
  }

  /**
   * Casts the Application to ApplicationContext; a failed cast is silently ignored and the
   * existing instance, possibly null, is returned.
   */
  public  static  DeviceEvaluatorTask getInstance(@NonNull Application application){
    try {
      if(instance == null){
        instance = new DeviceEvaluatorTask((ApplicationContext) application);
    }
  }catch (Exception e){}
    return instance ;
}

  public DeviceEvaluatorTask(@NonNull ApplicationContext context) { super(context); }

  @Override
  public void onHardware() {
    if (started.compareAndSet(false, true)) {
      // The initializer is given the inherited context, LooperHandler's handler and the listener,
      // all before start() is called.
      AliHardwareInitializer initializer = new AliHardwareInitializer()
          .setAppContext(context)
          .setHandler(LooperHandler.getHandler())
          .setLevelChangedListener(new AliHardwareInitializer.HardwareListener() {
            @Override
            public void onDeviceLevelChanged(int i, float v) {
              // Passes the reported level and score through unchanged to
              // Device.writeDeviceLevelAndScore.
              Device.writeDeviceLevelAndScore(i, v);
            }
          });
      initializer.start();
    }

  }
}
