/*
 * Configures the mtop gateway and network layer for this app at start-up and helps with
 * per-request work. The start-up entry points are all static and stateless apart from the cached
 * SIM operator fields. They register before and after request actions in a fixed order, give host
 * lists to the HTTP detect whitelist, the dispatcher and the DNS preset sessions, and tie the
 * address service's geohash to request headers through a listener. The remaining helpers filter
 * headers into log strings, encode header values, adjust Xtop timeouts, pick the gateway domain
 * and turn maps into JSON.
 */
package me.ele.base.network;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import anet.channel.AwcnConfig;
import anet.channel.strategy.StrategyTemplate;
import anet.channel.strategy.dispatch.HttpDispatcher;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.http.mtop.after.StaticResponseAction;
import me.ele.base.http.mtop.before.RebuildRequestAction;
import me.ele.base.http.mtop.action.before.TraceBeforeAction;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.android.network.config.RemoteConfigManager;
import me.ele.android.network.gateway.error.GatewayHeaders;
import me.ele.android.network.gateway.error.UserAgentBuilder;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;
import me.ele.android.network.xtop.XtopRequest;
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressService;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.duplex.external.ExternalActionInitializer;
import mtopsdk.framework.filter.duplex.external.IAfterAction;
import mtopsdk.framework.filter.duplex.external.IBeforeAction;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.protocol.converter.impl.LocationWhitelist;
import mtopsdk.xstate.XState;

import org.json.JSONObject;

/**
 * Every method first checks AndroidInstantRuntime.support with its own id; when that reports true,
 * the call goes to ipChange.ipc$dispatch with the same arguments, and that result is returned
 * instead of the body running.
 */
public class MtopInitializer {
    /**
     * Consulted at the top of every method; the dispatch described above happens only when
     * AndroidInstantRuntime.support accepts it together with the method's id.
     */
    private static transient IpChange $ipChange;

    /**
     * Cached on the first successful lookup in getSimOperatorName so the system service is fetched
     * once.
     */
    private static TelephonyManager telephonyManager;

    /**
     * Cached operator name; a blank value makes getSimOperatorName query the TelephonyManager
     * again on the next call.
     */
    private static String simOperatorName;

    /**
     * Registration order sets the order the actions are added to ExternalActionInitializer:
     * request rebuild, then trace, then optional reflective actions, then StaticResponseAction as
     * the last after action added here.
     */
    public static void registerMtopActions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106456")) {
            ipChange.ipc$dispatch("106456", new Object[0]);
        } else {
            ExternalActionInitializer.addBeforeAction(new RebuildRequestAction());
            ExternalActionInitializer.addBeforeAction(new TraceBeforeAction());

            // The two extra actions are added only in debuggable builds, so release builds run
            // without them.
            if (AppUtils2.isDebuggable(AppUtils2.getApplication())) {
                addBeforeActionByClass("me.ele.shadow.mtop.BeforeAction");
                addAfterActionByClass("me.ele.shadow.mtop.AfterAction");
            }
            // Actions loaded by name are optional: if a class cannot be loaded or created, or does
            // not implement the right interface, it is skipped and registration goes on.
            addAfterActionByClass("me.ele.wmdynamic.mtop.WMCepAfterAction");
            addBeforeActionByClass("com.ralrolia.android.uef.mtop.MtopBeforeAction");
            addAfterActionByClass("com.ralrolia.android.uef.mtop.MtopAfterAction");
            ExternalActionInitializer.addAfterAction(new StaticResponseAction());
        }
    }

    /**
     * Creates the named class by reflection and registers it as a before action only if the
     * instance implements IBeforeAction; a null instance fails the instanceof test and is ignored.
     */
    private static void addBeforeActionByClass(String className) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106393")) {
            ipChange.ipc$dispatch("106393", new Object[]{className});
        } else {
            Object obObject = instantiateByClassName(className);
            if (obObject instanceof IBeforeAction) {
                ExternalActionInitializer.addBeforeAction((IBeforeAction) obObject);
            }
        }
    }

    /**
     * Same as addBeforeActionByClass but for IAfterAction, so a class given to the wrong helper is
     * dropped rather than registered with the wrong role.
     */
    private static void addAfterActionByClass(String className) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106389")) {
            ipChange.ipc$dispatch("106389", new Object[]{className});
        } else {
            Object obObject = instantiateByClassName(className);
            if (obObject instanceof IAfterAction) {
                ExternalActionInitializer.addAfterAction((IAfterAction) obObject);
            }
        }
    }

    /**
     * Needs a public no-argument constructor; any failure, such as a missing class or a
     * constructor that throws, is caught, printed and turned into a null return.
     */
    private static Object instantiateByClassName(String className) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106411")) {
            Object ipc$dispatch = ipChange.ipc$dispatch("106411", new Object[]{className});
            return ipc$dispatch;
        } else {
            Object obj = null;
            try {
                obj = Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * The whitelist is handed to AwcnConfig as one JSON array string of host names, so any edit
     * must keep it valid JSON.
     */
    public static void initHttpDetectWhiteList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106481")) {
            ipChange.ipc$dispatch("106481", new Object[0]);
            return;
        }
        String whiteList = "[\"gw.alicdn.com\",\"cube.shopcdn.example\",\"op.shopcdn.example\"" + ",\"g.alicdn.com\",\"img.alicdn.com\"]";
        AwcnConfig.setHttpDetectWhiteList(whiteList);
    }

    public static void addDispatcherHosts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106486")) {
            ipChange.ipc$dispatch("106486", new Object[0]);
            return;
        }
        // This dispatcher list matches the one in presetDnsForAlternateHosts except that it lacks
        // that list's first host.
        List<String> arrayList = new ArrayList();
        arrayList.add("gw.alicdn.com");
        arrayList.add("gw.alipayobjects.com");
        arrayList.add("g.alicdn.com");
        arrayList.add("img.alicdn.com");
        arrayList.add("mdn.alipayobjects.com");
        arrayList.add("tb.shop.example");
        arrayList.add("op.shopcdn.example");
        arrayList.add("zconfig.alibabausercontent.com");
        arrayList.add("dorangesource.alicdn.com");
        arrayList.add("orange-dc.alibaba.com");
        arrayList.add("appdownload.alicdn.com");
        arrayList.add("common-appdownload.taobao.com");
        arrayList.add("zres.alicdn.com");
        arrayList.add("fourier.taobao.com");
        arrayList.add("at.alicdn.com");
        arrayList.add("log.mmstat.com");
        arrayList.add("heic.alicdn.com");
        arrayList.add("ynuf.aliapp.org");
        arrayList.add("lorrezo-auth.alicdn.com");
        arrayList.add("guide.shop.example");
        arrayList.add("shopping.shop.example");
        arrayList.add("buy.shop.example");
        arrayList.add("fingerprint.shop.example");
        arrayList.add("restapi.shop.example");
        arrayList.add("highway.shop.example");
        arrayList.add("mtop.shop.example");
        arrayList.add("acs.m.taobao.com");
        arrayList.add("open-acs.m.taobao.com");
        arrayList.add("acs4miniapp-inner.m.taobao.com");
        arrayList.add("guide-acs.m.taobao.com");
        arrayList.add("miniapp-package-zcache.taobao.com");
        arrayList.add("sjarvis.taobao.com");
        HttpDispatcher.getInstance().addHosts(arrayList);
    }

    /**
     * Looks up local DNS for the single guide host first, then registers a preset session for it
     * under the app key; the same two-step order is used by the other preset methods.
     */
    public static void presetDnsForGuideHost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106493")) {
            ipChange.ipc$dispatch("106493", new Object[0]);
            return;
        }
        List<String> hosts = new ArrayList();
        hosts.add("guide.shop.example");
        StrategyTemplate.getInstance().localDnsLookupByHost(hosts);
        StrategyTemplate.getInstance().registerPresetSession(hosts, AppUtils2.getAppKey());
    }

    public static void presetDnsForMainHosts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106506")) {
            ipChange.ipc$dispatch("106506", new Object[0]);
            return;
        }
        // Same hosts as presetDnsForAlternateHosts minus the guide host, so calling
        // presetDnsForGuideHost and this method together covers the alternate set.
        List<String> hosts = new ArrayList();
        hosts.add("cube.shopcdn.example");
        hosts.add("gw.alicdn.com");
        hosts.add("op.shopcdn.example");
        hosts.add("shopping.shop.example");
        hosts.add("open-acs.m.taobao.com");
        hosts.add("zconfig.alibabausercontent.com");
        hosts.add("dorangesource.alicdn.com");
        hosts.add("orange-dc.alibaba.com");
        hosts.add("appdownload.alicdn.com");
        hosts.add("common-appdownload.taobao.com");
        hosts.add("gw.alipayobjects.com");
        hosts.add("g.alicdn.com");
        hosts.add("img.alicdn.com");
        hosts.add("mdn.alipayobjects.com");
        hosts.add("tb.shop.example");
        hosts.add("zres.alicdn.com");
        hosts.add("fourier.taobao.com");
        hosts.add("at.alicdn.com");
        hosts.add("log.mmstat.com");
        hosts.add("heic.alicdn.com");
        hosts.add("ynuf.aliapp.org");
        hosts.add("lorrezo-auth.alicdn.com");
        hosts.add("buy.shop.example");
        hosts.add("fingerprint.shop.example");
        hosts.add("restapi.shop.example");
        hosts.add("highway.shop.example");
        hosts.add("mtop.shop.example");
        hosts.add("acs.m.taobao.com");
        hosts.add("acs4miniapp-inner.m.taobao.com");
        hosts.add("guide-acs.m.taobao.com");
        hosts.add("miniapp-package-zcache.taobao.com");
        hosts.add("sjarvis.taobao.com");

        StrategyTemplate.getInstance().localDnsLookupByHost(hosts);
        StrategyTemplate.getInstance().registerPresetSession(hosts, AppUtils2.getAppKey());
    }

    public static void presetDnsForAlternateHosts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106490")) {
            ipChange.ipc$dispatch("106490", new Object[0]);
            return;
        }
        // Full set of preset hosts in one call: local DNS lookup, then preset session registration
        // under the app key.
        List<String> hosts = new ArrayList();
        hosts.add("cube.shopcdn.example");
        hosts.add("gw.alicdn.com");
        hosts.add("gw.alipayobjects.com");
        hosts.add("g.alicdn.com");
        hosts.add("img.alicdn.com");
        hosts.add("mdn.alipayobjects.com");
        hosts.add("tb.shop.example");
        hosts.add("op.shopcdn.example");
        hosts.add("zconfig.alibabausercontent.com");
        hosts.add("zres.alicdn.com");
        hosts.add("dorangesource.alicdn.com");
        hosts.add("orange-dc.alibaba.com");
        hosts.add("appdownload.alicdn.com");
        hosts.add("common-appdownload.taobao.com");
        hosts.add("fourier.taobao.com");
        hosts.add("at.alicdn.com");
        hosts.add("log.mmstat.com");
        hosts.add("heic.alicdn.com");
        hosts.add("ynuf.aliapp.org");
        hosts.add("lorrezo-auth.alicdn.com");
        hosts.add("guide.shop.example");
        hosts.add("shopping.shop.example");
        hosts.add("buy.shop.example");
        hosts.add("fingerprint.shop.example");
        hosts.add("restapi.shop.example");
        hosts.add("highway.shop.example");
        hosts.add("mtop.shop.example");
        hosts.add("acs.m.taobao.com");
        hosts.add("open-acs.m.taobao.com");
        hosts.add("acs4miniapp-inner.m.taobao.com");
        hosts.add("guide-acs.m.taobao.com");
        hosts.add("miniapp-package-zcache.taobao.com");
        hosts.add("sjarvis.taobao.com");
        StrategyTemplate.getInstance().localDnsLookupByHost(hosts);
        StrategyTemplate.getInstance().registerPresetSession(hosts, AppUtils2.getAppKey());
    }

    public static String buildGatewayToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106418")) {
            Object ipc$dispatch = ipChange.ipc$dispatch("106418", new Object[0]);
            return (String) ipc$dispatch;
        }
        // The token is the user agent string built from the application context, its channel and
        // the current user mode provider.
        return UserAgentBuilder.buildUserAgent(BaseApplication.get(), ChannelInfo.getChannel(BaseApplication.get()), UserModeProvider.getInstance());
    }

    public static void initGlobalHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106401")) {
            ipChange.ipc$dispatch("106401", new Object[0]);
            return;
        }
        // An existing non-empty geohash is applied at once; the listener is registered whatever
        // the current value is, so later changes are still picked up when none is known yet.
        AddressService service = BaseApplication.getInstance(AddressService.class);
        String hash = service.getGeoHash();
        if (!TextUtils.isEmpty(hash)) {
            applyHashAndLocation(hash);
        }
        service.addGeoHashListener(BaseApplication.get(), MtopInitializer::scheduleHashUpdate);
    }

    /**
     * Listener callbacks do not write headers directly; each new hash is handed to
     * TaskCoordinator.execute, which later calls applyHashUpdate.
     */
    private static void scheduleHashUpdate(String hash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106463")) {
            ipChange.ipc$dispatch("106463", new Object[]{hash});
        } else {
            TaskCoordinator.execute(() -> applyHashUpdate(hash));
        }
    }

    private static void applyHashUpdate(String hash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106470")) {
            ipChange.ipc$dispatch("106470", new Object[]{hash});
        } else {
            applyHashAndLocation(hash);
        }
    }

    // Puts the geohash and its decoded location into the mtop request headers and state.
    private static void applyHashAndLocation(String hash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106524")) {
            ipChange.ipc$dispatch("106524", new Object[]{hash});
        } else {
            // The raw hash goes into the x-g-hash header of both named mtop instances before the
            // location is decoded.
            MtopSetting.setParam("havana-instance-taobao", "HEADER", "x-g-hash", hash);
            MtopSetting.setParam("INNER", "HEADER", "x-g-hash", hash);

            // Index 0 of the decoded array is used as latitude and index 1 as longitude throughout
            // this method.
            double[] location = LocationUtils2.decodeGeoHash(hash);
            String lat = null;
            String lng = null;
            try {
                // lat and lng stay null unless the remote switch is on, so with the switch off
                // XState is given null for both on every update.
                if (RemoteConfigManager.getBoolean("enable_mtop_header_location", false)) {
                    lat = String.valueOf(location[0]);
                    lng = String.valueOf(location[1]);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            XState.setValue("lat", lat);
            XState.setValue("lng", lng);

            // The location whitelist always gets the decoded coordinates, whatever the remote
            // switches say.
            LocationWhitelist.getInstance().setLat(String.valueOf(location[0]));
            LocationWhitelist.getInstance().setLng(String.valueOf(location[1]));
            try {
                // The x-shard header is built from the coordinates, URL-encoded and set only on
                // the INNER instance; any failure here is printed and leaves the earlier headers
                // in place.
                if (RemoteConfigManager.getBoolean("enable-x-shard", false)) {//开启x-shard
                    String shardIdHeader = GatewayHeaders.builder()
                            .location(location[0], location[1])
                            .build();
                    MtopSetting.setParam("INNER", "HEADER", "x-shard", encodeHeaderValue(true, "x-shard", shardIdHeader));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * With doEncode true the value is URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c"; null
     * stays null, doEncode false returns the value unchanged, and an encoding error is logged and
     * the original value returned.
     */
    public static String encodeHeaderValue(boolean doEncode, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106446")) {
            return (String)ipChange.ipc$dispatch("106446", new Object[]{doEncode, key, value});
        }
        if (doEncode) {
            try {
                value = value != null ? URLEncoder.encode(value, "utf-8") : null;
            } catch (Exception e) {
                TBSdkLog.e("Mtop", "[buildRequestHeaders]urlEncode " + key + " = " + value + "error");
            }
        }
        return value;
    }

    /**
     * Keeps only the nine listed trace keys and returns the HashMap's toString, e.g. {x-uid=42,
     * x-sid=s1}, with no fixed key order. An empty map gives "{}", and so does a null map, because
     * the exception is caught and logged.
     */
    public static String filterTraceHeaders(Map<String, String> headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106496")) {
            return (String)ipChange.ipc$dispatch("106496", new Object[]{headers});
        }
        Map<String, String> traceHeader = new HashMap<>();
        try {
            if (headers.containsKey("x-c-traceid")) {
                traceHeader.put("x-c-traceid", headers.get("x-c-traceid"));
            }
            if (headers.containsKey("x-devid")) {
                traceHeader.put("x-devid", headers.get("x-devid"));
            }
            if (headers.containsKey("x-elder-mode")) {
                traceHeader.put("x-elder-mode", headers.get("x-elder-mode"));
            }
            if (headers.containsKey("x-ele-ua")) {
                traceHeader.put("x-ele-ua", headers.get("x-ele-ua"));
            }
            if (headers.containsKey("x-falco-id")) {
                traceHeader.put("x-falco-id", headers.get("x-falco-id"));
            }
            if (headers.containsKey("x-ltraffic-src")) {
                traceHeader.put("x-ltraffic-src", headers.get("x-ltraffic-src"));
            }
            if (headers.containsKey("x-sid")) {
                traceHeader.put("x-sid", headers.get("x-sid"));
            }
            if (headers.containsKey("x-ttid")) {
                traceHeader.put("x-ttid", headers.get("x-ttid"));
            }
            if (headers.containsKey("x-uid")) {
                traceHeader.put("x-uid", headers.get("x-uid"));
            }
        } catch (Throwable e) {
            LogUtil2.log("Network", "Mtop", Log.ERROR, e.toString());
        }
        return traceHeader.toString();
    }

    /**
     * Like filterTraceHeaders but for response headers with list values, so the lists print as
     * well, e.g. {s-rt=[12]}; keys other than s-rt and s_read_unit are dropped.
     */
    public static String filterResponseHeaders(Map<String, List<String>> headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106502")) {
            return (String)ipChange.ipc$dispatch("106502", new Object[]{headers});
        }
        Map<String, Object> traceHeader = new HashMap<>();
        try {
            if (headers.containsKey("s-rt")) {
                traceHeader.put("s-rt", headers.get("s-rt"));
            }
            if (headers.containsKey("s_read_unit")) {
                traceHeader.put("s_read_unit", headers.get("s_read_unit"));
            }
        } catch (Throwable e) {
            LogUtil2.log("Network", "Mtop", Log.ERROR, e.toString());
        }
        return traceHeader.toString();
    }

    /**
     * Only ever sets support to true, when the request's protocol params hold s_api; it never
     * resets it, so a listener reused from an earlier request keeps true.
     */
    public static void checkSApiSupport(MtopBusiness mtopBusiness, MtopManager.MtopCallback2 mtopListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106406")) {
            ipChange.ipc$dispatch("106406", new Object[]{mtopBusiness, mtopListener});
        } else {
            MtopContext mtopContext = mtopBusiness.getMtopContext();
            if (mtopContext != null) {
                Map<String, String> protocolParams = mtopContext.protocolParams;
                if (protocolParams != null && protocolParams.containsKey("s_api")) {
                    mtopListener.support = true;
                }
            }
        }
    }

    /**
     * Returns the address service's area name, or "" if getting the service or the name throws; a
     * null name from the service is returned as is.
     */
    public static String getServiceSessionKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106433")) {
            Object ipc$dispatch = ipChange.ipc$dispatch("106433", new Object[0]);
            return (String) ipc$dispatch;
        }
        String cityName = "";
        try {
            AddressService service = BaseApplication.getInstance(AddressService.class);
            cityName = service.getAreaName();
        } catch (Throwable e) {
            NetworkLog.warn("NetworkHelper", e.toString());
            cityName = "";
        }
        return cityName;
    }

    public static String getMtopDomain(MtopContext mtopContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106438")) {
            Object ipc$dispatch = ipChange.ipc$dispatch("106438", new Object[]{mtopContext});
            return (String) ipc$dispatch;
        } else {
            // Reads the domain from the request's own mtop instance config, choosing PREPARE in a
            // ppe build and ONLINE otherwise.
            MtopConfig.MtopDomain mtopDomain = mtopContext.mtopInstance.getMtopConfig().mtopDomain;
            EnvModeEnum envMode = EnvModeEnum.ONLINE;
            if (AppUtils2.isPpe()) {
                envMode = EnvModeEnum.PREPARE;
            }
            return mtopDomain.getDomain(envMode);
        }
    }

    /**
     * A timeout equal to 15000 ms is treated as not set and replaced by the per-API value from
     * NetworkConfigManager, if one exists. For example, a connect timeout of 15000 with a map
     * entry of "5000" for the API becomes 5000, while 10000 stays unchanged.
     */
    public static void applyXtopTimeouts(@NonNull XtopRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106507")) {
            ipChange.ipc$dispatch("106507", new Object[]{request});
            return;
        }

        try {
            String api = request.getApi();
            // Check connect timeout
            if (request.getConnectTimeout() == 15000) {
                // Connect and read are handled in turn inside one try; a value that fails
                // Integer.parseInt stops the method there, so a connect change already made is
                // kept while the read change is skipped.
                Map<String, String> connectTimeoutMap = NetworkConfigManager.getConnectTimeoutMap();
                if (connectTimeoutMap.containsKey(api)) {
                    String timeoutStr = connectTimeoutMap.get(api);
                    if (timeoutStr != null) {
                        request.setConnectTimeout(Integer.parseInt(timeoutStr));
                    }
                }
            }

            // check read timeout.
            if (request.getReadTimeout() == 15000) {
                Map<String, String> readTimeoutMap = NetworkConfigManager.getReadTimeoutMap();
                if (readTimeoutMap.containsKey(api)) {
                    String timeoutStr = readTimeoutMap.get(api);
                    if (timeoutStr != null) {
                        request.setReadTimeout(Integer.parseInt(timeoutStr));
                    }
                }
            }
        } catch (Throwable t) {
            NetworkLog.warn("XtopTimeout", t.toString());
        }

    }

    public static String getSimOperatorName(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106430")) {
            Object ipc$dispatch = ipChange.ipc$dispatch("106430", new Object[]{context});
            return (String) ipc$dispatch;
        } else {
            //this value get from static local value if it is not blank
            if (StringUtils2.isBlank(simOperatorName)) {
                try {
                    if (telephonyManager == null) {
                        // The TelephonyManager is fetched from the given context only once and
                        // then reused for later calls, whatever context they pass.
                        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    }
                    simOperatorName = telephonyManager.getSimOperatorName();
                } catch (Throwable e) {
                    return "";
                }
            }
            return simOperatorName;
        }
    }

    public static JSONObject mapToJson(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106472")) {
            Object ipc$dispatch = ipChange.ipc$dispatch("106472", new Object[]{map});
            return (JSONObject) ipc$dispatch;
        } else {
            // A null or empty map gives an empty JSONObject. Entries are copied in the map's
            // iteration order, and if one put throws, the entries added before it are kept and the
            // partial object is returned.
            JSONObject jsonObject = new JSONObject();
            try {
                if (map != null && !map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

}
