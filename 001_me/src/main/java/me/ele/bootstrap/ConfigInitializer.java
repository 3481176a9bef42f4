/*
 * Copies the build flags and the debug switch into static fields on AppState, ServiceSettings,
 * LogHelper and ChannelUtils, so code that reads those fields later sees one shared setup.
 */
package me.ele.bootstrap;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.base.AppState;
import me.ele.base.utils.ChannelUtils;
import me.ele.base.utils.LogHelper;
import me.ele.flags.BuildFlags;
import me.ele.service.ServiceSettings;

public class ConfigInitializer {

  public static void initConfig(@NonNull Application application, boolean isDebug) {
    String appName = BuildFlags.getBuildType();
    String buildId = BuildFlags.getMtlBuildId();
    boolean isPreInstall = BuildFlags.isPreInstall();
    AppState.isDebugMode = isDebug;
    AppState.appKey = appName;
    // The channel set below reuses this value, so debug builds get "dev" and other builds get
    // "production" in both places.
    AppState.accessToken = isDebug ? "dev" : "production";
    AppState.sessionId = buildId;
    ServiceSettings.strictMode = isDebug;
    ServiceSettings.appName = appName;
    ServiceSettings.channel = AppState.accessToken;
    LogHelper.enabled = isDebug;
    ChannelUtils.preInstalled = isPreInstall;
  }
}
