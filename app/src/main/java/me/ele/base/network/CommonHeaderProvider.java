package me.ele.base.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.network.config.HeaderProvider;

/**
 * Supplies the common request headers by returning whatever OrangeConfigStore.getConfigs()
 * returns; this class keeps no state of its own.
 */
public final class CommonHeaderProvider implements HeaderProvider {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1114912816);
        ReportUtil.addClassCallTime(-856172467);
    }

    @Override
    public Map<String, String> getHeaders() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67790") ? (Map) ipChange.ipc$dispatch("67790", new Object[]{this}) : OrangeConfigStore.getConfigs();
    }
}
