/*
 * Decides from the start parameters whether the tools are turned on for an app launch. A debug
 * flag forces them on. Otherwise the remote switch must read true, and the launch must be either a
 * crawling-plugin scene or a DEBUG or TRIAL scene.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppInfoScene;

import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultRVToolsConfigImpl implements RVToolsConfig {

    private static final String TA_RVTOOLS_GLOBAL_SWITCH = "ta_rvtools_global_switch";

    /**
     * 是否持续开启，不再根据场景排查，打开该开关， {@link #isEnable(Bundle)} 永远返回 true
     */
    private AtomicBoolean debug = new AtomicBoolean(false);

    @Override
    public boolean isEnable(Bundle startParams) {
        if (debug.get()) {
            return true;
        }

        boolean innerCrawling = isInnerCrawlingAntPlugin(startParams);
        // Example: with the switch set to TRUE and a TRIAL scene, this check fails but the final
        // check returns true. With the switch off, only the debug flag can turn the tools on.
        if (isGlobalSwitchOn() && innerCrawling) {
            return true;
        }

        return isGlobalSwitchOn() && isDebugOrTrialVersion(startParams);

    }

    /**
     * 是否是爬虫冒烟场景
     */
    private boolean isInnerCrawlingAntPlugin(Bundle startParams) {
        return AppInfoScene.isInnerCrawlingAntPlugin(startParams);
    }

    /**
     * 是否是小程序debug包
     *
     * @see AppInfoScene#extractScene(Bundle)
     *
     * @return 如果是debug或者是trial版，返回true
     */
    private boolean isDebugOrTrialVersion(Bundle startParams) {
        AppInfoScene appInfoScene = AppInfoScene.extractScene(startParams);
        return (AppInfoScene.DEBUG == appInfoScene) || (AppInfoScene.TRIAL == appInfoScene);
    }

    /**
     * 动态开关
     */
    private boolean isGlobalSwitchOn() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // A missing config service gives false. The value is compared to true ignoring case, so
        // TRUE or True also turns the switch on.
        return configService != null && "true".equalsIgnoreCase(configService.getConfig(TA_RVTOOLS_GLOBAL_SWITCH, ""));
    }

}
