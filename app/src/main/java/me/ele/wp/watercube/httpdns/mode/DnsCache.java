/*
 * Holds resolved addresses per host with expiry times, for the one source named by mode
 * (CachedResolver.HTTP_SOURCE or LOCAL_SOURCE). Writers replace a host's whole entry list through
 * cacheAddress or cacheAddresses, with a TTL in minutes taken from the nested TtlBackoff. Readers
 * skip expired entries without removing them. switchMode ties the parts together: in the local
 * cache, switching to pro empties every host's list, and in the HTTP cache it turns TtlBackoff's
 * growing TTLs on or off. The map is concurrent and each host's list is copy-on-write, so lookups
 * run without the lock that writers take.
 */
package me.ele.wp.watercube.httpdns.mode;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.wp.watercube.httpdns.ResolvedAddress;
import me.ele.wp.watercube.httpdns.settings.DnsLog;
import me.ele.wp.watercube.httpdns.settings.DnsResolver;
import me.ele.wp.watercube.httpdns.settings.TimeUnits;

public class DnsCache implements DnsResolver {
    
    private static transient IpChange $ipChange;
    /**
     * Compared against CachedResolver.HTTP_SOURCE and LOCAL_SOURCE to choose the log tag, the
     * clearing on switch and the TTL behaviour.
     */
    private int mode;
    private TtlBackoff ttlPolicy;
    /**
     * A host's list is created once and afterwards only cleared and refilled; it is never removed
     * from the map.
     */
    private ConcurrentHashMap<String, List<CacheEntry>> hostCache = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(-917502464);
        ReportUtil.addClassCallTime(-846629261);
    }

    DnsCache(int mode) {
        this.mode = mode;
        this.ttlPolicy = new TtlBackoff(mode);
    }
    
    /**
     * host 缓存上限一条
     * @param host
     * @param resolvedAddress
     */
    void cacheAddress(String host, ResolvedAddress resolvedAddress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67994")) {
            change.ipc$dispatch("67994", new Object[]{this, host, resolvedAddress});
            return;
        }
        // Double-checked creation: the unlocked get serves the common case, and the second get
        // inside the lock stops two first writers from each putting their own list and one losing
        // its entries.
        List<CacheEntry> cacheEntries = hostCache.get(host);
        if (cacheEntries == null) {
            synchronized (this) {
                cacheEntries = hostCache.get(host);
                if (cacheEntries == null) {
                    cacheEntries = new CopyOnWriteArrayList<>();
                    hostCache.put(host, cacheEntries);
                }
            }
        }
        // Each call advances the host's backoff once; with a 5-minute TTL the entry expires 300000
        // ms after the current time.
        int ttl = ttlPolicy.nextTtl(host);
        long overdueTime = System.currentTimeMillis() + TimeUnits.minutesToMillis(ttl);
        DnsLog.debug(mode == CachedResolver.HTTP_SOURCE ? "httpCache" : "localCache", 
                "add cache,host:" + host + ",ip:" + resolvedAddress.getAddress().getHostAddress()
                + ",ttl:" + ttl + " Minute");
        // Clear and add run under the same lock, so two writers for one host cannot interleave and
        // leave more than one entry.
        synchronized (this) {
            cacheEntries.clear();
            cacheEntries.add(new CacheEntry(host, resolvedAddress, overdueTime));
        }
    }
    
    /**
     * host 缓存一组
     * @param host
     * @param list
     */
    void cacheAddresses(String host, List<ResolvedAddress> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68009")) {
            change.ipc$dispatch("68009", new Object[]{this, host, list});
            return;
        }
        List<CacheEntry> cacheEntries = hostCache.get(host);
        if (cacheEntries == null) {
            synchronized (this) {
                cacheEntries = hostCache.get(host);
                if (cacheEntries == null) {
                    cacheEntries = new CopyOnWriteArrayList<>();
                    hostCache.put(host, cacheEntries);
                }
            }
        }
        // One TTL is drawn for the whole batch, so all entries share one expiry time and the
        // backoff advances once per call, not once per address.
        int ttl = ttlPolicy.nextTtl(host);
        long overdueTime = System.currentTimeMillis() + TimeUnits.minutesToMillis(ttl);
        // Entries are built outside the lock so that only the clear-and-refill step holds it; an
        // empty input list leaves the host with no entries.
        List<CacheEntry> adds = new ArrayList<>(list.size());
        for (ResolvedAddress resolvedAddress : list) {
            DnsLog.debug(mode == CachedResolver.HTTP_SOURCE ? "httpCache" : "localCache", 
                    "add cache,host:" + host + ",ip:" + resolvedAddress.getAddress().getHostAddress()
                    + ",ttl:" + ttl + " Minute");
            adds.add(new CacheEntry(host, resolvedAddress, overdueTime));
        }
        synchronized (this) {
            cacheEntries.clear();
            cacheEntries.addAll(adds);
        }
    }

    @Override
    public ResolvedAddress lookupIp(String hostName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68023")) {
            return (ResolvedAddress) change.ipc$dispatch("68023", new Object[]{this, hostName});
        }
        List<CacheEntry> cacheEntries = hostCache.get(hostName);
        if (cacheEntries == null || cacheEntries.size() == 0) {
            return null;
        }
        // Returns the first unexpired entry whatever its address family; expired entries stay in
        // the list until the next write for the host replaces them.
        for (CacheEntry entry : cacheEntries) {
            // An entry still counts at exactly its expireTime and is skipped only once the clock
            // has passed it.
            if (System.currentTimeMillis() > entry.expireTime) {
                DnsLog.debug(mode == CachedResolver.HTTP_SOURCE ? "httpCache" : "localCache",
                        "host:" + hostName + ",find but over overdueTime" + entry.address.getAddress());
                continue;
            }
            return entry.address;
        }
        return null;
    }
    
    @Override
    public ResolvedAddress lookupIpV6(String hostName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68027")) {
            return (ResolvedAddress) change.ipc$dispatch("68027", new Object[]{this, hostName});
        }
        List<CacheEntry> cacheEntries = hostCache.get(hostName);
        if (cacheEntries == null || cacheEntries.size() == 0) {
            return null;
        }
        for (CacheEntry entry : cacheEntries) {
            if (System.currentTimeMillis() > entry.expireTime) {
                DnsLog.debug(mode == CachedResolver.HTTP_SOURCE ? "httpCache" : "localCache",
                        "host:" + hostName + ",find but over overdueTime" + entry.address.getAddress());
                continue;
            }
            // Unexpired IPv4 entries are passed over, so a host cached only with IPv4 addresses
            // gives null here.
            if (entry.address.getAddress() instanceof Inet6Address) {
                return entry.address;
            }
        }
        return null;
    }

    @Override
    public List<ResolvedAddress> lookupIps(String hostName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68031")) {
            return (List<ResolvedAddress>) change.ipc$dispatch("68031", new Object[]{this, hostName});
        }
        List<CacheEntry> cacheEntries = hostCache.get(hostName);
        if (cacheEntries == null || cacheEntries.size() == 0) {
            return null;
        }
        List<ResolvedAddress> addresses = new ArrayList<>();
        for (CacheEntry entry : cacheEntries) {
            if (System.currentTimeMillis() > entry.expireTime) {
                DnsLog.debug(mode == CachedResolver.HTTP_SOURCE ? "httpCache" : "localCache",
                        "host:" + hostName + ",find but over overdueTime" + entry.address.getAddress());
                continue;
            }
            addresses.add(entry.address);
        }
        // Returns null rather than an empty list, both when nothing is cached and when every entry
        // has expired.
        if (addresses.size() == 0) {
            return null;
        }
        return addresses;
    }

    void switchMode(boolean proMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68035")) {
            change.ipc$dispatch("68035", new Object[]{this, proMode});
            return;
        }
        // 本地缓存: 切换到 pro 模式时清空
        if (mode == CachedResolver.LOCAL_SOURCE && proMode) {
            // Lists are emptied in place rather than removed, so later writes reuse the same list
            // objects; the HTTP cache keeps its entries across a switch.
            Set<String> hosts = hostCache.keySet();
            for (String host : hosts) {
                List<CacheEntry> list = hostCache.get(host);
                if (list != null) {
                    list.clear();
                }
            }
        }
        // HTTP 缓存: 切换 TTL 策略
        if (mode == CachedResolver.HTTP_SOURCE) {
            if (proMode) {
                DnsLog.info("httpCache","free to pro,http cache use dynamic ttl");
            } else {
                DnsLog.info("httpCache","pro back to free,use default ttl");
            }
            // Either direction resets every known host's backoff step, so after switching to pro
            // each host's next TTL starts again from the first step.
            ttlPolicy.setDynamic(proMode);
        }
    }

    /**
     * One cached address and the wall-clock millisecond time after which lookups skip it.
     */
    private static class CacheEntry {
        private String host;
        private ResolvedAddress address;
        private long expireTime;

        static {
            ReportUtil.addClassCallTime(-1972614627);
        }
        
        CacheEntry(String host, ResolvedAddress address, long expireTime) {
            this.host = host;
            this.address = address;
            this.expireTime = expireTime;
        } 
    }
    
    /**
     *  指数退避
     *  TTLPolicy
     */
    public static class TtlBackoff {
        private static transient IpChange $ipChange;
        /**
         * TTL steps in minutes, used only by the HTTP cache with dynamic TTL on; the last step,
         * 16, is the ceiling.
         */
        static final int[] TTL_STEPS;
        /**
         * Minutes used whenever dynamic TTL is off or the cache is not the HTTP one.
         */
        static final int DEFAULT_TTL = 5;
        static final int RESET_STEP = 0;
        
        int mode;
        boolean dynamic = false;
        /**
         * For each host, the index of the step that the next nextTtl call will use.
         */
        ConcurrentHashMap<String, Integer> attempts = new ConcurrentHashMap<>();

        static {
            ReportUtil.addClassCallTime(-1725832859);
            TTL_STEPS = new int[]{1, 4, 8, 16};
        }

        TtlBackoff(int mode) {
            this.mode = mode;
        }

        int nextTtl(String host) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68064")) {
                return (Integer) change.ipc$dispatch("68064", new Object[]{this, host});
            }
            // The local cache therefore always gets 5 minutes, whatever dynamic is set to.
            if (!dynamic || mode != CachedResolver.HTTP_SOURCE) {
                return DEFAULT_TTL;
            }
            // Trace for one host: no record gives 1 and stores 1; then 1 gives 4 and stores 2, 2
            // gives 8, and 3 gives 16 and stores 4; from then on min(3, 4) keeps returning 16.
            Integer attempt = attempts.get(host);
            if (attempt != null) {
                int index = Math.min(TTL_STEPS.length - 1, attempt);
                attempts.put(host, index + 1);
                return TTL_STEPS[index];
            }
            attempts.put(host, 1);
            return TTL_STEPS[RESET_STEP];
        }

        void setDynamic(boolean dynamic) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68076")) {
                change.ipc$dispatch("68076", new Object[]{this, dynamic});
                return;
            }
            // Resetting to step 0 instead of removing the key makes the next call take the first
            // branch with index 0, giving 1 minute, the same as a host never seen.
            this.dynamic = dynamic;
            for (String host : attempts.keySet()) {
                attempts.put(host,RESET_STEP);
            }
        }
    }
}
