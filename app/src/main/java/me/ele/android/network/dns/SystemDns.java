/*
 * Resolves host names through the platform resolver and wraps the addresses as a local
 * AddressSource, exposed as one shared instance. A null name and a resolver that throws
 * NullPointerException both surface as UnknownHostException, the same type InetAddress throws for
 * a name it cannot resolve.
 */
package me.ele.android.network.dns;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import me.ele.android.network.Authenticator;
import me.ele.android.network.http.AddressSource;
import me.ele.android.network.log.NetworkLog;

public class SystemDns implements Authenticator {
    private static transient IpChange $ipChange;

    private SystemDns() {

    }

    public static SystemDns getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166558")) {
            return (SystemDns) ipChange.ipc$dispatch("166558", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    @Override
    public AddressSource lookup(String hostname) throws UnknownHostException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166566")) {
            return (AddressSource) ipChange.ipc$dispatch("166566", new Object[]{this, hostname});
        }
        // Rejected here so a null name never reaches the platform resolver.
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        try {
            List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(hostname));
            NetworkLog.info("HttpDNS", "SysDns: lookup local addresses: " + addresses);
            return AddressSource.ofLocal(addresses);
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }

    /**
     * The instance is made when this holder class is first initialized, which happens on the first
     * getInstance call.
     */
    static class SingletonHolder {
        static SystemDns INSTANCE = new SystemDns();
    }
}
