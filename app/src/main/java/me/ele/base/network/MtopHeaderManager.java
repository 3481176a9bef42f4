/*
 * Keeps the mtop gateway headers and location state in step with the device and the current
 * address. registerPresetHosts gives a fixed host list to HttpDispatcher. initLocationHeaders
 * applies the current geohash once, then registers a callback so each later address text reaches
 * setLocationHeaders on TaskExecutor2. setLocationHeaders writes the geohash header, decodes it
 * into coordinates for XState and LocationWhitelist, and adds an x-shard header when config
 * allows. setDeviceInfoHeader and setUaHeader fill further INNER headers, and all three header
 * writers pass their values through encodeHeaderValue.
 */
package me.ele.base.network;

import android.text.TextUtils;

import anet.channel.strategy.dispatch.HttpDispatcher;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.http.ShardHeaders;
import me.ele.android.network.gateway.error.UserAgent;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelUtils;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.LocationUtils;
import me.ele.service.address.AddressManager;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.protocol.converter.impl.LocationWhitelist;
import mtopsdk.xstate.XState;

public class MtopHeaderManager {

    /**
     * Patch hook checked at the top of each method: when AndroidInstantRuntime.support accepts it
     * for that method's id, the arguments go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-229594604);
    }

    /**
     * Hands nineteen fixed hosts to the anet HttpDispatcher in a single addHosts call;
     * NetworkManager.initNetworkConfig calls this before it registers the orange listener.
     */
    public static void registerPresetHosts() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67834")) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add("waimai-guide.food.example");
            arrayList.add("shopping.food.example");
            arrayList.add("highway.tb.food.example");
            arrayList.add("mtop.food.example");
            arrayList.add("acs.m.taobao.com");
            arrayList.add("acs4miniapp-inner.m.taobao.com");
            arrayList.add("guide-acs.m.taobao.com");
            arrayList.add("gw.alicdn.com");
            arrayList.add("lorrezo-auth.alicdn.com");
            arrayList.add("gw.alipayobjects.com");
            arrayList.add("g.alicdn.com");
            arrayList.add("img.alicdn.com");
            arrayList.add("mdn.alipayobjects.com");
            arrayList.add("tb.food.example");
            arrayList.add("nr-op.foodcdn.example");
            arrayList.add("zconfig.alibabausercontent.com");
            arrayList.add("dorangesource.alicdn.com");
            arrayList.add("orange-dc.alibaba.com");
            arrayList.add("appdownload.alicdn.com");
            HttpDispatcher.getInstance().addHosts(arrayList);
            return;
        }
        ipChange.ipc$dispatch("67834", new Object[0]);
    }

    /**
     * Combines the application context, its channel and the GatewayInfoProvider singleton into the
     * UA string; setUaHeader URL-encodes this result into x-ele-ua.
     */
    public static String buildUserAgent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67800") ? (String) ipChange.ipc$dispatch("67800", new Object[0]) : UserAgent.getUserAgentWithIds(BaseApplication.get(), ChannelUtils.getChannel(BaseApplication.get()), GatewayInfoProvider.getInstance());
    }

    public static void initLocationHeaders() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67786")) {
            AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
            String geoHash = addressManager.getGeohash();
            // A null or empty geohash writes nothing, so the headers keep their earlier values
            // until the callback delivers a text.
            if (!TextUtils.isEmpty(geoHash)) {
                setLocationHeaders(geoHash);
            }
            addressManager.registerTextCallback(BaseApplication.get(), new AddressManager.TextCallback() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1597081183);
                    ReportUtil.addClassCallTime(1367189680);
                }

                @Override
                public void onText(final String str) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "67874")) {
                        // Each text update is applied on TaskExecutor2 rather than on the
                        // thread that delivered it.
                        TaskExecutor2.execute(new Runnable() {

                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-1491691026);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (!AndroidInstantRuntime.support(ipChange, "67750")) {
                                    MtopHeaderManager.setLocationHeaders(str);
                                } else {
                                    ipChange.ipc$dispatch("67750", new Object[]{this});
                                }
                            }
                        });
                    } else {
                        ipChange.ipc$dispatch("67874", new Object[]{this, str});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("67786", new Object[0]);
    }

    /**
     * The raw geohash always goes into x-g-hash for both the havana-instance-taobao and INNER
     * instances. The decoded coordinates go to XState only when enable_mtop_header_location is
     * true, to LocationWhitelist in every case, and into x-shard only when enable-x-shard is true.
     */
    private static void setLocationHeaders(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67841")) {
            ipChange.ipc$dispatch("67841", new Object[]{str});
            return;
        }
        MtopSetting.setParam("havana-instance-taobao", "HEADER", "x-g-hash", str);
        MtopSetting.setParam("INNER", "HEADER", "x-g-hash", str);
        // Index 0 is used as latitude and index 1 as longitude throughout the rest of this method.
        double[] decodeGeoHash = LocationUtils.decodeGeoHash(str);
        // lat/lng go into the mtop state only when enabled by config
        String lat = null;
        String lng = null;
        // If the config read throws, lat and lng stay null, and null is what reaches XState below.
        try {
            if (Boolean.parseBoolean(OrangeConfigStore.getConfigs().get("enable_mtop_header_location"))) {
                lat = String.valueOf(decodeGeoHash[0]);
                lng = String.valueOf(decodeGeoHash[1]);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // XState is written on every call, so a call with the flag off passes null instead of
        // leaving earlier coordinates in place.
        XState.setValue("lat", lat);
        XState.setValue("lng", lng);
        // These setters run regardless of the config flag; the API set that LocationWhitelist
        // holds comes separately from NetworkManager.initGatewayHeaders.
        LocationWhitelist.getInstance().setLat(String.valueOf(decodeGeoHash[0]));
        LocationWhitelist.getInstance().setLng(String.valueOf(decodeGeoHash[1]));
        try {
            if (Boolean.parseBoolean(OrangeConfigStore.getConfigs().get("enable-x-shard"))) {
                // The shard location puts longitude first: a decoded {31.2, 121.5} gives
                // "121.5,31.2", which URL-encodes to "121.5%2C31.2".
                MtopSetting.setParam("INNER", "HEADER", "x-shard", encodeHeaderValue(true, "x-shard", ShardHeaders.builder().setLocation(decodeGeoHash[1] + "," + decodeGeoHash[0]).build()));
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }

    public static void setDeviceInfoHeader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67764")) {
            ipChange.ipc$dispatch("67764", new Object[0]);
            return;
        }
        // NetworkManager.getDeviceInfo reuses its cached string after the first non-empty result,
        // so this header keeps the same value across calls.
        MtopSetting.setParam("INNER", "HEADER", "x-deviceInfo", encodeHeaderValue(true, "x-deviceInfo", NetworkManager.getDeviceInfo(BaseApplication.get())));
    }

    public static void setUaHeader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67771")) {
            ipChange.ipc$dispatch("67771", new Object[0]);
            return;
        }
        MtopSetting.setParam("INNER", "HEADER", "x-ele-ua", encodeHeaderValue(true, "x-ele-ua", buildUserAgent()));
    }

    /**
     * Returns str2 URL-encoded as UTF-8 when z is true and unchanged when z is false. A null value
     * stays null, and str only labels the log line. For example, "a b;c" with z true becomes
     * "a+b%3Bc". If encoding throws, the error is logged and the unencoded value is returned.
     */
    public static String encodeHeaderValue(boolean z, String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67803")) {
            return (String) ipChange.ipc$dispatch("67803", new Object[]{z, str, str2});
        }
        if (z) {
            try {
                if (str2 == null) {
                    str2 = null;
                } else {
                    str2 = URLEncoder.encode(str2, "utf-8");
                }
            } catch (Exception e) {
                // The assignment did not complete, so str2 still holds the original text that is
                // logged and returned.
                TBSdkLog.e("Mtop", "[buildRequestHeaders]urlEncode " + str + " = " + str2 + "error");
            }
        }
        return str2;
    }
}
