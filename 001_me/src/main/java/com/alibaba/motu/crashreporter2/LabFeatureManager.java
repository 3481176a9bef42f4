/*
 * Applies optional crash-handling tweaks read from the configuration. The constructor may register
 * a finalize-related ignore rule with the catcher manager, and enable()/disable() stop or restart
 * JIT compilation on API levels below 21. Both JIT toggles read the same key, which defaults to
 * true, so a missing key counts as on.
 */
package com.alibaba.motu.crashreporter2;

import android.content.Context;
import android.os.Build;

import com.alibaba.motu.crashreporter.Configuration;
import com.alibaba.motu.crashreporter.ignores.FakeFinallzeExceptionIgnore;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LabFeatureManager {
  private static transient /* synthetic */ IpChange $ipChange;

  Context mContext;
  Configuration mConfiguration;
  CatcherManager mCatcherManager;

  LabFeatureManager(Context context, Configuration config, CatcherManager catcherManager) {
    this.mContext = context;
    this.mConfiguration = config;
    this.mCatcherManager = catcherManager;
    // The default is true, so the ignore is added unless the key is explicitly false. It is
    // registered here, before enable() runs, and disable() never removes it.
    if (this.mConfiguration.getBoolean("Configuration.enableFinalizeFake", true)) {
      this.mCatcherManager.addUncaughtExceptionIgnore(new FakeFinallzeExceptionIgnore());
    }
  }

  void enable() {
    // When a patch is installed for this method id, the call is forwarded with this as its only
    // argument and the body below is skipped.
    if (AndroidInstantRuntime.support($ipChange, "84504")) {
      $ipChange.ipc$dispatch("84504", new Object[]{this});
      return;
    }
    if (this.mConfiguration.getBoolean("Configuration.disableJitCompilation", true)) {
      if (Build.VERSION.SDK_INT < 21) {
        Utils.VMRuntimeUtils.disableJitCompilation();
      }
    }
  }

  void disable() {
    if (AndroidInstantRuntime.support($ipChange, "84499")) {
      $ipChange.ipc$dispatch("84499", new Object[]{this});
      return;
    }
    if (this.mConfiguration.getBoolean("Configuration.disableJitCompilation", true)) {
      // This reverses enable() by restarting JIT under the same flag and version check, so the two
      // calls stay symmetric.
      if (Build.VERSION.SDK_INT < 21) {
        Utils.VMRuntimeUtils.startJitCompilation();
      }
    }
  }
}
