/*
 * Sets up the Mtop network layer and supplies small helpers used around requests. The static setup
 * methods register request and response actions, some loaded by class name and kept only if they
 * implement the matching interface. They also hand fixed host lists to the network SDK for
 * detection, dispatch, and DNS pre-resolution with preset sessions, and they install global
 * headers. The geohash path starts in initHashHeader, which applies the current hash and then
 * re-applies each hash the address service reports, on TaskExecutor2. The other helpers keep no
 * state, apart from the SIM operator name, which is cached in two static fields.
 */
package me.ele.base.network;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import anet.channel.AwcnConfig;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.StrategyTemplate;
import anet.channel.strategy.dispatch.HttpDispatcher;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.config.RemoteConfigManager;
import me.ele.android.network.gateway.error.GatewayHeaders;
import me.ele.android.network.gateway.error.UserAgent;
import me.ele.android.network.log.NetworkLogger;
import me.ele.android.network.util.StringUtils2;
import me.ele.android.network.xtop.XtopRequest;
import me.ele.base.AppChannel;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.http.mtop.a.a.StaticResponseAction;
import me.ele.base.http.mtop.rebuild.RequestRebuildAction;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.log.LogFacade;
import me.ele.service.address.AddressService;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.duplex.external.ExternalActionInitializer;
import mtopsdk.framework.filter.duplex.external.IAfterAction;
import mtopsdk.framework.filter.duplex.external.IBeforeAction;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.protocol.converter.impl.LocationWhitelist;
import mtopsdk.xstate.XState;

import org.json.JSONObject;

/**
 * Mtop 实现辅助类
 */
public class MtopHelper {

    /**
     * Cached SIM operator name. It is fetched again whenever it is blank, so an empty answer from
     * the system is retried on the next call instead of being kept.
     */
    private static String simOperatorName;
    /**
     * Obtained lazily from the first Context passed to getSimOperatorName and reused for every
     * later call, whatever Context those calls pass.
     */
    private static TelephonyManager telephonyManager;

    /**
     * 注册全局拦截器
     */
    public static void registerActions() {
        // Registered directly, before any class-name lookup below. StaticResponseAction at the end
        // is likewise added after every other action, so moving these calls changes their position
        // relative to the reflective ones.
        ExternalActionInitializer.addBeforeAction(new RequestRebuildAction());
        // These four lookups run only in debuggable builds; release builds never attempt to load
        // those classes.
        if (AppUtils2.isDebuggable(AppUtils2.getApplication())) {
            registerBeforeAction("me.ele.shadow.mtop.BeforeAction");
            registerAfterAction("me.ele.shadow.mtop.AfterAction");

            registerBeforeAction("me.ele.antman.mtop.BeforeAction");
            registerAfterAction("me.ele.antman.mtop.AfterAction");
        }
        // The remaining lookups run in every build. If a class is absent, newInstanceByName prints
        // the stack trace and returns null, and the registrar skips it, so startup continues.
        registerAfterAction("me.ele.wmdynamic.mtop.WMCepAfterAction");

        registerBeforeAction("com.ralrolia.android.uef.mtop.MtopBeforeAction");
        registerAfterAction("com.ralrolia.android.uef.mtop.MtopAfterAction");

        ExternalActionInitializer.addAfterAction(new StaticResponseAction());
    }

    /**
     * Instantiates the named class and registers it only when it implements IBeforeAction. A null
     * result or a wrong type is dropped silently, because instanceof is false for null.
     */
    private static void registerBeforeAction(String className) {
        Object beforeAction = newInstanceByName(className);
        if (beforeAction instanceof IBeforeAction) {
            ExternalActionInitializer.addBeforeAction((IBeforeAction) beforeAction);
        }
    }

    /**
     * Same pattern on the response side, requiring IAfterAction instead.
     */
    private static void registerAfterAction(String className) {
        Object afterAction = newInstanceByName(className);
        if (afterAction instanceof IAfterAction) {
            ExternalActionInitializer.addAfterAction((IAfterAction) afterAction);
        }
    }

    /**
     * Uses Class.forName and the no-argument constructor. Any Exception is printed and turns into
     * a null return rather than propagating: class not found, no accessible no-arg constructor, or
     * a constructor that throws.
     */
    private static Object newInstanceByName(String className) {
        Object o = null;
        try {
            Class cls = Class.forName(className);
            o = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 设定检测白名单
     */
    public static void configureDetectWhiteList() {
        // The hosts are passed as a JSON array literal in a single string, not as a List like the
        // dispatcher and DNS methods use.
        String whiteList = "[\"gw.alicdn.com\",\"cube.cdn-one.example\",\"nr-op.cdn-one.example\",\"g.alicdn.com\",\"img.alicdn.com\"]";
        AwcnConfig.setHttpDetectWhiteList(whiteList);
    }

    /**
     * Hands a fixed host list to HttpDispatcher in one addHosts call. It holds the same hosts as
     * presetDnsLookupAll except that list's first entry, but the two lists are kept separately by
     * hand.
     */
    public static void addDispatcherHosts() {
        List<String> dispatchers = new ArrayList<>();
        dispatchers.add("gw.alicdn.com");
        dispatchers.add("gw.alipayobjects.com");
        dispatchers.add("g.alicdn.com");
        dispatchers.add("img.alicdn.com");
        dispatchers.add("mdn.alipayobjects.com");
        dispatchers.add("tb.shop-app.example");
        dispatchers.add("nr-op.cdn-one.example");
        dispatchers.add("zconfig.alibabausercontent.com");
        dispatchers.add("dorangesource.alicdn.com");
        dispatchers.add("orange-dc.alibaba.com");
        dispatchers.add("appdownload.alicdn.com");
        dispatchers.add("zres.alicdn.com");
        dispatchers.add("fourier.taobao.com");
        dispatchers.add("at.alicdn.com");
        dispatchers.add("log.mmstat.com");
        dispatchers.add("heic.alicdn.com");
        dispatchers.add("ynuf.aliapp.org");
        dispatchers.add("partner-auth.cdn-one.example");
        dispatchers.add("waimai-guide.shop-app.example");
        dispatchers.add("shopping.shop-app.example");
        dispatchers.add("buy2.shop-app.example");
        dispatchers.add("fingerprint.shop-app.example");
        dispatchers.add("restapi.shop-app.example");
        dispatchers.add("highway-tb.shop-app.example");
        dispatchers.add("mtop.shop-app.example");
        dispatchers.add("acs.m.taobao.com");
        dispatchers.add("open-acs.m.taobao.com");
        dispatchers.add("acs4miniapp-inner.m.taobao.com");
        dispatchers.add("guide-acs.m.taobao.com");
        dispatchers.add("miniapp-package-zcache.taobao.com");
        dispatchers.add("sjarvis.taobao.com");
        HttpDispatcher.getInstance().addHosts(dispatchers);
    }

    /**
     * 单独对该域名启动dns解析并注册预置会话
     */
    public static void presetDnsGuideHost() {
        // Only one host here. presetDnsLookup covers the rest without it, so calling both methods
        // reaches exactly the hosts of presetDnsLookupAll.
        List<String> gatewayHosts = new ArrayList<>();
        gatewayHosts.add("waimai-guide.shop-app.example");
        // DNS lookup is requested first, then a preset session is registered for the same list
        // under the app key from AppUtils2.
        StrategyTemplate.getInstance().localDnsLookupByHost(gatewayHosts);
        StrategyTemplate.getInstance().registerPresetSession(gatewayHosts, AppUtils2.getAppKey());
    }

    /**
     * 单独对这些域名启动dns解析并注册预置会话
     */
    public static void presetDnsLookup() {
        // Same two calls as presetDnsGuideHost, over every host of presetDnsLookupAll except the
        // one presetDnsGuideHost handles.
        List<String> gatewayHosts = new ArrayList<>();
        gatewayHosts.add("cube.cdn-one.example");
        gatewayHosts.add("gw.alicdn.com");
        gatewayHosts.add("nr-op.cdn-one.example");
        gatewayHosts.add("shopping.shop-app.example");
        gatewayHosts.add("open-acs.m.taobao.com");
        gatewayHosts.add("zconfig.alibabausercontent.com");
        gatewayHosts.add("dorangesource.alicdn.com");
        gatewayHosts.add("orange-dc.alibaba.com");
        gatewayHosts.add("appdownload.alicdn.com");
        gatewayHosts.add("gw.alipayobjects.com");
        gatewayHosts.add("g.alicdn.com");
        gatewayHosts.add("img.alicdn.com");
        gatewayHosts.add("mdn.alipayobjects.com");
        gatewayHosts.add("tb.shop-app.example");
        gatewayHosts.add("zres.alicdn.com");
        gatewayHosts.add("fourier.taobao.com");
        gatewayHosts.add("at.alicdn.com");
        gatewayHosts.add("log.mmstat.com");
        gatewayHosts.add("heic.alicdn.com");
        gatewayHosts.add("ynuf.aliapp.org");
        gatewayHosts.add("partner-auth.cdn-one.example");
        gatewayHosts.add("buy2.shop-app.example");
        gatewayHosts.add("fingerprint.shop-app.example");
        gatewayHosts.add("restapi.shop-app.example");
        gatewayHosts.add("highway-tb.shop-app.example");
        gatewayHosts.add("mtop.shop-app.example");
        gatewayHosts.add("acs.m.taobao.com");
        gatewayHosts.add("acs4miniapp-inner.m.taobao.com");
        gatewayHosts.add("guide-acs.m.taobao.com");
        gatewayHosts.add("miniapp-package-zcache.taobao.com");
        gatewayHosts.add("sjarvis.taobao.com");
        StrategyTemplate.getInstance().localDnsLookupByHost(gatewayHosts);
        StrategyTemplate.getInstance().registerPresetSession(gatewayHosts, AppUtils2.getAppKey());
    }

    /**
     * Union of the two lists above, resolved and registered in one pair of calls.
     */
    public static void presetDnsLookupAll() {
        List<String> gatewayHosts = new ArrayList<>();
        gatewayHosts.add("cube.cdn-one.example");
        gatewayHosts.add("gw.alicdn.com");
        gatewayHosts.add("gw.alipayobjects.com");
        gatewayHosts.add("g.alicdn.com");
        gatewayHosts.add("img.alicdn.com");
        gatewayHosts.add("mdn.alipayobjects.com");
        gatewayHosts.add("tb.shop-app.example");
        gatewayHosts.add("nr-op.cdn-one.example");
        gatewayHosts.add("zconfig.alibabausercontent.com");
        gatewayHosts.add("zres.alicdn.com");
        gatewayHosts.add("dorangesource.alicdn.com");
        gatewayHosts.add("orange-dc.alibaba.com");
        gatewayHosts.add("appdownload.alicdn.com");
        gatewayHosts.add("fourier.taobao.com");
        gatewayHosts.add("at.alicdn.com");
        gatewayHosts.add("log.mmstat.com");
        gatewayHosts.add("heic.alicdn.com");
        gatewayHosts.add("ynuf.aliapp.org");
        gatewayHosts.add("partner-auth.cdn-one.example");
        gatewayHosts.add("waimai-guide.shop-app.example");
        gatewayHosts.add("shopping.shop-app.example");
        gatewayHosts.add("buy2.shop-app.example");
        gatewayHosts.add("fingerprint.shop-app.example");
        gatewayHosts.add("restapi.shop-app.example");
        gatewayHosts.add("highway-tb.shop-app.example");
        gatewayHosts.add("mtop.shop-app.example");
        gatewayHosts.add("acs.m.taobao.com");
        gatewayHosts.add("open-acs.m.taobao.com");
        gatewayHosts.add("acs4miniapp-inner.m.taobao.com");
        gatewayHosts.add("guide-acs.m.taobao.com");
        gatewayHosts.add("miniapp-package-zcache.taobao.com");
        gatewayHosts.add("sjarvis.taobao.com");
        StrategyTemplate.getInstance().localDnsLookupByHost(gatewayHosts);
        StrategyTemplate.getInstance().registerPresetSession(gatewayHosts, AppUtils2.getAppKey());
    }

    public static String buildUserAgent() {
        // Built from the application context, its channel, and the GatewayInfoProvider singleton;
        // setEleUaHeader sends the URL-encoded result.
        return UserAgent.getUserAgentWithIds(BaseApplication.get(), AppChannel.getChannel(BaseApplication.get()), GatewayInfoProvider.getInstance());
    }

    /**
     * 初始化hash信息
     */
    public static void initHashHeader() {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        String hash = addressService.getGeoHash();
        // The stored hash is applied at once only when non-empty. Hashes delivered later by the
        // listener go straight to applyGlobalHeaders without this check.
        if (!TextUtils.isEmpty(hash)) {
            applyGlobalHeaders(hash);
        }
        // Listener callbacks are moved onto TaskExecutor2, so the header and remote-config work
        // below does not run on the thread that reports the change.
        addressService.addGeoHashListener(BaseApplication.get(), geoHash -> applyHashAsync(geoHash));
    }

    private static void applyHashAsync(String geoHash) {
        TaskExecutor2.execute(() -> applyHash(geoHash));
    }

    private static void applyHash(String geoHash) {
        applyGlobalHeaders(geoHash);
    }

    /**
     * 设置全局 Hash与坐标 Header
     */
    private static void applyGlobalHeaders(String hash) {
        // The same hash is written as the x-g-hash header on two Mtop instance names; only INNER
        // also receives x-shard and x-ele-ua.
        MtopSetting.setParam("havana-instance-taobao", "HEADER", "x-g-hash", hash);
        MtopSetting.setParam("INNER", "HEADER", "x-g-hash", hash);
        // geo[0] is used as latitude and geo[1] as longitude throughout this method.
        double[] geo = GeoHashUtil.decode(hash);
        // Both stay null unless the remote switch is on, so XState receives nulls when location is
        // off or when reading the switch throws.
        String latitudeValue = null, longitudeValue = null;
        try {
            /**
             * 默认不开启经纬度
             */
            boolean enableMtopLocation = RemoteConfigManager.getBoolean("enable_mtop_header_location", false);
            if (enableMtopLocation) {
                latitudeValue = String.valueOf(geo[0]);
                longitudeValue = String.valueOf(geo[1]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        XState.setValue("lat", latitudeValue);
        XState.setValue("lng", longitudeValue);
        // Unlike XState, LocationWhitelist always receives the decoded coordinates, regardless of
        // the switch.
        LocationWhitelist.getInstance().setLat(String.valueOf(geo[0]));
        LocationWhitelist.getInstance().setLng(String.valueOf(geo[1]));

        try {
            // The shard header is built from the same coordinates, URL-encoded, and set only on
            // the INNER instance when its own remote switch is on. Failures are printed, and the
            // headers set above remain in place.
            boolean enableXshard = RemoteConfigManager.getBoolean("enable-x-shard", false);
            if (enableXshard) {
                String headers = GatewayHeaders.builder().location(geo[0], geo[1]).build();
                MtopSetting.setParam("INNER", "HEADER", "x-shard", encodeHeaderValue(true, "x-shard", headers));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setEleUaHeader() {
        MtopSetting.setParam("INNER", "HEADER", "x-ele-ua", encodeHeaderValue(true, "x-ele-ua", buildUserAgent()));
    }

    /**
     * Returns hv unchanged when urlEncode is false. When it is true, null stays null, and "a b/c"
     * becomes "a+b%2Fc" under form encoding. If encoding throws, the failure is logged with hk and
     * hv, and the raw hv is returned because ret was preset to it.
     */
    public static String encodeHeaderValue(boolean urlEncode, String hk, String hv) {
        String ret = hv;
        if (urlEncode) {
            try {
                ret = null == hv ? null : URLEncoder.encode(hv, "utf-8");
            } catch (Exception e) {
                TBSdkLog.e("Mtop", "[buildRequestHeaders]urlEncode " + hk + " = " + hv + "error");
            }
        }
        return ret;
    }

    /**
     * Copies up to nine known keys into a new map and returns its toString, for logging. Matching
     * is exact and case-sensitive, other keys are dropped, and the order follows HashMap. For
     * example, {x-uid=1, Cookie=z} gives "{x-uid=1}". A null map throws inside the try and yields
     * "{}".
     */
    public static String filterRequestHeaders(Map<String, String> headers) {
        Map<String, String> match = new HashMap<>();
        try {
            if (headers.containsKey("x-c-traceid")) {
                match.put("x-c-traceid", headers.get("x-c-traceid"));
            }

            if (headers.containsKey("x-devid")) {
                match.put("x-devid", headers.get("x-devid"));
            }

            if (headers.containsKey("x-elder-mode")) {
                match.put("x-elder-mode", headers.get("x-elder-mode"));
            }

            if (headers.containsKey("x-ele-ua")) {
                match.put("x-ele-ua", headers.get("x-ele-ua"));
            }

            if (headers.containsKey("x-falco-id")) {
                match.put("x-falco-id", headers.get("x-falco-id"));
            }

            if (headers.containsKey("x-ltraffic-src")) {
                match.put("x-ltraffic-src", headers.get("x-ltraffic-src"));
            }

            if (headers.containsKey("x-sid")) {
                match.put("x-sid", headers.get("x-sid"));
            }

            if (headers.containsKey("x-ttid")) {
                match.put("x-ttid", headers.get("x-ttid"));
            }

            if (headers.containsKey("x-uid")) {
                match.put("x-uid", headers.get("x-uid"));
            }
        } catch (Throwable throwable) {
            LogFacade.log("Network", "Mtop", 6, throwable.toString());
        }
        return match.toString();
    }

    /**
     * Same approach for two response keys, keeping each value list whole. For example, {s-rt=[12],
     * Date=[x]} gives "{s-rt=[12]}".
     */
    public static String filterResponseHeaders(Map<String, List<String>> headers) {
        Map<String, List<String>> match = new HashMap<>();
        try {
            if (headers.containsKey("s-rt")) {
                match.put("s-rt", headers.get("s-rt"));
            }
            if (headers.containsKey("s_read_unit")) {
                match.put("s_read_unit", headers.get("s_read_unit"));
            }
        } catch (Throwable throwable) {
            LogFacade.log("Network", "Mtop", 6, throwable.toString());
        }
        return match.toString();
    }

    /**
     * 如果协议参数中包含 s_api，则将 listener 标记为支持
     */
    public static void markSupportIfSApi(MtopBusiness business, MtopManager.MtopRequestListener listener) {
        // Only ever sets support to true. When the context, the protocol params, or the s_api key
        // is missing, the field keeps whatever value it already had.
        MtopContext mtopContext = business.getMtopContext();
        if (mtopContext != null) {
            Map<String, String> protocolParams = mtopContext.protocolParams;
            if (protocolParams != null) {
                if (protocolParams.containsKey("s_api")) {
                    listener.support = true;
                }
            }
        }
    }

    /**
     * Returns "" only when the service lookup or getPhone throws; whatever getPhone returns,
     * including null, is passed through as is.
     */
    public static String getServiceString() {
        String phone = "";
        try {
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            phone = addressService.getPhone();
        } catch (Throwable e) {
            NetworkLogger.error("NetworkHelper", e.toString());
        }
        return phone;
    }

    /**
     * 返回指定域名的连接IP
     */
    public static String getConnectIp(String host) {
        // Takes the IP of the first strategy for the host. The result is "" when the list is
        // empty, and also when anything throws, such as a null list hitting size().
        String connIp = "";
        try {
            List<IConnStrategy> strategies = StrategyCenter.getInstance().getConnStrategyListByHost(host);
            if (strategies.size() > 0) {
                connIp = strategies.get(0).getIp();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return connIp;
    }

    public static String getMtopDomain(MtopContext context) {
        // Uses the PREPARE domain in the pre-release environment and the ONLINE domain otherwise.
        return context.mtopInstance.getMtopConfig().mtopDomain.getDomain(AppUtils2.isPpeEnv() ? EnvModeEnum.PREPARE : EnvModeEnum.ONLINE);
    }

    /**
     * 如果没有设置超时值，则根据白名单设置超时值
     */
    public static void applyXtopTimeouts(@NonNull XtopRequest request) {
        try {
            String api = request.getApi();
            // A value of exactly 15000 ms is treated as not set, and only then is the per-api
            // config consulted. For example, with a connect timeout of 15000 and an api mapped to
            // "5000", the timeout becomes 5000. A non-numeric entry makes parseInt throw, and
            // because both steps share one try, the read timeout is then skipped as well.
            if (request.getConnectTimeout() == 15000) {
                Map<String, String> connectTimeoutList = NetworkConfigManager.getConnectTimeoutList();
                if (connectTimeoutList.containsKey(api)) {
                    String timeout = connectTimeoutList.get(api);
                    if (timeout != null) {
                        request.setConnectTimeout(Integer.parseInt(timeout));
                    }
                }
            }

            if (request.getReadTimeout() == 15000) {
                Map<String, String> readTimeoutList = NetworkConfigManager.getReadTimeoutList();
                if (readTimeoutList.containsKey(api)) {
                    String timeout = readTimeoutList.get(api);
                    if (timeout != null) {
                        request.setReadTimeout(Integer.parseInt(timeout));
                    }
                }
            }
        } catch (Throwable throwable) {
            NetworkLogger.error("XtopTimeout", throwable.toString());
        }
    }

    public static String getSimOperatorName(Context context) {
        // The cached name is reused only while it is non-blank; a null or empty value triggers a
        // fresh query.
        if (StringUtils2.isBlank(simOperatorName)) {
            try {
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                }
                // The system value is stored as is, even when blank, so the next call queries
                // again.
                simOperatorName = telephonyManager.getSimOperatorName();
            } catch (Throwable throwable) {
                // On failure it returns "" without caching, so the next call tries again.
                return "";
            }
        }
        return simOperatorName;
    }

    public static JSONObject mapToJson(Map<String, String> headerInfo) {
        // A null or empty map gives an empty object. Entries are copied one by one, so an
        // exception midway, such as a null key, leaves the entries put so far and still returns
        // the object.
        JSONObject jsonObject = new JSONObject();
        try {
            if (headerInfo != null && !headerInfo.isEmpty()) {
                for (Map.Entry<String, String> entry : headerInfo.entrySet()) {
                    // On Android, org.json's put with a null value removes that key rather than
                    // storing null, so null-valued headers are absent from the result.
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return jsonObject;
    }
}
