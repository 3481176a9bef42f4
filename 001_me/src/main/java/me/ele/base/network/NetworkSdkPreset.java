/*
 * Presets long-lived network sessions for a set of hosts and configures multi-path networking
 * through the network SDK. Each preset ends in presetConnProtocol or presetH3Session. These
 * register a connection protocol with StrategyTemplate and build a Config from the app key and
 * environment. They then optionally register session info and open a long-link session for the
 * host's https URL. Boolean flags from NetworkConfigListener gate several presets, while host
 * lists come as strings from NetworkConfigManager. configMultiPath turns on the multi-path A/B
 * switch before reapplying the opened state and its tuning values.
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

import me.ele.android.network.log.NetworkLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppEnvUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * presets network sessions/connections and multi-path settings
 */
public class NetworkSdkPreset {

    /**
     * Log tag shared by NetworkLogger output and NetworkMonitor count reports.
     */
    private static final String TAG = "awcn.NetworkSdkHelper";

    /**
     * preset the main gateway session, over h3 if enabled
     */
    public static void presetTop4() {
        // The flag defaults to true, so the h3 path runs unless it is explicitly off; the fallback
        // registers http2 for the same host with session registration and keep-alive both on.
        if (NetworkConfigListener.getBoolean("network_use_h3_preset_session", true)) {
            presetH3Session("api-main.example", true, true);
        } else {
            presetConnProtocol("api-main.example", true, "http2", "0rtt", "acs", true);
        }
    }

    /**
     * preset default shopping session
     * unless the guide default domain is used
     */
    public static void presetShoppingSession() {
        // The flag defaults to false, so the store host is preset unless the guide default domain
        // is turned on.
        if (!NetworkConfigListener.getBoolean("use_guide_default_domain", false)) {
            presetConnProtocol("store-api.example", true, "http2", "0rtt", "acs", true);
        }
    }

    /**
     * preset default order and device sessions
     */
    public static void presetOrderSessions() {
        presetConnProtocol("order-api.example", true, "http2", "0rtt", "acs", true);
        // The device host is kept alive, but its session info is not registered.
        presetConnProtocol("device-api.example", false, "http2", "0rtt", "acs", true);
    }

    /**
     * preset frontend doc sessions
     */
    public static void presetFrontendDocSession() {
        if (NetworkConfigListener.getBoolean("network_frontend_doc_domain_preheat", false)) {
            presetConnProtocol("docs-web.example", false, "http2", "0rtt", "cdn", true);
        }
    }

    /**
     * preset extra hosts sessions
     */
    public static void presetExtraHosts() {
        String extraHosts = NetworkConfigManager.getString("preset_network_session_extra_hosts", "");
        if (StringUtils.isNotBlank(extraHosts)) {
            // Hosts are separated by semicolons; for example "a.example;;b.example" gives three
            // pieces, and the blank middle one is skipped below.
            String[] hosts = extraHosts.split(";");
            for (String host : hosts) {
                if (StringUtils.isNotBlank(host)) {
                    presetConnProtocol(host, false, "http2", "0rtt", "acs", true);
                }
            }
        }
    }

    /**
     * preset all sessions
     */
    public static void presetAll() {
        // Runs the hard-coded presets in a fixed order, starting with the main gateway; each one
        // builds its own Config.
        presetTop4();
        presetShoppingSession();
        presetOrderSessions();
        presetFrontendDocSession();
        presetExtraHosts();
    }

    public static void presetFromOrangeDefaults() {
        // Used only when no value is stored under the key; each entry carries the fields
        // presetFromJson reads.
        String defaultOrangeHosts = "[" +
                "{\"host\":\"api-main.example\",\"protocol\":\"http2\",\"rtt\":\"0rtt\",\"publicKey\":\"acs\",\"isKeepAlive\":true}," +
                "{\"host\":\"store-api.example\",\"protocol\":\"http2\",\"rtt\":\"0rtt\",\"publicKey\":\"acs\",\"isKeepAlive\":true}," +
                "{\"host\":\"order-api.example\",\"protocol\":\"http2\",\"rtt\":\"0rtt\",\"publicKey\":\"acs\",\"isKeepAlive\":true}" +
                "]";
        String data = NetworkConfigManager.getString("network_session_preset_hosts", defaultOrangeHosts);
        NetworkLogger.debug(TAG, "preset session and keep alive hosts from orange: " + data);
        presetFromJson(data);
    }

    public static void presetFromJson(String data) {
        // Presetting happens only in the target process; other processes return without touching
        // the SDK.
        if (!GlobalAppRuntimeInfo.isTargetProcess()) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String host = jsonObject.getString("host");
                if (!Utils.checkHostValidAndNotIp(host)) {
                    return;
                }
                String protocol = jsonObject.getString("protocol");
                // When rtt or publicKey is absent it is passed on as null, and a missing
                // isKeepAlive means no keep-alive; host and protocol are required, and getString
                // throws if either is missing.
                String rtt = jsonObject.has("rtt") ? jsonObject.getString("rtt") : null;
                String publicKey = jsonObject.has("publicKey") ? jsonObject.getString("publicKey") : null;
                boolean keepAlive = jsonObject.has("isKeepAlive") && jsonObject.getBoolean("isKeepAlive");
                presetConnProtocol(host, keepAlive, protocol, rtt, publicKey, true);
            }
        } catch (Exception e) {
            // A parse or registration failure is printed and swallowed, so entries handled before
            // the failing one stay preset.
            e.printStackTrace();
        }
    }


    private static void presetH3Session(String host, boolean registerSession, boolean keepAlive) {
        // The h3 protocol is registered before any session is requested, so the sessions below are
        // looked up with it in place.
        StrategyTemplate.getInstance().registerHTTP3ConnProtocolWithoutLocal(BaseApplication.get(), host);
        Config config = new Config.Builder().setAppkey(AppEnvUtils.getAppKey())
                .setEnv(AppEnvUtils.isProduction() ? ENV.ONLINE : ENV.PREPARE)
                .build();
        registerSession(host, registerSession, config);
        keepAliveSession(host, keepAlive, config);
        try {
            // Fills in the app key and context on GlobalAppRuntimeInfo only when they are missing,
            // before the h3 session is requested.
            if (StringUtils.isBlank(GlobalAppRuntimeInfo.getAppkey())) {
                GlobalAppRuntimeInfo.setAppkey(AppEnvUtils.getAppKey());
            }
            if (GlobalAppRuntimeInfo.getContext() == null) {
                GlobalAppRuntimeInfo.setContext(BaseApplication.get());
            }
            SessionCenter.getH3Session("api-main.example");
        } catch (Throwable e) {
            e.printStackTrace();
            // Failures are counted through NetworkMonitor instead of propagating to the caller.
            NetworkMonitor.reportCount(TAG, "PresetH3Session", e.getMessage());
        }
    }

    private static void presetConnProtocol(String host, boolean registerSession, String protocol, String rtt, String publicKey, boolean keepAlive) {
        // ConnProtocol.valueOf combines protocol, rtt and publicKey; when called from
        // presetFromJson, rtt and publicKey may be null.
        StrategyTemplate.getInstance().registerConnProtocol(host, ConnProtocol.valueOf(protocol, rtt, publicKey));
        // The environment is ONLINE in production and PREPARE otherwise; this Config selects the
        // SessionCenter instance used by both steps below.
        Config config = new Config.Builder().setAppkey(AppEnvUtils.getAppKey())
                .setEnv(AppEnvUtils.isProduction() ? ENV.ONLINE : ENV.PREPARE)
                .build();
        registerSession(host, registerSession, config);
        keepAliveSession(host, keepAlive, config);
    }

    private static void registerSession(String host, boolean registerSession, Config config) {
        if (registerSession) {
            // Session info is built from the host alone, with no custom data frame callback.
            SessionInfo sessionInfo = SessionInfo.create(host, true, false, null, null, (CustomDataFrameCb) null);
            SessionCenter.getInstance(config).registerSessionInfo(sessionInfo);
        }
    }

    private static void keepAliveSession(String host, boolean keepAlive, Config config) {
        if (keepAlive) {
            String httpsUrl = StringUtils.concatString("https", "://", host);
            // Requests a LONG_LINK session with a 0 timeout; the returned session is not used
            // here.
            SessionCenter.getInstance(config).get(HttpUrl.parse(httpsUrl), SessionType.LONG_LINK, 0L);
        }
    }

    public static void configMultiPath() {
        // The A/B switch is enabled on every call, before the opened flag is applied.
        NetworkConfigCenter.setMultiPathABEnable(true);
        // Reapplies the current opened state through setMultiPathEnabled, which first makes sure
        // NetworkSdkSetting has a context.
        setMultiPathEnabled(isMultiPathEnabled());
        NetworkConfigCenter.setMultiPathUserToastText(
                NetworkConfigManager.getString("network_multi_path_user_toast_text", "正在同时使用WiFi和移动网络改善浏览体验，可在设置-通用里关闭"));
        NetworkConfigCenter.setMultiPathToastTireTime(
                NetworkConfigManager.getInteger("network_multi_path_toast_tire_time", 7 * 24));
        NetworkConfigCenter.setMultiPathTriggerTime(
                NetworkConfigManager.getLong("network_multi_path_trigger_time", 1000L));
        NetworkConfigCenter.setMultiPathWhiteURL(
                NetworkConfigManager.getString("network_multi_path_url_white_list", "{\"media-one.example\":\"*\",\"media-two.example\":\"*\",\"media-three.example\":\"*\",\"media-four.example\":\"*\",\"store-api.example\":\"*\",\"api-main.example\":\"*\"}"));
        NetworkConfigCenter.setMultiPathToastTireTime(
                NetworkConfigManager.getInteger("network_multi_path_user_toast_duration", 3000));
    }

    public static void setMultiPathEnabled(boolean enabled) {
        // The SDK setting is initialised with the application context only when it has none, so
        // later calls do not re-initialise it.
        if (NetworkSdkSetting.getContext() == null) {
            NetworkSdkSetting.init(BaseApplication.get());
        }
        NetworkConfigCenter.setMultiPathOpened(enabled);
    }

    public static boolean isMultiPathEnabled() {
        return NetworkConfigCenter.isMultiPathOpened();
    }

}
