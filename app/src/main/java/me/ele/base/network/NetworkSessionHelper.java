/*
 * Registers connection protocols and warms sessions for gateway hosts with the network SDK,
 * steered by boolean and string config flags. Each preset method picks hosts and calls
 * registerConnProtocolSession or registerHttp3Session. These register the protocol with
 * StrategyTemplate, build a Config from the app key and environment, then register a SessionInfo
 * when preferSsl is set and request a long-link session when isKeepAlive is set.
 * presetSessionsFromJson does the same for hosts listed in a JSON array. The multi-path methods
 * copy config values into NetworkConfigCenter.
 */
package me.ele.base.network;

import android.text.TextUtils;

import anet.channel.Config;
import anet.channel.CustomDataFrameCb;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.SessionCenter;
import anet.channel.SessionInfo;
import anet.channel.entity.ENV;
import anet.channel.entity.SessionType;
import anet.channel.strategy.ConnProtocol;
import anet.channel.strategy.StrategyTemplate;
import anet.channel.strategy.utils.Utils;
import anet.channel.util.HttpUrl;
import anet.channel.util.StringUtils;

import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.http.NetworkSdkSetting;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.log.NetworkLog;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkSessionHelper {
    /**
     * When a handler is set here and supports a method's id, that method forwards to it and skips
     * its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    private static final String LOG_TAG = "awcn.NetworkSdkHelper";

    /**
     * With network_use_h3_preset_session on, the first gateway gets HTTP/3; otherwise it gets
     * http2 with 0rtt and the acs key. Either way it gets a SessionInfo and a long-link request.
     */
    public static void presetGuideSessions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106551")) {
            ipChange.ipc$dispatch("106551", new Object[0]);
            return;
        }
        if (NetworkConfigListener.getBooleanConfig("network_use_h3_preset_session", false)) {
            registerHttp3Session("gateway-a.example", "acs", true, true);
        } else {
            registerConnProtocolSession("gateway-a.example", true, "http2", "0rtt", "acs", true);
        }
    }

    public static void presetShoppingSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106620")) {
            ipChange.ipc$dispatch("106620", new Object[0]);
            return;
        }
        // Registered only while use_guide_default_domain is off, which is the default.
        if (!NetworkConfigListener.getBooleanConfig("use_guide_default_domain", false)) {
            registerConnProtocolSession("gateway-b.example", true, "http2", "0rtt", "acs", true);
        }
    }

    public static void presetPurchaseSessions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106629")) {
            ipChange.ipc$dispatch("106629", new Object[0]);
            return;
        }
        // Both gateways are registered unconditionally and both get a long-link request. The
        // second gets no SessionInfo because its preferSsl is false.
        registerConnProtocolSession("gateway-c.example", true, "http2", "0rtt", "acs", true);
        registerConnProtocolSession("gateway-d.example", false, "http2", "0rtt", "acs", true);
    }

    public static void presetFrontendDocSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106544")) {
            ipChange.ipc$dispatch("106544", new Object[0]);
            return;
        }
        // Off by default; when on, this host uses the cdn public key and gets no SessionInfo.
        if (NetworkConfigListener.getBooleanConfig("network_frontend_doc_domain_preheat", false)) {
            registerConnProtocolSession("frontend.example", false, "http2", "0rtt", "cdn", true);
        }
    }

    public static void presetExtraHostSessions() {
        String extraHosts;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106613")) {
            ipChange.ipc$dispatch("106613", new Object[0]);
        } else if (StringUtils.isNotBlank(extraHosts = NetworkConfigManager.getStringConfig("preset_network_session_extra_hosts", ""))) {
            for (String host : extraHosts.split(";")) {
                if (StringUtils.isNotBlank(host)) {
                    registerConnProtocolSession(host, false, "http2", "0rtt", "acs", true);
                }
            }
        }
    }

    /**
     * Repeats the five single preset methods inline, in their order. A change to one of those
     * methods is therefore not picked up here unless it is repeated.
     */
    public static void presetAllSessions() {
        String extraHosts;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106592")) {
            ipChange.ipc$dispatch("106592", new Object[0]);
            return;
        }

        if (NetworkConfigListener.getBooleanConfig("network_use_h3_preset_session", false)) {
            registerHttp3Session("gateway-a.example", "acs", true, true);
        } else {
            registerConnProtocolSession("gateway-a.example", true, "http2", "0rtt", "acs", true);
        }

        if (!NetworkConfigListener.getBooleanConfig("use_guide_default_domain", false)) {
            registerConnProtocolSession("gateway-b.example", true, "http2", "0rtt", "acs", true);
        }

        registerConnProtocolSession("gateway-c.example", true, "http2", "0rtt", "acs", true);
        registerConnProtocolSession("gateway-d.example", false, "http2", "0rtt", "acs", true);

        if (NetworkConfigListener.getBooleanConfig("network_frontend_doc_domain_preheat", false)) {
            registerConnProtocolSession("frontend.example", false, "http2", "0rtt", "cdn", true);
        }
        if (StringUtils.isNotBlank(extraHosts = NetworkConfigManager.getStringConfig("preset_network_session_extra_hosts", ""))) {
            for (String host : extraHosts.split(";")) {
                if (StringUtils.isNotBlank(host)) {
                    registerConnProtocolSession(host, false, "http2", "0rtt", "acs", true);
                }
            }
        }
    }

    public static void presetSessionsFromOrange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106571")) {
            ipChange.ipc$dispatch("106571", new Object[0]);
            return;
        }
        // The default, used when the key is absent, lists three gateways, each with http2, 0rtt,
        // acs and isKeepAlive true. The raw string is logged before it is parsed.
        String networkSessions = NetworkConfigManager.getStringConfig("network_session_preset_hosts", "[{\"host\":\"gateway-a.example\",\"protocol\":\"http2\",\"rtt\":\"0rtt\",\"publicKey\":\"acs\",\"isKeepAlive\":true},{\"host\":\"gateway-b.example\",\"protocol\":\"http2\",\"rtt\":\"0rtt\",\"publicKey\":\"acs\",\"isKeepAlive\":true},{\"host\":\"gateway-c.example\",\"protocol\":\"http2\",\"rtt\":\"0rtt\",\"publicKey\":\"acs\",\"isKeepAlive\":true}]");
        NetworkLog.error(LOG_TAG, "preset session and keep alive hosts from orange: " + networkSessions);
        presetSessionsFromJson(networkSessions);
    }

    /**
     * Does nothing outside the SDK's target process or for null or empty input. Each entry needs
     * host and protocol; rtt and publicKey default to null and isKeepAlive to false.
     */
    public static void presetSessionsFromJson(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106601")) {
            ipChange.ipc$dispatch("106601", new Object[]{json});
        } else if (!GlobalAppRuntimeInfo.isTargetProcess() || TextUtils.isEmpty(json)) {
        } else {
            try {
                JSONArray jsonArray = new JSONArray(json);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String host = jsonObject.getString("host");
                    // The first host that fails this check, such as an IP address, returns from
                    // the method, so later entries are not registered. A JSON error likewise stops
                    // at that entry and is printed.
                    if (Utils.checkHostValidAndNotIp(host)) {
                        String protocol = jsonObject.getString("protocol");
                        String rtt = jsonObject.has("rtt") ? jsonObject.getString("rtt") : null;
                        String publicKey = jsonObject.has("publicKey") ? jsonObject.getString("publicKey") : null;
                        boolean isKeepAlive = jsonObject.has("isKeepAlive") ? jsonObject.getBoolean("isKeepAlive") : false;
                        // The entry's isKeepAlive is passed as preferSsl, so it decides whether a
                        // SessionInfo is registered, while the last argument requests a long link
                        // for every valid entry. Example: {"host":"h.example","protocol":"http2"}
                        // gets its protocol and a long-link request but no SessionInfo.
                        registerConnProtocolSession(host, isKeepAlive, protocol, rtt, publicKey, true);
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void registerHttp3Session(String host, String publicKey, boolean preferSsl, boolean isKeepAlive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106560")) {
            ipChange.ipc$dispatch("106560", new Object[]{host, publicKey, Boolean.valueOf(preferSsl), Boolean.valueOf(isKeepAlive)});
            return;
        }
        //register http3 quic conn protocol
        StrategyTemplate.getInstance().registerHTTP3ConnProtocol(BaseApplication.get(), host, publicKey, 2);
        // The environment is ONLINE in production builds and PREPARE otherwise. Both session steps
        // look up SessionCenter with this Config.
        Config config = new Config.Builder().setAppkey(AppUtils2.getAppKey()).setEnv(AppUtils2.isProduction() ? ENV.ONLINE : ENV.PREPARE).build();
        createSessionIfNeeded(host, preferSsl, config);
        prefetchLongLinkSession(host, isKeepAlive, config);
    }

    private static void registerConnProtocolSession(String host, boolean preferSsl, String protocol, String rtt, String publicKey, boolean isKeepAlive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106580")) {
            ipChange.ipc$dispatch("106580", new Object[]{host, Boolean.valueOf(preferSsl), protocol, rtt, publicKey, Boolean.valueOf(isKeepAlive)});
            return;
        }
        // rtt and publicKey may be null here when they come from JSON entries that omit them.
        ConnProtocol protocolSecure = ConnProtocol.valueOf(protocol, rtt, publicKey);
        StrategyTemplate.getInstance().registerConnProtocol(host, protocolSecure);
        Config config = new Config.Builder().setAppkey(AppUtils2.getAppKey()).setEnv(AppUtils2.isProduction() ? ENV.ONLINE : ENV.PREPARE).build();
        createSessionIfNeeded(host, preferSsl, config);
        prefetchLongLinkSession(host, isKeepAlive, config);
    }

    private static void createSessionIfNeeded(String host, boolean preferSsl, Config config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106471")) {
            ipChange.ipc$dispatch("106471", new Object[]{host, Boolean.valueOf(preferSsl), config});
            return;
        }

        // Only preferSsl hosts get a SessionInfo, created with no custom data frame callback.
        if (preferSsl) {
            SessionInfo sessionInfo = SessionInfo.create(host, true, false, null, null, (CustomDataFrameCb) null);
            SessionCenter.getInstance(config).registerSessionInfo(sessionInfo);
        }
    }

    private static void prefetchLongLinkSession(String host, boolean isKeepAlive, Config config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106532")) {
            ipChange.ipc$dispatch("106532", new Object[]{host, Boolean.valueOf(isKeepAlive), config});
        } else if (isKeepAlive) {
            // The URL is always https, whatever preferSsl was.
            String url = StringUtils.concatString("https", "://", host);
            SessionCenter.getInstance(config).get(HttpUrl.parse(url), SessionType.LONG_LINK, 0L);
        }
    }

    /**
     * Switches the multi-path AB flag on and re-applies the current opened state, which also gives
     * the SDK a context if it lacks one. Then it copies toast text, toast times, trigger time and
     * the URL white list from config. Each value has a built-in default used when its key is
     * absent, and for the numeric keys also when the value does not parse.
     */
    public static void applyMultiPathConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106451")) {
            ipChange.ipc$dispatch("106451", new Object[0]);
            return;
        }
        NetworkConfigCenter.setMultiPathABEnable(true);
        setMultiPathOpened(isMultiPathEnabled());
        NetworkConfigCenter.setMultiPathUserToastText(NetworkConfigManager.getStringConfig("network_multi_path_user_toast_text", "正在同时使用WiFi和移动网络改善浏览体验，可在设置-通用里关闭"));
        NetworkConfigCenter.setMultiPathToastTireTime(NetworkConfigManager.getIntConfig("network_multi_path_toast_tire_time", 168).intValue());
        NetworkConfigCenter.setMultiPathTriggerTime(NetworkConfigManager.getLongConfig("network_multi_path_trigger_time", 1000L).longValue());
        NetworkConfigCenter.setMultiPathWhiteURL(NetworkConfigManager.getStringConfig("network_multi_path_url_white_list", "{\"static1.example\":\"*\",\"static2.example\":\"*\",\"static3.example\":\"*\",\"static4.example\":\"*\"}"));
        NetworkConfigCenter.setMultiPathToastTireTime(NetworkConfigManager.getIntConfig("network_multi_path_user_toast_duration", 3000).intValue());
    }

    public static void setMultiPathOpened(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106634")) {
            ipChange.ipc$dispatch("106634", new Object[]{Boolean.valueOf(enable)});
            return;
        }
        // The SDK is first given the application as context when it has none, so
        // NetworkConfigCenter is changed only after that.
        if (NetworkSdkSetting.getContext() == null) {
            NetworkSdkSetting.init(BaseApplication.get());
        }
        NetworkConfigCenter.setMultiPathOpened(enable);
    }

    public static boolean isMultiPathEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106457")) {
            return ((Boolean) ipChange.ipc$dispatch("106457", new Object[0])).booleanValue();
        }
        // Reads the flag back from NetworkConfigCenter on each call; nothing is cached here.
        return NetworkConfigCenter.isMultiPathOpened();
    }
}
