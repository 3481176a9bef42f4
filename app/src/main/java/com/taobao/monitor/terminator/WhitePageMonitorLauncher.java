/*
 * Sets up white-page monitoring when executed. It takes a parameter map and may install a
 * device-id provider for TraceIdUtils. It then registers a TBSender as a stage observer, installs
 * a StageEyeImpl, adds an image-loading lifecycle to Phenix and starts three network monitors.
 * Each method first asks AndroidInstantRuntime whether $ipChange handles its key; if so, the call
 * is forwarded with this and its arguments, and the local body is skipped.
 */
package com.taobao.monitor.terminator;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.image.PhenixLifeCycleImpl;
import com.taobao.monitor.terminator.impl.StageEyeImpl;
import com.taobao.monitor.terminator.network.TBMtopMonitor;
import com.taobao.monitor.terminator.network.TBNetworkLifeMonitor;
import com.taobao.monitor.terminator.network.TBNetworkMonitor;
import com.taobao.monitor.terminator.network.TraceIdUtils;
import com.taobao.phenix.lifecycle.PhenixLifeCycleManager;

import java.util.Map;

public class WhitePageMonitorLauncher implements Executor {

    private transient static IpChange $ipChange;
    /**
     * Caller-supplied map; only the "deviceId" entry is read, and a null map is tolerated by
     * initTBDeviceId.
     */
    private final Map<String, Object> params;

    public WhitePageMonitorLauncher(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public void execute() {
        // When the runtime reports support for this key, execution goes through $ipChange and none
        // of the init steps below run locally.
        if (AndroidInstantRuntime.support($ipChange,
            "102498")) {
            $ipChange.ipc$dispatch(
                "102498",
                new Object[]{this});
        } else {
            // Steps run in this fixed order, so the device-id provider is in place before the
            // network monitors are initialized.
            initTBDeviceId(params);
            initSender();
            initStageEye();
            initImage();
            initNetwork();
        }
    }

    private void initTBDeviceId(Map<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange,
            "102542")) {
            $ipChange.ipc$dispatch(
                "102542",
                new Object[]{this, params});
        } else if (params == null) {
        } else {
            // A provider is installed only for a non-empty String value; an Integer, an empty
            // string or a missing key leaves TraceIdUtils unchanged.
            Object temp = params.get("deviceId");
            if (temp instanceof String) {
                String deviceId = (String) temp;
                if (!TextUtils.isEmpty(deviceId)) {
                    TraceIdUtils.setIpInterface(new DeviceIdImpl(deviceId));
                }
            }
        }
    }

    private void initStageEye() {
        if (AndroidInstantRuntime.support($ipChange,
            "102532")) {
            $ipChange.ipc$dispatch(
                "102532",
                new Object[]{this});
        } else {
            ApmGodEye.setStageEye(new StageEyeImpl());
        }
    }

    private void initNetwork() {
        if (AndroidInstantRuntime.support($ipChange,
            "102518")) {
            $ipChange.ipc$dispatch(
                "102518",
                new Object[]{this});
        } else {
            // Nothing here guards against repeat calls, so each execute initializes all three
            // monitors again.
            TBMtopMonitor.init();
            TBNetworkMonitor.init();
            TBNetworkLifeMonitor.init();
        }
    }

    private void initImage() {
        if (AndroidInstantRuntime.support($ipChange,
            "102505")) {
            $ipChange.ipc$dispatch(
                "102505",
                new Object[]{this});
        } else {
            // Each call adds a new PhenixLifeCycleImpl to the shared PhenixLifeCycleManager
            // instance.
            PhenixLifeCycleManager.instance()
                .addLifeCycle(new PhenixLifeCycleImpl());
        }
    }

    private void initSender() {
        if (AndroidInstantRuntime.support($ipChange,
            "102527")) {
            $ipChange.ipc$dispatch(
                "102527",
                new Object[]{this});
        } else {
            Global.instance().registerStageObserver(new TBSender());
        }
    }

    /**
     * Adapts TraceIdUtils.IpInterface so that ip() answers with the stored device id; the private
     * constructor leaves the launcher as the only creator.
     */
    public static class DeviceIdImpl implements TraceIdUtils.IpInterface {

        private transient static IpChange $ipChange;
        private final String deviceId;

        private DeviceIdImpl(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public String ip() {
            // Unless $ipChange takes over, this returns the non-empty id checked in
            // initTBDeviceId.
            if (AndroidInstantRuntime.support($ipChange,
                "102356")) {
                return (String) $ipChange
                    .ipc$dispatch("102356", new Object[]{this});
            } else {
                return deviceId;
            }
        }
    }
}
