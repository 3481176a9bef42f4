/*
 * Resolves hostnames with the platform resolver and wraps the addresses as a local-source result,
 * served from one lazily created instance.
 */
package me.ele.android.network.dns;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import me.ele.android.network.Dns2;
import me.ele.android.network.http.IpSourceResult;
import me.ele.android.network.log.NetworkLogger;

public class SysDns implements Dns2 {
    private static transient IpChange $ipChange;

    private SysDns() {
    }

    public static SysDns getInstance() {
        // When the runtime reports a replacement for this method id, the call is handed to it and
        // the normal path is skipped.
        if (AndroidInstantRuntime.support($ipChange, "131574")) {
            return (SysDns) $ipChange.ipc$dispatch("131574", new Object[0]);
        }
        // The holder class is initialized only on first access, so the instance is created once,
        // on demand, without locking.
        return SingletonHolder.INSTANCE;
    }

    @Override // me.ele.android.network.Dns2
    public IpSourceResult lookup(String hostname) throws UnknownHostException {
        if (AndroidInstantRuntime.support($ipChange, "131587")) {
            return (IpSourceResult) $ipChange.ipc$dispatch("131587", new Object[]{this, hostname});
        }
        // InetAddress.getAllByName treats null as the loopback host, so null is rejected here as a
        // failure instead.
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        try {
            List<InetAddress> list = Arrays.asList(InetAddress.getAllByName(hostname));
            NetworkLogger.info("HttpDNS", "SysDns: lookup local addresses: " + list);
            return IpSourceResult.ofLocal(list);
        } catch (NullPointerException e) {
            UnknownHostException exception = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            exception.initCause(e);
            throw exception;
        }
    }

    static class SingletonHolder {
        static SysDns INSTANCE = new SysDns();
    }
}
