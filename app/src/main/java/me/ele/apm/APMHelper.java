/*
 * Starts the APM monitoring library once per process. initApm builds a parameter map from device,
 * app, channel and launch-speed values, and registers the caller's black and white page lists. It
 * then points ApmContext at the splash activity, runs the launcher hook init6 and hands the map to
 * OtherAppApmInitiator. Afterwards, pages from LauncherConfigManager's new page list are added as
 * shadow pages with the shadow algorithm on. AltriaXTrace sections wrap each step, so its cost
 * shows in launch traces.
 */
package me.ele.apm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.alispeed.AliSpeedLauncher;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launch.LaunchSkipConfig;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.application.ui.splash.SplashActivity;
import me.ele.base.ChannelInfo;
import me.ele.base.utils.AppUtils2;
import me.ele.flags.LauncherConfigManager;

public class APMHelper {
    /**
     * Guards initApm so its body runs at most once per process.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void initApm(@NonNull Application application, @Nullable List<String> whiteList,
                               @Nullable List<String> blackList, boolean isDebug) {
        // The flag is set before any work is done. The first caller wins, concurrent or later
        // callers return at once, and an exception further down does not allow a retry.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        if (isDebug) {
            Logger.setDebug(true);
        } else {
            Logger.setDebug(false);
        }
        AltriaXTrace.beginSection("APMHelper#createParamsMap");
        TBAPMConstants.needTBExecutor = false;
        HashMap<String, Object> params = new HashMap<>();
        AltriaXTrace.beginSection("AppUtil#getUtdid");
        params.put("deviceId", AppUtils2.getUtdid(application));
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("AppUtil#getAppKey");
        String routeName = LaunchSkipConfig.getInstance().routeName;
        // A null or empty route name falls back to the app key; otherwise the route name is
        // reported as the online app key.
        params.put("onlineAppKey", TextUtils.isEmpty(routeName) ? AppUtils2.getAppKey() : routeName);
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("AppUtil#getVersionName");
        params.put("appVersion", AppUtils2.getVersionName(application));
        AltriaXTrace.endSection();

        params.put("process", "me.ele");

        AltriaXTrace.beginSection("AppUtil#getTTID");
        params.put("ttid", AppUtils2.getUserAgent());
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("AppChannel#get");
        params.put("channel", ChannelInfo.getChannel(application));
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("AliSpeedLauncher#getSpeedDesc");
        params.put("speedFlag", AliSpeedLauncher.getSpeedDesc(application.getApplicationContext()));
        AltriaXTrace.endSection();

        params.put("lazyInitAPMSecondPart", "true");
        // Null lists are skipped. Each entry is registered with PageList before the initiator
        // runs, so both lists are in place when it starts.
        if (blackList != null) {
            for (String page : blackList) {
                PageList.addBlackPage(page);
            }
        }
        if (whiteList != null) {
            for (String page : whiteList) {
                PageList.addWhitePage(page);
            }
        }
        AltriaXTrace.endSection();
        // The channel is set to the splash activity's class name before the initiator receives the
        // parameters.
        ApmContext.getInstance().setChannel(SplashActivity.class.getName());
        AltriaXTrace.beginSection("APMHelper#onPrepareInitApm");
        me.ele.application.ui.Launcher.APMHelper.init6();
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("OtherAppApmInitiator#init");
        new OtherAppApmInitiator().init(application, params);
        AltriaXTrace.endSection();

        // Shadow pages are added only after the initiator has run. The needShadowAlgorithm flag is
        // set only when the list holds at least one page, and an empty list leaves the flag as it
        // was.
        if (LauncherConfigManager.getNewApmPageList().size() > 0) {
            DynamicConstants.needShadowAlgorithm = true;
            for (String page : LauncherConfigManager.getNewApmPageList()) {
                AltriaXLaunchTime.v("use new apm page: " + page);
                PageList.addShadowPage(page, true);
            }
        }
    }
}
