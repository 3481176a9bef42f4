/*
 * An ApiConfig whose requests are LogicEngine instances instead of network clients. getApi and
 * getVersion return fixed strings, and buildRequest wires up a fresh engine for each call.
 */
package me.ele.android.emagex.template.logic;

import me.ele.android.lmagex.network.ApiConfig;
import me.ele.android.lmagex.network.MtopClient;

public class LogicEngineProvider implements ApiConfig {
    private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

    @Override
    public String getApi() {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64586")) {
            return (String) ipChange.ipc$dispatch("64586", new Object[]{this});
        }
        return "wlm";
    }

    @Override
    public String getVersion() {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64577")) {
            return (String) ipChange.ipc$dispatch("64577", new Object[]{this});
        }
        return "logic";
    }

    /**
     * A new engine is built on each call, so engines are not shared. The timeout is set before
     * putHeader creates the instance; 2000 ms becomes 2 seconds, the same as the engine's default.
     */
    @Override
    public MtopClient buildRequest(String str, String str2) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64595")) {
            return (MtopClient) ipChange.ipc$dispatch("64595", new Object[]{this, str, str2});
        }
        LogicEngine logicEngine = new LogicEngine();
        logicEngine.setTimeout(2000);
        logicEngine.putHeader(str, str2);
        return logicEngine;
    }
}
