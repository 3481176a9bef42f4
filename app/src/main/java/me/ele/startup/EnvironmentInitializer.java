/*
 * Copies build flags and the debug switch into the static fields of AppConfig3, ServiceConfig,
 * AppLogger and PreInstallUtils, then logs the release-tool flag. Code that reads those fields
 * sees these values only after init has run.
 */
package me.ele.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.base.AppConfig3;
import me.ele.base.utils.AppLogger;
import me.ele.base.utils.PreInstallUtils;
import me.ele.device.BuildFlags;
import me.ele.base.log.Logger2;
import me.ele.service.ServiceConfig;

public class EnvironmentInitializer {

    public static void init(@NonNull Application application, boolean isDebug) {
        String buildType = BuildFlags.getBuildType();
        String buildId = BuildFlags.getMtlBuildId();
        boolean isPreInstall = BuildFlags.isPreInstall();
        boolean releaseTool = BuildFlags.isReleaseDebugTool();
        AppConfig3.debug = isDebug;
        AppConfig3.releaseDebugTool = releaseTool;
        AppConfig3.buildType = buildType;
        // The environment comes only from isDebug: true gives "dev" and false gives "production".
        // ServiceConfig reuses the same string below.
        AppConfig3.environment = isDebug ? "dev" : "production";
        AppConfig3.mtlBuildId = buildId;
        ServiceConfig.debug = isDebug;
        ServiceConfig.buildType = buildType;
        ServiceConfig.environment = AppConfig3.environment;
        AppLogger.enabled = isDebug;
        PreInstallUtils.preInstallFlag = isPreInstall;
        Logger2.error("DEBUG_RELEASE", "EnvTask.run BaseBuildConfig.RELEASE_TOOL="
                + releaseTool);
    }
}
