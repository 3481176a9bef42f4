/*
 * Sets up performance monitoring once per process. The first call sets logger debug mode,
 * registers blocked and allowed page names, builds a map of device and app details and hands it
 * with the application to OtherAppApmInitiator. A shared AtomicBoolean makes every later call a
 * no-op.
 */
package me.ele.apm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alispeed.AliSpeedLauncher;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.application.ui.Launcher.ApmStartupHelper;
import me.ele.application.ui.splash.SplashActivity;
import me.ele.base.ChannelUtils;
import me.ele.base.utils.AppUtils2;

public class ApmInitializer {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * One-shot guard shared by all callers; it starts false and is set true by the first call that
     * reaches the setup branch.
     */
    private static AtomicBoolean started;

    static {
        ReportUtil.addClassCallTime(-707045042);
        started = new AtomicBoolean(false);
    }

    public static void initialize(@NonNull Application application, @Nullable List<String> whitelist, @Nullable List<String> blackList, boolean isDebug) {
        IpChange ipChange = $ipChange;
        // When support reports a handler for this id, the boxed arguments go to it and the setup
        // below is skipped, leaving started unchanged.
        if (AndroidInstantRuntime.support(ipChange, "108582")) {
            ipChange.ipc$dispatch("108582", new Object[]{application, whitelist, blackList, Boolean.valueOf(isDebug)});
        } else if (started.compareAndSet(false, true)) {
            if (isDebug) {
                Logger.setDebug(true);
            } else {
                Logger.setDebug(false);
            }
            TBAPMConstants.needTBExecutor = false;
            HashMap<String, Object> configMap = new HashMap<>();
            configMap.put("deviceId", AppUtils2.getUtdid(application));
            configMap.put("onlineAppKey", AppUtils2.getAppKey());
            configMap.put("appVersion", AppUtils2.getVersionName(application));
            configMap.put("process", "me.ele");
            configMap.put("ttid", AppUtils2.getUserAgent());
            configMap.put("channel", ChannelUtils.getChannel(application));
            configMap.put("speedFlag", AliSpeedLauncher.getSpeedDesc(application.getApplicationContext()));
            // Stored as the string "true", not a Boolean, like the other config values.
            configMap.put("lazyInitAPMSecondPart", "true");
            // Null lists are skipped, and blocked pages are registered before allowed ones.
            if (blackList != null) {
                for (String black : blackList) {
                    PageList.addBlackPage(black);
                }
            }
            if (whitelist != null) {
                for (String white : whitelist) {
                    PageList.addWhitePage(white);
                }
            }
            // These steps run before OtherAppApmInitiator.init, which receives the finished config
            // map last.
            AppEnvironment.getInstance().setBizKey(SplashActivity.class.getName());
            ApmStartupHelper.init();
            new OtherAppApmInitiator().init(application, configMap);
        }
    }
}
