/*
 * Resolves a host name through the platform resolver and wraps every returned address, IPv4 and
 * IPv6 alike, in a local DnsResult after logging them. A registered IpChange patch can take over
 * the whole lookup.
 */
package me.ele.android.network.plugin.dns;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import me.ele.android.network.ConnectionPool2;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.request.DnsResult;

public class SystemDnsLookup implements ConnectionPool2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-291801707);
        ReportUtil.addClassCallTime(-167499956);
    }

    SystemDnsLookup() {
    }

    @Override
    public DnsResult lookup(String host, String backupIp) throws UnknownHostException {
        IpChange ipChange = $ipChange;
        // When the runtime supports this method's key, the lookup is delegated to the installed
        // IpChange and its result is returned as is.
        if (AndroidInstantRuntime.support(ipChange, "67923")) {
            return (DnsResult) ipChange.ipc$dispatch("67923", new Object[]{this, host, backupIp});
        }
        // A null host fails early with the exception type callers already handle for failed
        // resolution.
        if (host == null) throw new UnknownHostException("hostname == null");
        // Only NullPointerException is caught, so an UnknownHostException from the resolver
        // reaches the caller unchanged.
        try {
            List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(host));
            Logger2.log("HttpDNS", "SysDns: lookup local v4 && v6(dual stack) addresses: "+ addresses);

            return DnsResult.ofLocal(addresses);
        } catch (NullPointerException e) {
            // a NullPointerException from the system resolver is reported as an UnknownHostException
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour for dns lookup of " + host);
            // Keeping the NullPointerException as the cause preserves the resolver's stack trace
            // for diagnosis.
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
