/*
 * Factory that registers this engine under logic type "logic" and engine type "wlm" and builds
 * engines ready to run. Each createEngine call returns a new LogicEngineImpl with its own runner
 * instance.
 */
package me.ele.android.emagex.adapter.logic;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.api.logic.EngineFactory;
import me.ele.android.lmagex.api.logic.LogicEngine;

public class LogicEngineProvider implements EngineFactory {
    private static transient IpChange $ipChange;

    @Override // me.ele.android.lmagex.api.logic.EngineFactory
    public String getLogicType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "50965") ? (String) ipChange.ipc$dispatch("50965", new Object[]{this}) : "logic";
    }

    @Override // me.ele.android.lmagex.api.logic.EngineFactory
    public LogicEngine createEngine(String url, String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50975")) {
            return (LogicEngine) ipChange.ipc$dispatch("50975", new Object[]{this, url, scene});
        }
        LogicEngine impl = new LogicEngineImpl();
        // The timeout is set before load, which creates the runner instance. setTimeout truncates
        // 2000 ms to 2 seconds.
        impl.setTimeout(2000);
        impl.load(url, scene);
        return impl;
    }

    @Override // me.ele.android.lmagex.api.logic.EngineFactory
    public String getEngineType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "50973") ? (String) ipChange.ipc$dispatch("50973", new Object[]{this}) : "wlm";
    }
}
