/*
 * Resolves a host name through the system resolver (InetAddress.getAllByName) and keeps either
 * IPv4 or IPv6 results, wrapping each in a ResolvedAddress. Each lookup times itself with
 * System.nanoTime, reports the elapsed milliseconds and a found/not-found flag through DnsReporter
 * together with the config, and writes the duration to the debug log. An UnknownHostException is
 * reported as a local failure and also passed to the ModeSelector through onLocalResolveError. The
 * three lookups share only the two fields set in the constructor.
 */
package me.ele.wp.watercube.httpdns.local;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import me.ele.wp.watercube.httpdns.HttpDnsConfig;
import me.ele.wp.watercube.httpdns.ResolvedAddress;
import me.ele.wp.watercube.httpdns.mode.ModeSelector;
import me.ele.wp.watercube.httpdns.settings.DnsLog;
import me.ele.wp.watercube.httpdns.settings.DnsReporter;
import me.ele.wp.watercube.httpdns.settings.DnsResolver;
import me.ele.wp.watercube.httpdns.settings.TimeUnits;

public class LocalDnsLookup  implements DnsResolver {

    private static transient IpChange $ipChange;
    /**
     * Receives onLocalResolveError after any UnknownHostException in the three lookups.
     */
    private ModeSelector cache;
    /**
     * Only passed through to every reportDnsTime call.
     */
    private HttpDnsConfig tracker;

    static {
        ReportUtil.addClassCallTime(-1437440147);
        ReportUtil.addClassCallTime(-846629261);
    }

    public LocalDnsLookup(ModeSelector modeSelector, HttpDnsConfig tracker) {
        this.cache = modeSelector;
        this.tracker = tracker;
    }

    @Override
    public ResolvedAddress lookupIp(String hostName) {
        IpChange change = $ipChange;
        // When a replacement is registered for this method id, the whole call is delegated to it
        // and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "67940")) {
            return (ResolvedAddress) change.ipc$dispatch("67940", new Object[]{this, hostName});
        }
        long start = System.nanoTime();
        ResolvedAddress resolvedAddress = null;
        InetAddress[] feeds = null;
        try {
            feeds = InetAddress.getAllByName(hostName);
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            DnsReporter.getInstance().reportLocalFail(hostName);
            cache.onLocalResolveError();
            // Returning here skips reportDnsTime, so a resolver failure produces no timing report,
            // only the local-failure report.
            return null;
        }
        if (feeds == null) {
            return null;
        }
        // Takes the first IPv4 address in resolver order. If only IPv6 addresses come back, the
        // result stays null and is reported with flag 0.
        for (InetAddress next : feeds) {
            if (next instanceof Inet4Address) {
                resolvedAddress = 
                    new ResolvedAddress(0, next, hostName);
                break;
            }
        }
        long end = System.nanoTime();
        // The flag is 1 when an address was found and 0 otherwise.
        DnsReporter.getInstance()
                .reportDnsTime(hostName, resolvedAddress == null ? 0 : 1,
                        TimeUnits.nanosToMillis(end - start), tracker);
        DnsLog.debug("LocalService", "lookupIp consume" + TimeUnits.nanosToMillis(end - start) + "ms");
        return resolvedAddress;
    }
    
    @Override
    public List<ResolvedAddress> lookupIps(String hostName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67958")) {
            return (List<ResolvedAddress>) change.ipc$dispatch("67958", new Object[]{this, hostName});
        }
        long start = System.nanoTime();
        InetAddress[] feeds = null;
        try {
            feeds = InetAddress.getAllByName(hostName);
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            DnsReporter.getInstance().reportLocalFail(hostName);
            cache.onLocalResolveError();
            return null;
        }
        if (feeds == null) {
            return null;
        }
        List<ResolvedAddress> result = new ArrayList<>();
        for (InetAddress next : feeds) {
            // Keeps every address that is not IPv6, in resolver order, so callers get all IPv4
            // results rather than just the first.
            if (!(next instanceof Inet6Address)) {
                result.add(new ResolvedAddress(0, next, hostName));
            }
        }
        long end = System.nanoTime();
        DnsReporter.getInstance().reportDnsTime(hostName, result.size() == 0 ? 0 : 1, TimeUnits.nanosToMillis(end - start), tracker);
        DnsLog.debug("LocalService", "lookupIps consume" + TimeUnits.nanosToMillis(end - start) + "ms");
        // When nothing matched, this is an empty list rather than null, reported with flag 0. Null
        // is returned only after a resolver failure.
        return result;
    }

    @Override
    public ResolvedAddress lookupIpV6(String hostName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67953")) {
            return (ResolvedAddress) change.ipc$dispatch("67953", new Object[]{this, hostName});
        }
        long start = System.nanoTime();
        ResolvedAddress resolvedAddress = null;
        InetAddress[] feeds = null;
        try {
            feeds = InetAddress.getAllByName(hostName);
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            DnsReporter.getInstance().reportLocalFail(hostName);
            // Unlike the other lookups there is no return here. The method still records a timing
            // with flag 0 and returns null, so a failure is reported twice.
            cache.onLocalResolveError();
        }
        if (feeds != null) {
            for (InetAddress next : feeds) {
                // Takes the first IPv6 address. If only IPv4 addresses come back, the method
                // returns null.
                if (next instanceof Inet6Address) {
                    resolvedAddress =
                        new ResolvedAddress(0, next, hostName);
                    break;
                }
            }
        }
        long end = System.nanoTime();
        DnsReporter.getInstance()
                .reportDnsTime(hostName, resolvedAddress == null ? 0 : 1,
                        TimeUnits.nanosToMillis(end - start), tracker);
        DnsLog.debug("LocalService", "lookupIpV6 consume" + TimeUnits.nanosToMillis(end - start) + "ms");
        return resolvedAddress;
    }
}
