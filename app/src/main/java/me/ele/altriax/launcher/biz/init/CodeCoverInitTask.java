/*
 * Startup task that calls onCover on the CodeCoverBridge kept in LauncherBridges, guarding against
 * an unset bridge. The base class times the run and logs it.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.CodeCoverBridge;

public class CodeCoverInitTask extends InitTask<CodeCoverBridge> {

  public CodeCoverInitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap extraParams) {
    CodeCoverBridge instance = getBridge(application);
    if (null != instance) {
      instance.onCover();
    }
  }

  @Nullable
  @Override
  public CodeCoverBridge createDelegate(@NonNull Application application) {
    // Returns the bridge instead of the base class's null, so a caller asking for the delegate
    // gets the same object runInit uses, or null.
    return getBridge(application);
  }

  @Nullable
  public CodeCoverBridge getBridge(@NonNull Application application) {
    return LauncherBridges.codeCoverBridge;
  }

  @Override
  public String getName() {
    return "InitCodeCover";
  }
}
