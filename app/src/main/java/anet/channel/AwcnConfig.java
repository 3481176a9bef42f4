/*
 * Holds the network layer's switches, limits and host lists in static volatile fields, so a value
 * written by a setter on one thread is seen by readers on any other. Each list setter takes JSON
 * array text and runs it through parse, then swaps in the new set whole, so a reader sees either
 * the old list or the new one, never a partly built one. The host checks pass a set and a host to
 * matches. The exception-detect URLs are the one list kept in a single object that is emptied and
 * refilled in place.
 */
package anet.channel;

import android.text.TextUtils;

import org.json.JSONArray;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Switches and lists of the network layer, set from remote config at start-up. A white list is
 * given as a JSON array of hosts (or URLs); "*" in it matches every host. A list that was never
 * set, or that does not parse, holds nothing.
 */
public class AwcnConfig {
    /**
     * Each flag keeps its default until its setter runs; nothing here reads a stored copy, so a
     * new value takes effect at the next getter call.
     */
    private static volatile boolean accsSessionCreateForbiddenInBg = false;
    private static volatile boolean allowNetLowLatencyABEnable = false;
    private static volatile boolean cookieOptEnable = true;
    private static volatile boolean decompressOpened = true;
    private static volatile boolean detectCenterEnable = true;
    private static volatile boolean forceKeepAliveSessionUseHttps = false;
    private static volatile boolean http3DefaultEnable = true;
    private static volatile boolean http3Enable = true;
    private static volatile boolean http3MtopEnable = true;
    private static volatile boolean http3PictureEnable = true;
    private static volatile boolean http3VideoEnable = true;
    private static volatile boolean httpDetectEnable = true;
    private static volatile boolean ipv6BlackListEnable = false;
    private static volatile boolean ipv6Enable = true;
    private static volatile boolean ipv6RateOptimizeEnable = false;
    private static volatile boolean networkDetectEnable = true;
    private static volatile boolean newShouldRefreshEnable = false;
    private static volatile boolean okHttpEnable = true;
    private static volatile boolean sessionFailOptOpened = false;
    private static volatile boolean spdyOfflineEnable = true;
    private static volatile boolean uplinkEncodeOpened = true;
    private static volatile boolean useAlscAmdcDomain = true;
    private static volatile boolean useNetworkSdkSupportAllMethod = false;
    private static volatile boolean useVirtualThread = false;
    private static volatile boolean zstdStreamDecompressOpened = true;

    private static volatile boolean rangeBoostOpen = false;
    private static volatile int amdcStrategyExpiredPeriod = 2;
    private static volatile long complexConnectDelayTime = 250L;
    private static volatile long longLinkTimeout = 500L;
    private static volatile long qualityNotifyMinInterval = 5000L;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which is one day if the value is counted in milliseconds;
     * the L on the last factor makes the product a long.
     */
    private static volatile long ipv6BlackListTtl = 24 * 60 * 60 * 1000L;
    private static volatile double poorSpeedThreshold = 100.0D;
    private static volatile double robustSpeedThreshold = 1250.0D;
    /**
     * 10 * 1024 * 1024 = 10,485,760, which is 10 MiB if the value is counted in bytes.
     */
    private static volatile long fragmentFileLengthThreshold = 10 * 1024 * 1024L;

    /**
     * This list object is final and handed out by its getter, so setExceptionDetectUrl must change
     * it in place instead of replacing it.
     */
    private static final CopyOnWriteArrayList<String> exceptionDetectUrl = new CopyOnWriteArrayList<>();
    /**
     * Each set starts as the immutable empty set, and its setter replaces the reference as a
     * whole.
     */
    private static volatile Set<String> http3WhiteList = Collections.emptySet();
    private static volatile Set<String> http3DefaultWhiteList = Collections.emptySet();
    private static volatile Set<String> http3MtopWhiteList = Collections.emptySet();
    private static volatile Set<String> http3PictureWhiteList = Collections.emptySet();
    private static volatile Set<String> http3VideoWhiteList = Collections.emptySet();
    private static volatile Set<String> rtt1Http3WhiteList = Collections.emptySet();
    private static volatile Set<String> complexConnectWhiteList = Collections.emptySet();
    private static volatile Set<String> detectHostWhiteList = Collections.emptySet();
    private static volatile Set<String> httpDetectWhiteList = Collections.emptySet();
    private static volatile Set<String> okhttpHostWhiteList = Collections.emptySet();
    private static volatile Set<String> uplinkEncodeHostWhiteList = Collections.emptySet();
    private static volatile Set<String> uplinkEncodeUrlWhiteList = Collections.emptySet();
    private static volatile Set<String> allowFullLowLatencyUrlWhiteList = Collections.emptySet();

    public static void setAccsSessionCreateForbiddenInBg(boolean value) {
        accsSessionCreateForbiddenInBg = value;
    }

    public static boolean isAccsSessionCreateForbiddenInBg() {
        return accsSessionCreateForbiddenInBg;
    }

    public static void setAllowNetLowLatencyABEnable(boolean value) {
        allowNetLowLatencyABEnable = value;
    }

    public static void setCookieOptEnable(boolean value) {
        cookieOptEnable = value;
    }

    public static void setDecompressOpened(boolean value) {
        decompressOpened = value;
    }

    public static boolean isDetectCenterEnable() {
        return detectCenterEnable;
    }

    public static void setForceKeepAliveSessionUseHttps(boolean value) {
        forceKeepAliveSessionUseHttps = value;
    }

    public static boolean isHttp3DefaultEnable() {
        return http3DefaultEnable;
    }

    public static void setHttp3Enable(boolean value) {
        http3Enable = value;
    }

    public static boolean isHttp3Enable() {
        return http3Enable;
    }

    public static boolean isHttp3MtopEnable() {
        return http3MtopEnable;
    }

    public static boolean isHttp3PictureEnable() {
        return http3PictureEnable;
    }

    public static boolean isHttp3VideoEnable() {
        return http3VideoEnable;
    }

    public static boolean isHttpDetectEnable() {
        return httpDetectEnable;
    }

    public static boolean isIpv6BlackListEnable() {
        return ipv6BlackListEnable;
    }

    public static boolean isIpv6Enable() {
        return ipv6Enable;
    }

    public static void setIpv6RateOptimizeEnable(boolean value) {
        ipv6RateOptimizeEnable = value;
    }

    public static void setNetworkDetectEnable(boolean value) {
        networkDetectEnable = value;
    }

    public static boolean isNetworkDetectEnable() {
        return networkDetectEnable;
    }

    public static void setNewShouldRefreshEnable(boolean value) {
        newShouldRefreshEnable = value;
    }

    public static void setOkHttpEnable(boolean value) {
        okHttpEnable = value;
    }

    public static void setSessionFailOptOpened(boolean value) {
        sessionFailOptOpened = value;
    }

    public static void setSpdyOfflineEnable(boolean value) {
        spdyOfflineEnable = value;
    }

    public static boolean isSpdyOfflineEnable() {
        return spdyOfflineEnable;
    }

    public static void setUplinkEncodeOpened(boolean value) {
        uplinkEncodeOpened = value;
    }

    public static void setUseAlscAmdcDomain(boolean value) {
        useAlscAmdcDomain = value;
    }

    public static void setUseNetworkSdkSupportAllMethod(boolean value) {
        useNetworkSdkSupportAllMethod = value;
    }

    public static boolean isUseNetworkSdkSupportAllMethod() {
        return useNetworkSdkSupportAllMethod;
    }

    public static void setUseVirtualThread(boolean value) {
        useVirtualThread = value;
    }

    public static void setZstdStreamDecompressOpened(boolean value) {
        zstdStreamDecompressOpened = value;
    }

    /**
     * Empty or invalid JSON yields an empty set, so it wipes out whatever list was set before.
     */
    public static void setComplexConnectWhiteList(String json) {
        complexConnectWhiteList = parse(json);
    }

    public static void setDetectHostWhiteList(String json) {
        detectHostWhiteList = parse(json);
    }

    public static void setHttpDetectWhiteList(String json) {
        httpDetectWhiteList = parse(json);
    }

    public static void setOkhttpHostWhiteList(String json) {
        okhttpHostWhiteList = parse(json);
    }

    public static void setUplinkEncodeHostWhiteList(String json) {
        uplinkEncodeHostWhiteList = parse(json);
    }

    public static void setUplinkEncodeUrlWhiteList(String json) {
        uplinkEncodeUrlWhiteList = parse(json);
    }

    public static void setAllowFullLowLatencyUrlWhiteList(String json) {
        allowFullLowLatencyUrlWhiteList = parse(json);
    }

    public static void setAmdcStrategyExpiredPeriod(int period) {
        amdcStrategyExpiredPeriod = period;
    }

    public static void setComplexConnectDelayTime(long delay) {
        complexConnectDelayTime = delay;
    }

    public static void setLongLinkTimeout(long timeout) {
        longLinkTimeout = timeout;
    }

    public static void setQualityNotifyMinInterval(long interval) {
        qualityNotifyMinInterval = interval;
    }

    public static void setPoorSpeedThreshold(double threshold) {
        poorSpeedThreshold = threshold;
    }

    public static void setRobustSpeedThreshold(double threshold) {
        robustSpeedThreshold = threshold;
    }

    public static long getIpv6BlackListTtl() {
        return ipv6BlackListTtl;
    }

    public static boolean getRangeBoostOpen() {
        return rangeBoostOpen;
    }

    public static long getFragmentFileLengthThreshold() {
        return fragmentFileLengthThreshold;
    }

    /**
     * URLs probed when a request fails, from the diagnosis white list.
     */
    public static void setExceptionDetectUrl(String json) {
        // Parsing comes first and never throws, so the clear and addAll below always run. Invalid
        // text therefore leaves the list empty.
        Set<String> urls = parse(json);
        // Clearing and refilling are two separate steps, so a reader that looks between them sees
        // an empty list.
        exceptionDetectUrl.clear();
        exceptionDetectUrl.addAll(urls);
    }

    /**
     * This is the live list, not a copy: a caller that changes it changes the config. Its
     * iterators walk a snapshot, so iterating while a setter runs does not throw.
     */
    public static CopyOnWriteArrayList<String> getExceptionDetectUrl() {
        return exceptionDetectUrl;
    }

    public static void set1RttHttp3WhiteList(String json) {
        rtt1Http3WhiteList = parse(json);
    }

    public static boolean isHostIn1RttHttp3WhiteList(String host) {
        return matches(rtt1Http3WhiteList, host);
    }

    public static boolean isHostInHttp3WhiteList(String host) {
        return matches(http3WhiteList, host);
    }

    public static boolean isHostInHttp3DefaultWhiteList(String host) {
        return matches(http3DefaultWhiteList, host);
    }

    public static boolean isHostInHttp3MtopWhiteList(String host) {
        return matches(http3MtopWhiteList, host);
    }

    public static boolean isHostInHttp3PictureWhiteList(String host) {
        return matches(http3PictureWhiteList, host);
    }

    public static boolean isHostInHttp3VideoWhiteList(String host) {
        return matches(http3VideoWhiteList, host);
    }

    /**
     * A null host never matches, not even with "*". Other hosts match only by exact,
     * case-sensitive string equality. For example, with ["a.com"], "a.com" matches but "A.com" and
     * "b.a.com" do not. With ["*"], "b.com" matches.
     */
    private static boolean matches(Set<String> list, String host) {
        return host != null && (list.contains("*") || list.contains(host));
    }

    private static Set<String> parse(String json) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the JSON parser.
        if (TextUtils.isEmpty(json)) {
            return Collections.emptySet();
        }
        try {
            // Text that is not a JSON array, such as "{}" or a bare "a.com", throws here and ends
            // in the catch below.
            JSONArray array = new JSONArray(json);
            // The set is backed by a ConcurrentHashMap, so the published set can be read on
            // several threads while it is iterated.
            Set<String> result = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
            for (int i = 0; i < array.length(); i++) {
                // With null as the fallback, a missing entry comes back as null. Both null and ""
                // are dropped, and duplicates collapse, so ["a.com","","a.com"] becomes {a.com}.
                String item = array.optString(i, null);
                if (!TextUtils.isEmpty(item)) {
                    result.add(item);
                }
            }
            return result;
        } catch (Exception e) {
            return Collections.emptySet();
        }
    }
}
