/*
 * Returns device identifiers as strings, never null: the utdid comes from NetworkGlobalConfig and
 * the umid token from the Paganini instance built on the app context.
 */
package me.ele.android.network.gateway.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.paganini.Paganini;

public class UmidHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(427568908);
    }

    public static String getDeviceId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112524")) {
            return (String) ipChange.ipc$dispatch("112524", new Object[0]);
        }
        String utdid = NetworkGlobalConfig.getUtdid();
        // A missing utdid becomes "" so callers can concatenate it without a null check.
        return utdid == null ? "" : utdid;
    }

    public static String getUmidToken2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112518")) {
            return (String) ipChange.ipc$dispatch("112518", new Object[0]);
        }
        // A null token or any exception from Paganini both give "".
        try {
            String token = Paganini.getInstance(AppContextHolder.getContext()).getUmidToken();
            if (token != null) {
                return token;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }
}
