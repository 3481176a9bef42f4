/*
 * Keeps the latest battery percentage by registering a receiver for battery-change broadcasts on
 * the given context. The receiver turns each level and scale into a percent and stores it, and
 * getBattery reads it back.
 */
package com.lorradex.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

/**
 * 电量监控
 */
@VersionInfo(value = {0, 1, 1037, 72})
public class BatteryMonitor {
  private static transient IpChange $ipChange;
  // 0 to 100 for normal readings; stays 0 until the first broadcast arrives, or for good if
  // registration failed.
  public int battery;

  public BatteryMonitor(Context pContext) {
    // Any failure is swallowed so that constructing the monitor never throws.
    try {
      registerBatteryReceiver(pContext);
    } catch (Throwable e) {
      //ignore
    }
  }

  private void registerBatteryReceiver(Context pContext) {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188794")){change.ipc$dispatch("188794",new Object[]{this,pContext});return;}
    BatteryReceiver mBatteryReceiver = new BatteryReceiver();
    IntentFilter mFilter1 = new IntentFilter("android.intent.action.BATTERY_CHANGED");
    // Battery changes are a sticky broadcast, so Android delivers the current value to this
    // receiver soon after registration.
    pContext.registerReceiver(mBatteryReceiver, mFilter1);
  }


  @VersionInfo(value = {0, 1, 1037, 167})
  public class BatteryReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;

    private BatteryReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      IpChange change = $ipChange;
      if(AndroidInstantRuntime.support(change,"188766")){change.ipc$dispatch("188766",new Object[]{this,context,intent});return;}
      try {
        if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
          //判断它是否是为电量变化的Broadcast Intent
          int level = intent.getIntExtra("level", 0); //获得当前电量
          // If both extras are missing, they default to level 0 and scale 100, which gives 0.
          int scale = intent.getIntExtra("scale", 100); //获得手机总电量
          // Float math keeps the fraction before truncating: level 45 with scale 50 gives 90. A
          // scale of 0 makes the result non-finite, which the int cast turns into
          // Integer.MAX_VALUE, or into 0 when level is also 0.
          setBattery(BatteryMonitor.this, (int) (level * 100f / scale));
        }
      } catch (Throwable e) {
        //ignore
      }
    }
  }


  public int getBattery() {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188803")){return (Integer)change.ipc$dispatch("188803",new Object[]{this});}
    return battery;
  }

  // Static write used by the inner receiver through BatteryMonitor.this; returns the stored value.
  public static int setBattery(BatteryMonitor monitor, int value) {
    return monitor.battery = value;
  }
}
