/*
 * Reports whether a mode is enabled through an AddressStatus service, and keeps a shared static
 * flag telling whether a settings broadcast has arrived. registerVersionReceiver installs a single
 * receiver for the "me.ele.application.setting" action, and matching intents set versionChanged to
 * true so other code can check or reset it.
 */
package me.ele.homepage.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.homepage.log.HomeLog;
import me.ele.service.address.AddressStatus;

public class AbTestSwitches {

  public static volatile AtomicBoolean versionChanged = new AtomicBoolean(false);

  private static BroadcastReceiver versionReceiver = null;

  /**
   * check if elder version is enabled
   */
  public static boolean isElder2() {
    AddressStatus elderModeStatus = BaseApplication.getInstance(AddressStatus.class);
    // A missing AddressStatus instance is treated as disabled rather than failing.
    boolean isElder = elderModeStatus != null && elderModeStatus.isEnabled();
    HomeLog.logInfo("ElderVersionHelper", "isElder() called, isElder=" + isElder, false);
    return isElder;
  }

  /**
   * register version receiver
   */
  public static void registerVersionReceiver(Context context) {
    // Repeated calls after the first do nothing, which avoids stacking duplicate receivers.
    if (versionReceiver == null) {
      versionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context1, Intent intent) {
          // Intents without extras are ignored and leave the flag unchanged.
          if (intent.getExtras() != null) {
            versionChanged.set(true);
            HomeLog.logInfo("ElderVersionHelper", "versionChanged", false);
          }
        }
      };
      // Only local in-process broadcasts reach this receiver, not system-wide ones.
      LocalBroadcastManager.getInstance(context).registerReceiver(versionReceiver,
          new IntentFilter("me.ele.application.setting"));
    }
  }
}
