/*
 * Chooses, for each host, the order in which a local DNS lookup and an HTTP DNS resolver are
 * tried. lookupIp, lookupIpV6 and lookupIps each walk that order until one resolver returns
 * non-null. The order comes from a per-host mode map filled by loadConfig, and an urgency flag
 * overrides it. Certificate and local resolve errors feed ErrorLimiter windows, and when one of
 * them trips, switchToPro puts every host on the HTTP-first order for a configured number of
 * minutes. It also persists that state in FreeTrialState and marks the HTTP resolver's cache
 * urgent; checkUrgencyDueTime, run on each selection, ends the urgency once its due time passes.
 */
package me.ele.wp.watercube.httpdns.mode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.foundation.Application;
import me.ele.wp.watercube.httpdns.HttpDnsServiceWrapper;
import me.ele.wp.watercube.httpdns.HttpDnsConfig;
import me.ele.wp.watercube.httpdns.ResolvedAddress;
import me.ele.wp.watercube.httpdns.aliyun.AliyunResolver;
import me.ele.wp.watercube.httpdns.local.LocalDnsLookup;
import me.ele.wp.watercube.httpdns.settings.DnsLog;
import me.ele.wp.watercube.httpdns.settings.DnsReporter;
import me.ele.wp.watercube.httpdns.settings.DnsResolver;
import me.ele.wp.watercube.httpdns.settings.FreeTrialState;
import me.ele.wp.watercube.httpdns.settings.TimeUnits;

public class ModeSelector implements DnsResolver {

    private HttpDnsConfig config;

    private AliyunResolver modeLoader;

    /**
     * Maps a host to its mode from loadConfig; entries are added or overwritten but never removed,
     * and a host with no entry gets the free order.
     */
    private ConcurrentHashMap<String, Integer> hostModes = new ConcurrentHashMap<>();

    private ErrorLimiter localErrors;

    private ErrorLimiter certErrors;

    private ErrorLimiter aliyunErrors;

    /**
     * Local lookup first, then HTTP DNS.
     */
    private List<CachedResolver> freeResolvers = new ArrayList<>();

    /**
     * HTTP DNS first, then local; both lists hold the same two CachedResolver instances, so caches
     * are shared between modes.
     */
    private List<CachedResolver> proResolvers = new ArrayList<>();

    private CachedResolver httpDnsResolver;

    private FreeTrialState modeStore;

    /**
     * Wall-clock millis at which urgency ends; it stays Long.MAX_VALUE until a stored or computed
     * value replaces it.
     */
    private long urgencyDueTime = Long.MAX_VALUE;

    private boolean urgencyMode = false;

    private boolean localEnabled = true;

    private boolean httpDnsEnabled = true;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public ModeSelector(HttpDnsServiceWrapper.Builder builder) {
        this.localEnabled = builder.enableFallback;
        this.httpDnsEnabled = builder.enableRefresh;
        modeStore = new FreeTrialState();
        this.config = builder.cache;
        // Runs before the resolvers are built, so it only sets the two urgency fields from the
        // persisted store.
        restoreState(modeStore);

        localErrors = new ErrorLimiter(builder.cache);
        certErrors = new ErrorLimiter(builder.cache);
        aliyunErrors = new ErrorLimiter(builder.cache);
        modeLoader = new AliyunResolver(builder, this);

        httpDnsResolver = new CachedResolver(CachedResolver.HTTP_SOURCE, modeLoader);
        DnsResolver localLookup = new LocalDnsLookup(this, builder.cache);
        CachedResolver localResolver = new CachedResolver(CachedResolver.LOCAL_SOURCE, localLookup);

        freeResolvers.add(localResolver);
        freeResolvers.add(httpDnsResolver);
        proResolvers.add(httpDnsResolver);
        proResolvers.add(localResolver);
    }

    private void restoreState(FreeTrialState store) {
        this.urgencyMode = store.isFreeHappened();
        this.urgencyDueTime = store.getDueTime();
        // A passed due time clears the flag in memory only; the store keeps its values.
        if(System.currentTimeMillis() > urgencyDueTime)
            this.urgencyMode = false;
    }

    /**
     * Checks run in a fixed order: local disabled gives pro, HTTP DNS disabled gives free, urgency
     * gives pro, then the host's mode decides. A missing entry or MODE_FREE gives free, and any
     * other mode value gives pro.
     */
    private List<CachedResolver> selectResolvers(String host) {
        if (!localEnabled) {
            DnsLog.info("getModel", "host:" + host + ",local unable");
            return proResolvers;
        }

        if (!httpDnsEnabled) {
            DnsLog.info("getModel", "host:" + host + ",httpdns unable");
            return freeResolvers;
        }

        checkUrgencyDueTime();

        if (urgencyMode) {
            DnsLog.info("getModel", "host:" + host + ",freetopro so return pro mode");
            return proResolvers;
        }

        Integer mode = hostModes.get(host);

        if (mode == null) {
            DnsLog.info("getModel", "host:" + host + ",no predefine mode so return free mode");
            return freeResolvers;
        }

        if (mode.intValue() == HostModeConfig.MODE_FREE) {
            DnsLog.info("getModel", "host:" + host + ",is free mode");
            return freeResolvers;
        }

        DnsLog.info("getModel", "host:" + host + ",is pro mode");
        return proResolvers;
    }


    @Override
    public ResolvedAddress lookupIp(String host) {
        List<CachedResolver> resolvers = selectResolvers(host);

        // The first non-null result wins, so in the free order the HTTP resolver is asked only
        // when the local one returns null; if all return null the result is null.
        for (CachedResolver resolver : resolvers) {
            ResolvedAddress address = resolver.lookupIp(host);
            if (address != null) {
                return address;
            }
        }
        return null;
    }

    @Override
    public ResolvedAddress lookupIpV6(String host) {
        List<CachedResolver> resolvers = selectResolvers(host);

        for (CachedResolver resolver : resolvers) {
            ResolvedAddress address = resolver.lookupIpV6(host);
            if (address != null) {
                return address;
            }
        }
        return null;
    }

    @Override
    public List<ResolvedAddress> lookupIps(String host) {
        List<CachedResolver> resolvers = selectResolvers(host);

        for (CachedResolver resolver : resolvers) {
            List<ResolvedAddress> addresses = resolver.lookupIps(host);
            // A non-null but empty list still stops the walk.
            if (addresses != null) {
                return addresses;
            }
        }
        return null;
    }

    /**
     * Null entries and empty hosts are skipped, and then the Aliyun resolver applies its own
     * remote configuration; the elapsed time is logged in milliseconds.
     */
    public void loadConfig() {
        long startTime = System.nanoTime();
        List<HostModeConfig> servers = config.getServers();
        if (servers != null) {
            for (HostModeConfig hostModeConfig : servers) {
                if (hostModeConfig == null) {
                    continue;
                }
                String host = hostModeConfig.getHost();
                int mode = hostModeConfig.getMode();
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                hostModes.put(host, mode);
            }
        }

        if (modeLoader != null) {
            modeLoader.applyRemoteConfig();
        }
        DnsLog.debug("ModeSelector", "loadConfig consume" + TimeUnits.nanosToMillis(System.nanoTime() - startTime) + "ms");
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) Application.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    public synchronized void onCertificateError() {
        // Failures while offline are not counted, so they cannot push hosts into pro mode.
        if (!isNetworkConnected()) {
            return;
        }

        // This value is the error count passed to recordError, 5 when unset or zero; for example,
        // five certificate errors inside one window trigger switchToPro.
        Integer maxMinits = config.getRetryInterval();

        if (maxMinits == null || maxMinits == 0) {
            maxMinits = 5;
        }

        if (certErrors.recordError(maxMinits)) {
            DnsLog.info("switchPro", "Certificate error reach limit");
            DnsReporter.getInstance().reportCertificateLimit();
            switchToPro();
        }
    }

    public synchronized void onLocalResolveError() {
        if (!isNetworkConnected()) {
            return;
        }

        // Used as the error count threshold, 10 when unset or zero.
        Integer maxRetries = config.getCacheTtl();

        if (maxRetries == null || maxRetries == 0) {
            maxRetries = 10;
        }

        if (localErrors.recordError(maxRetries)) {
            DnsLog.info("switchPro", "local resolve error reach limit");
            DnsReporter.getInstance().reportLocalLimit();
            switchToPro();
        }
    }

    /**
     * Reaching this limit, 30 errors by default, is only reported; it never changes the mode.
     */
    public synchronized void onAliyunError() {
        if (!isNetworkConnected()) {
            return;
        }

        Integer maxRetries = config.getPollInterval();

        if (maxRetries == null || maxRetries == 0) {
            maxRetries = 30;
        }

        if (aliyunErrors.recordError(maxRetries)) {
            DnsLog.info("aliyunError", "aliyun resolve error reach limit");
            DnsReporter.getInstance().reportHttpLimit();
        }
    }

    /**
     * With the default of 60 minutes, urgencyDueTime becomes now + 3,600,000 ms. Another trip
     * while already urgent recomputes it from the new current time, which extends the urgency.
     */
    private void switchToPro() {
        Integer proTimes = config.getMaxCache();

        if (proTimes == null || proTimes == 0) {
            proTimes = 60;
        }

        urgencyMode = true;
        urgencyDueTime = System.currentTimeMillis() + TimeUnits.minutesToMillis(proTimes);
        modeStore.markFreeHappened();
        modeStore.setDueTime(urgencyDueTime);
        httpDnsResolver.setCacheUrgent(true);
    }

    /**
     * Acts only when urgent and past the due time. It then undoes switchToPro by resetting the
     * store and the HTTP cache's urgent flag.
     */
    private void checkUrgencyDueTime() {
        if (urgencyMode) {
            if (System.currentTimeMillis() > urgencyDueTime) {
                DnsLog.info("checkDueTime", "over urgencyOverDueTime,switch to free");
                urgencyMode = false;
                modeStore.reset();
                httpDnsResolver.setCacheUrgent(false);
            }
        }
    }

    /**
     * Null or empty hosts return false.
     */
    public boolean hasPredefinedMode(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return hostModes.containsKey(host);
    }

    /**
     * Counts errors inside a fixed time window and reports the limit at most once per window. Each
     * call passes in its own threshold, while the window length comes from configuration.
     */
    public static class ErrorLimiter {
        private volatile long windowStart = 0;
        private volatile long windowEnd = 0;
        private volatile long errorCount = 0;
        private volatile boolean tripped = false;

        private HttpDnsConfig config;

        public ErrorLimiter(HttpDnsConfig config) {
            this.config = config;
        }

        private void resetWindow() {

            // The window length is in seconds, 30 when unset or zero; 30 gives windowEnd =
            // windowStart + 30,000 ms.
            Integer intervalInSeconds = config.getMaxRetry();

            if (intervalInSeconds == null || intervalInSeconds == 0) {
                intervalInSeconds = 30;
            }

            this.windowStart = System.currentTimeMillis();
            this.windowEnd = System.currentTimeMillis() + TimeUnits.secondsToMillis(intervalInSeconds);
            this.errorCount = 0;
            this.tripped = false;
        }

        /**
         * Example with maxCount 10: the tenth error inside the window returns true and sets
         * tripped. Later errors in that window return false, until a call after windowEnd opens a
         * fresh window that counts from one. Both bounds start at zero, so the first call always
         * opens a window.
         */
        synchronized boolean recordError(int maxCount) {
            //当前时间不在窗口内（包括时间回拨）时重置窗口
            long now = System.currentTimeMillis();
            if (now < windowStart || now > windowEnd) {
                resetWindow();
            }

            // Once tripped, errors in the same window are no longer counted, so a caller's switch
            // or report runs at most once per window for each limiter.
            if (tripped) {
                return false;
            }

            errorCount++;
            if (errorCount >= maxCount) {
                tripped = true;
                return true;
            }
            return false;
        }

    }

}
