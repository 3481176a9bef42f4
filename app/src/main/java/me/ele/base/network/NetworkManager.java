/*
 * Owns the shared RestClient gateway and the one-time network setup. init first runs
 * initNetworkConfig, which sets up loggers, preset hosts, the orange listener, anet connection
 * settings and gateway headers, and then runs initGateway, which builds the client. request,
 * requestAsync, requestAsyncByClass and send all go through buildGateway, so a call made before
 * init still builds the client lazily from the stored application. Both init steps are guarded by
 * AtomicInteger states that go from 0 to 1, and setGateway can swap the client from outside.
 */
package me.ele.base.network;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import anet.channel.AwcnConfig;
import anet.channel.log.TLogAdapter;
import anet.channel.util.ALog;

import anetwork.channel.config.NetworkConfigCenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.network.RestClient;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.error.NetException;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.utils.DeviceInfoUtil;
import me.ele.android.network.log.NetLogger;
import me.ele.android.network.plugin.dns.HttpDnsConfig;
import me.ele.android.network.request.EnvMode;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;

import mtopsdk.mtop.protocol.converter.impl.LocationWhitelist;

public final class NetworkManager {

    private static transient IpChange $ipChange;

    private static final String TAG_NETWORK = "Network";

    private static final String TAG_PIZZA = "Pizza";
    /**
     * Shared client, set by buildGateway on first use or replaced through setGateway; nothing in
     * this class clears it.
     */
    private static RestClient gateway;
    /**
     * Filled by getDeviceInfo on its first call and reused afterwards.
     */
    private static String cachedDeviceInfo;
    private static final NetworkManager INSTANCE;
    /**
     * Taken from BaseApplication.get() when the class loads; used whenever no Application is
     * passed in.
     */
    private static final Application application;
    /**
     * 0 until the matching init step finishes, 1 afterwards; the step's body runs only while the
     * state reads 0.
     */
    private static final AtomicInteger gatewayInitState;
    private static final AtomicInteger configInitState;

    static {
        ReportUtil.addClassCallTime(2095985344);
        INSTANCE = new NetworkManager();
        application = BaseApplication.get();
        gatewayInitState = new AtomicInteger(0);
        configInitState = new AtomicInteger(0);
    }

    public static NetworkManager getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67880") ? (NetworkManager) ipChange.ipc$dispatch("67880", new Object[0]) : INSTANCE;
    }

    public static String getDeviceInfo(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67868")) {
            return (String) ipChange.ipc$dispatch("67868", new Object[]{context});
        }
        // Null or empty results are not kept, so the next call asks DeviceInfoUtil again.
        if (TextUtils.isEmpty(cachedDeviceInfo)) {
            cachedDeviceInfo = DeviceInfoUtil.getDeviceInfo(context, AppUtils2.getAppVersionStartTime(context), AppUtils2.getAppStartTime(context));
        }
        return cachedDeviceInfo;
    }

    public void init(@NonNull Application application2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67902")) {
            ipChange.ipc$dispatch("67902", new Object[]{this, application2});
            return;
        }
        // initNetworkConfig must come first because it runs NetworkGlobalConfig.init through
        // initGatewayHeaders. The gateway build that follows registers preset sessions, which read
        // NetworkGlobalConfig's header provider and app key.
        initNetworkConfig(application2);
        initGateway(application2);
    }

    public static void initNetworkConfig(@NonNull Application application2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67912")) {
            ipChange.ipc$dispatch("67912", new Object[]{application2});
            return;
        }
        // The state is read once and set to 1 only at the end of the body, so an exception part
        // way through leaves it at 0 and a later call runs the whole setup again.
        int i = configInitState.get();
        if (i == 0) {
            ALog.setLog(new TLogAdapter());
            NetLogger.setLogger(new NetworkReporter.NetworkLogger());
            MtopHeaderManager.registerPresetHosts();
            OrangeConfigStore orangeConfigStore = new OrangeConfigStore();
            // The store listens on the android_network namespace; its onConfigUpdate reapplies the
            // gateway headers when a non-empty config arrives.
            OrangeConfig.getInstance().registerListener(new String[]{"android_network"}, orangeConfigStore, true);
            // defaults, overridden by the orange configs when present
            long complexConnectDelay = 250L;
            String complexConnectWhiteList = "[\"*\"]";
            boolean sessionAsyncEnable = true;
            boolean networkDetectEnable = true;
            try {
                // An absent key keeps its default. parseBoolean yields false for anything other
                // than "true" in any case, so "yes" disables the feature. A delay that is not
                // numeric throws, gets printed, and leaves the whitelist at its default, while
                // settings read before it keep their values.
                Map<String, String> headers = NetworkGlobalConfig.getHeaderProvider().getHeaders();
                if (headers != null) {
                    networkDetectEnable = headers.containsKey("network_detect_enable") ? Boolean.parseBoolean(headers.get("network_detect_enable")) : true;
                    sessionAsyncEnable = headers.containsKey("get_session_async_enable") ? Boolean.parseBoolean(headers.get("get_session_async_enable")) : true;
                    if (headers.containsKey("network_delay_complex_connect")) {
                        complexConnectDelay = Long.parseLong(headers.get("network_delay_complex_connect"));
                    }
                    if (headers.containsKey("network_complex_connect_white_list")) {
                        complexConnectWhiteList = headers.get("network_complex_connect_white_list");
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            AwcnConfig.setNetworkDetectEnable(networkDetectEnable);
            NetworkConfigCenter.setGetSessionAsyncEnable(sessionAsyncEnable);
            AwcnConfig.setComplexConnectDelayTime(complexConnectDelay);
            AwcnConfig.setComplexConnectWhiteList(complexConnectWhiteList);
            // This call runs NetworkGlobalConfig.init before the state flips to 1;
            // OrangeConfigStore may call the same method again on later updates.
            initGatewayHeaders(application2);
            AwcnConfig.setIpv6RateOptimizeEnable(true);
            configInitState.compareAndSet(i, 1);
        }
    }

    /**
     * Re-initialises NetworkGlobalConfig with the app key and with ONLINE or PREPARE chosen by
     * AppUtils2.isProductionEnv, plus a CommonHeaderProvider and a NetworkReporter. It then
     * refreshes LocationWhitelist's API set from getMtopHeaderWhitelist. It runs from
     * initNetworkConfig and from each non-empty android_network update.
     */
    public static void initGatewayHeaders(Application application2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67889")) {
            ipChange.ipc$dispatch("67889", new Object[]{application2});
            return;
        }
        NetworkGlobalConfig.init(application2, AppUtils2.getAppKey(), "foodapp", AppUtils2.isProductionEnv() ? EnvMode.ONLINE : EnvMode.PREPARE, new HttpDnsConfig(null), new CommonHeaderProvider(), new NetworkReporter(), false);
        LocationWhitelist.getInstance().setApis(OrangeConfigStore.getMtopHeaderWhitelist());
    }

    public static void initGateway(@NonNull Application application2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67908")) {
            ipChange.ipc$dispatch("67908", new Object[]{application2});
            return;
        }
        // As with the config step, the state moves to 1 only after buildGateway has returned.
        int i = gatewayInitState.get();
        if (i == 0) {
            gateway = buildGateway(application2);
            gatewayInitState.compareAndSet(i, 1);
        }
    }

    /**
     * Returns the existing client when one is set, so a value from setGateway or an earlier build
     * wins. Otherwise it builds the pizza client, substituting the class-load application when
     * null is passed.
     */
    public static RestClient buildGateway(Application application2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67922")) {
            return (RestClient) ipChange.ipc$dispatch("67922", new Object[]{application2});
        }
        if (gateway == null) {
            if (application2 == null) {
                application2 = application;
            }
            // The gateway is the pizza client that NetService builds (same base URL, headers,
            // cookies, traffic headers, response callback and login handling).
            gateway = NetService.createPizzaClient(application2);
            // Preset sessions are registered only on the build path, not when an existing client
            // is returned.
            SessionPresetManager.registerPresetSessions();
            if (NetLogger.isEnabled()) {
                NetLogger.log(TAG_PIZZA, "SSLEnabled => " + NetworkConfigCenter.isSSLEnabled());
                NetLogger.log(TAG_PIZZA, "SpdyEnabled => " + NetworkConfigCenter.isSpdyEnabled());
            }
        }
        return gateway;
    }

    /**
     * A null argument makes the next buildGateway build a fresh client.
     */
    public static void setGateway(RestClient serviceClient) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67930")) {
            ipChange.ipc$dispatch("67930", new Object[]{serviceClient});
            return;
        }
        gateway = serviceClient;
    }

    /**
     * Runs synchronously on the caller's thread and returns the second element of the executed
     * call's result, cast unchecked to T; a mismatched Type therefore surfaces as a
     * ClassCastException where the caller uses the value.
     */
    public <T> T request(GatewayRequest gatewayRequest, Type type) throws NetException {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67941") ? (T) ipChange.ipc$dispatch("67941", new Object[]{this, gatewayRequest, type}) : (T) buildGateway(application).createCall(gatewayRequest, type).execute().second;
    }

    /**
     * Enqueues the call and returns at once; the outcome is delivered only through the callback.
     */
    public <T> void requestAsync(GatewayRequest gatewayRequest, Type type, GatewayCallback<T> gatewayCallback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67819")) {
            buildGateway(application).createCall(gatewayRequest, type).enqueue(gatewayCallback);
        } else {
            ipChange.ipc$dispatch("67819", new Object[]{this, gatewayRequest, type, gatewayCallback});
        }
    }

    /**
     * Same as requestAsync, but a Class ties the callback's type parameter to the response type at
     * compile time.
     */
    public <T> void requestAsyncByClass(GatewayRequest gatewayRequest, Class<T> cls, GatewayCallback<T> gatewayCallback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67848")) {
            buildGateway(application).createCall(gatewayRequest, cls).enqueue(gatewayCallback);
        } else {
            ipChange.ipc$dispatch("67848", new Object[]{this, gatewayRequest, cls, gatewayCallback});
        }
    }

    /**
     * Passes the request to the client's send with no response type or callback.
     */
    public void send(GatewayRequest gatewayRequest) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67860")) {
            buildGateway(application).send(gatewayRequest);
        } else {
            ipChange.ipc$dispatch("67860", new Object[]{this, gatewayRequest});
        }
    }
}
