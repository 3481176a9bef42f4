/*
 * Warms connections for chosen hosts whenever NetworkManager builds a new gateway.
 * registerPresetSessions gathers two host lists from the header provider's map. Keep-alive hosts
 * come from network_session_preset_hosts, with two built-in hosts used when the key is absent or
 * reading fails. Protocol-only hosts come from conn_protocol_preset_hosts. registerSession then
 * registers an http2 0rtt acs protocol for each host, and for keep-alive hosts it also requests a
 * long-link https session.
 */
package me.ele.base.network;

import anet.channel.Config;
import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.entity.SessionType;
import anet.channel.strategy.ConnProtocol;
import anet.channel.strategy.StrategyTemplate;
import anet.channel.util.HttpUrl;
import anet.channel.util.StringUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.log.NetLogger;

public class SessionPresetManager {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-152655774);
    }

    public static void registerPresetSessions() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67854")) {
            NetLogger.debug("Strategy", "register preset sessions");
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            try {
                Map<String, String> headers = NetworkGlobalConfig.getHeaderProvider().getHeaders();
                // A null map or a missing key falls back to the two defaults, but a key that is
                // present with a blank value produces no keep-alive hosts.
                if (headers == null || !headers.containsKey("network_session_preset_hosts")) {
                    arrayList.add("shopping.food.example");
                    arrayList.add("waimai-guide.food.example");
                } else {
                    String str = headers.get("network_session_preset_hosts");
                    NetLogger.debug("Strategy", "preset session hosts from orange: " + str);
                    if (StringUtils.isNotBlank(str)) {
                        // Hosts are separated by semicolons, so "a.example;b.example" gives two
                        // entries; entries are not trimmed.
                        arrayList.addAll(Arrays.asList(str.split(";")));
                    }
                }
            } catch (Throwable th) {
                arrayList.add("shopping.food.example");
                arrayList.add("waimai-guide.food.example");
                NetLogger.error("Strategy", "preset session hosts from orange error: " + th.getMessage());
            }
            // Protocol-only hosts have no defaults; if the key is absent or reading fails, this
            // list stays empty.
            try {
                Map<String, String> headers2 = NetworkGlobalConfig.getHeaderProvider().getHeaders();
                if (headers2 != null && headers2.containsKey("conn_protocol_preset_hosts")) {
                    String str2 = headers2.get("conn_protocol_preset_hosts");
                    NetLogger.debug("Strategy", "only register conn protocol hosts from orange: " + str2);
                    if (StringUtils.isNotBlank(str2)) {
                        arrayList2.addAll(Arrays.asList(str2.split(";")));
                    }
                }
            } catch (Throwable th2) {
                NetLogger.error("Strategy", "only register conn protocol hosts from orange error: " + th2.getMessage());
            }
            // Keep-alive hosts are registered before protocol-only ones, and a host in both lists
            // is registered twice.
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str3 = (String) it.next();
                NetLogger.log("Strategy", "preset session keep alive host: " + str3);
                registerSession(str3, true);
            }
            Iterator it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                String str4 = (String) it2.next();
                NetLogger.log("Strategy", "only register conn protocol host: " + str4);
                registerSession(str4, false);
            }
            return;
        }
        ipChange.ipc$dispatch("67854", new Object[0]);
    }

    /**
     * Every host gets the http2 0rtt acs protocol in StrategyTemplate. The SessionCenter config
     * for keep-alive hosts is built from NetworkGlobalConfig's app key and env mode, and 0L is
     * passed as the last argument.
     */
    private static void registerSession(String str, boolean z) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67869")) {
            StrategyTemplate.getInstance().registerConnProtocol(str, ConnProtocol.valueOf("http2", "0rtt", "acs"));
            // keep-alive hosts also get a long-link session opened up front
            if (z) {
                // The session returned by get is discarded here.
                SessionCenter.getInstance(new Config.Builder().setAppkey(NetworkGlobalConfig.getAppKey()).setEnv(ENV.valueOf(NetworkGlobalConfig.getEnvConfig().getEnvMode())).build()).get(HttpUrl.parse(StringUtils.concatString("https", "://", str)), SessionType.LONG_LINK, 0L);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("67869", new Object[]{str, z});
    }
}
