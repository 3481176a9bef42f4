/*
 * Starts connection detection at most once per process. The first init() call that runs in the
 * target process registers the HTTP/3 connection detector and initializes the HTTP strategy
 * detector, each only when its AwcnConfig switch is on.
 */
package anet.channel;

import anet.channel.detect.HttpStrategyDetector;
import anet.channel.quic.Http3ConnectionDetector;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 探测相关业务调度入口
 */
public class DetectorCenter {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1075937222);
    }

    /**
     * Set on the first init() call, whatever happens afterwards.
     */
    private static AtomicBoolean isInit = new AtomicBoolean(false);

    public static void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116669")) {
            ipChange.ipc$dispatch("116669", new Object[0]);
        } else if (isInit.compareAndSet(false, true) && GlobalAppRuntimeInfo.isTargetProcess()) {
            if (AwcnConfig.isDetectCenterEnable()) {
                Http3ConnectionDetector.registerListener();
            }
            if (AwcnConfig.isHttpDetectEnable()) {
                HttpStrategyDetector.init();
            }
        }
    }
}
