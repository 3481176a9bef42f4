/*
 * Wraps DNS lookups so every query and error report goes to one ModeSelector built from the same
 * Builder. The constructor creates that selector and loads its configuration once. It then
 * subscribes to the Builder's cache, so each later cache change calls loadConfig() on the selector
 * again. Builder holds public, mutable settings with chaining setters, and build() hands the
 * builder itself to the constructor. The static DEBUG flag is shared by every instance in the
 * process.
 */
package me.ele.wp.watercube.httpdns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;

import java.util.ArrayList;
import java.util.List;

import me.ele.wp.watercube.httpdns.mode.ModeSelector;
import me.ele.wp.watercube.httpdns.settings.DnsLog;
import me.ele.wp.watercube.httpdns.settings.DnsResolver;
import me.ele.wp.watercube.httpdns.settings.TimeUnits;

public class HttpDnsServiceWrapper implements DnsResolver {


    /**
     * 日志输出开关
     */
    public static boolean DEBUG = false;

    /**
     * Keeps this flag and DnsLog.debugEnabled in step. Assigning DEBUG directly leaves the logger's
     * flag unchanged.
     */
    public static void setDEBUG(boolean DEBUG) {
        HttpDnsServiceWrapper.DEBUG = DEBUG;
        DnsLog.debugEnabled = DEBUG;
    }

    /**
     * Assigned once in the constructor and never reassigned; all three lookups and addError go
     * through it.
     */
    private ModeSelector modeSelector;

    private HttpDnsServiceWrapper(Builder builder) {
        // Start time in nanoseconds, used only to log how long construction took.
        long s = System.nanoTime();
        HttpDnsConfig cache = builder.cache;
        // Reloads the selector's configuration on each cache change; if the selector field is
        // still null, the call returns without doing anything.
        HttpDnsConfig.ChangeListener callback = new HttpDnsConfig.ChangeListener() {
            @Override
            public void onChanged() {
                if(modeSelector == null) {
                    return;
                }
                modeSelector.loadConfig();
            }
        };


        // The selector receives the whole builder, so it sees the field values as they stand at
        // this moment. Changing the builder after build() goes through the selector's own
        // handling, not through this class.
        this.modeSelector = new ModeSelector(builder);
        this.modeSelector.loadConfig();
        // The cache callback is registered only after modeSelector is assigned and has run loadConfig()
        // once, so any callback from the cache reaches a fully built selector.
        cache.addChangeListener(callback);
        // Logs the elapsed time after TimeUnits converts the nanosecond difference to
        // milliseconds. The text has no space before the number, so it reads like "constructor
        // consume12ms".
        DnsLog.debug("HttpDnsServiceWrapper", "constructor consume" +( TimeUnits.nanosToMillis(System.nanoTime() - s)) + "ms");
    }


    @Override
    public ResolvedAddress lookupIp(String hostname) {
        // Each lookup passes its hostname to the selector unchanged, so results and empty or null
        // cases come entirely from ModeSelector.
        return modeSelector.lookupIp(hostname);
    }

    @Override
    public ResolvedAddress lookupIpV6(String hostName) {
        return modeSelector.lookupIpV6(hostName);
    }

    @Override
    public List<ResolvedAddress> lookupIps(String hostName) {
        return modeSelector.lookupIps(hostName);
    }

    /**
     * All error reports lead to the same modeSelector.onCertificateError() call, whatever the host, IP or type.
     */
    public void addError(String hostName, String requestIp, ErrorType type) {
        modeSelector.onCertificateError();
    }


    /**
     * Fields can be set directly or through the setters. None of them checks its input, so hosts,
     * blockedHosts and probeItems stay null unless set, and timeoutMillis takes any int.
     */
    public static class Builder {


        /**
         * HttpDns方案客户端缓存方案，默认采用settings.HttpDnsConfig
         */
        public HttpDnsConfig cache = new me.ele.wp.watercube.httpdns.settings.HttpDnsConfig();
        /**
         * 需要解析的域名列表
         */
        public ArrayList<String> hosts = null;
        /**
         * 是否刷新
         */
        public boolean enableRefresh = true;
        /**
         * 域名黑名单
         */
        public ArrayList<String> blockedHosts = null;
        /**
         * 是否启用FallBack
         */
        public boolean enableFallback = true;
        /**
         * 是否支持ipv6
         */
        public boolean enableIpv6 = true;
        /**
         * 超时时间 默认为15S
         */
        public int timeoutMillis = 15 * 1000;
        /**
         * 是否开启竞速
         */
        public boolean enableProbe = false;

        /**
         * 探测项列表
         */
        public ArrayList<IPProbeItem> probeItems = null;

        /**
         * 允许使用降级逻辑
         */
        public boolean enableDegrade = false;

        public boolean enableAsync = false;
        /**
         * 日志
         */
        public LogCallback logger;

        public Context context;


        /**
         * 开启网络状态检测
         */
        public boolean enableNetworkCheck = true;

        /**
         * 是否开启连接复用
         */
        public boolean enableSessionReuse = true;

        /**
         * The context given here can later be replaced with setContext before build().
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEnableNetworkCheck(boolean enableNetworkCheck) {
            this.enableNetworkCheck = enableNetworkCheck;
            return this;
        }


        public Builder setEnableSessionReuse(boolean enableSessionReuse) {
            this.enableSessionReuse = enableSessionReuse;
            return this;
        }

        /**
         * The constructor registers its listener only on the cache set at build time. A cache
         * swapped in after build() is not watched by an existing wrapper.
         */
        public Builder setCache(HttpDnsConfig strategy) {
            this.cache = strategy;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * The list is stored by reference, so changes made to it before build() are seen when the
         * selector reads the builder.
         */
        public Builder setHosts(ArrayList<String> hosts) {
            this.hosts = hosts;
            return this;
        }

        public Builder setEnableRefresh(boolean enableRefresh) {
            this.enableRefresh = enableRefresh;
            return this;
        }

        public Builder setBlockedHosts(ArrayList<String> blockedHosts) {
            this.blockedHosts = blockedHosts;
            return this;
        }

        public Builder setEnableFallback(boolean enableFallback) {
            this.enableFallback = enableFallback;
            return this;
        }

        public Builder setEnableIpv6(boolean enableIpv6) {
            this.enableIpv6 = enableIpv6;
            return this;
        }

        public Builder setTimeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setEnableProbe(boolean enableProbe) {
            this.enableProbe = enableProbe;
            return this;
        }

        public Builder setProbeItems(ArrayList<IPProbeItem> probeItems) {
            this.probeItems = probeItems;
            return this;
        }

        public Builder setEnableDegrade(boolean enableDegrade) {
            this.enableDegrade = enableDegrade;
            return this;
        }

        public Builder setLogger(LogCallback logger) {
            this.logger = logger;
            return this;
        }

        public Builder setEnableAsync(boolean enableAsync) {
            this.enableAsync = enableAsync;
            return this;
        }

        /**
         * Every call makes a new wrapper and a new ModeSelector, and adds one more listener to the
         * same cache. Building twice from one builder therefore leaves two selectors reloading on
         * each change.
         */
        public HttpDnsServiceWrapper build() {
            return new HttpDnsServiceWrapper(this);
        }

    }

    /**
     * Passed to addError, which ignores it, so no behaviour depends on the constant chosen.
     */
    public enum ErrorType {
        /**
         * 证书异常
         */
        ERR_CERTIFICATE("certificate");
        /**
         * 错误描述
         */
        String name;

        ErrorType(String name) {
            this.name = name;
        }
    }
}
