/*
 * Bootstraps white-screen detection. init stores the Application in AppContext2 and subscribes to
 * the Orange namespace android_white_screen_detect. Each config callback for that namespace
 * reloads DetectConfig from the full namespace config. If native detection is sampled, it then
 * starts the WhiteScreenMonitor lifecycle listener. At each stage a status text is passed to
 * PageAvailabilityReporter.deliverResult with a null page name and group, so reports can show how
 * far startup got.
 */
package me.ele.whitescreendetector;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.whitescreendetector.app.AppContext2;
import me.ele.whitescreendetector.config.DetectConfig;
import me.ele.whitescreendetector.report.PageAvailabilityReporter;
import me.ele.whitescreendetector.util.Logger2;

public class WhiteScreenDetector {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1018282911);
    }

    private static final String TAG = WhiteScreenDetector.class.getSimpleName();

    private static final String CONFIG_NAME = "android_white_screen_detect";

    /**
     * init detector from outside
     * @param application
     */
    public void init(Application application) {
        // When $ipChange holds a replacement that supports this method id, the call is forwarded
        // to it and the body below is skipped; the same guard opens every method in this class.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62527")) {
            change.ipc$dispatch("62527", new Object[]{this, application});
            return;
        }

        PageAvailabilityReporter.getInstance().deliverResult(null, null, false, "初始化完成");

        AppContext2.getInstance().setApplication(application);

        registerConfigListener();
    }

    /**
     * register orange config listener
     */
    private void registerConfigListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62538")) {
            change.ipc$dispatch("62538", new Object[]{this});
            return;
        }

        // The lambda forwards every update to the static onConfigChanged; the true flag is passed
        // straight through to OrangeConfig's registerListener.
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_NAME},
                (namespace, keysAndValues) -> onConfigChanged(namespace, keysAndValues), true);
        PageAvailabilityReporter.getInstance().deliverResult(null, null, false, "Orange开关获取中");
    }

    /**
     * orange配置同步回调
     * @param namespace
     * @param keysAndValues
     */
    private static void onConfigChanged(String namespace, Map keysAndValues) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62544")) {
            change.ipc$dispatch("62544", new Object[]{namespace, keysAndValues});
            return;
        }

        // Callbacks for other namespaces are ignored. DetectConfig is rebuilt from the full config
        // read back from OrangeConfig, not from keysAndValues, which only feeds the fromCache log
        // line.
        if (CONFIG_NAME.equals(namespace)) {
            DetectConfig.init(OrangeConfig.getInstance().getConfigs(CONFIG_NAME));
            Logger2.error(TAG, "white screen monitor start fromCache: " + (String) keysAndValues.get("fromCache"));
            // Only a sampled config starts the monitor; otherwise the reporter is told the switch
            // was not hit and no page is ever checked.
            if (DetectConfig.isNativeDetectSampled()) {
                Logger2.error(TAG, "white screen monitor start");
                WhiteScreenMonitor.getInstance().start();
                PageAvailabilityReporter.getInstance().deliverResult(null, null, false, "页面待检测");
            } else {
                Logger2.error(TAG, "white screen monitor switch closed");
                PageAvailabilityReporter.getInstance().deliverResult(null, null, false, "开关未命中");
            }
        }
    }

}
