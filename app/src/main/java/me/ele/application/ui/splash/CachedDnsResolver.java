/*
 * Implements okhttp's Dns by answering from the app's local DNS cache instead of resolving the
 * requested host. lookup starts an asynchronous cache refresh and reads the cached IP set that
 * getCachedIps returns for a fixed service host. It turns each cached IP into an InetAddress and
 * resolves the requested host normally only when that set is empty.
 */
package me.ele.application.ui.splash;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.http.LocalDnsCache;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AppUtils2;

import okhttp3.Dns;

public class CachedDnsResolver implements Dns {
    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String host) throws UnknownHostException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36481")) {
            return (List) ipChange.ipc$dispatch("36481", new Object[]{this, host});
        }
        long ts = System.currentTimeMillis();
        // This does not wait, so the set read next may still hold the entries from before this
        // refresh.
        LocalDnsCache.lookupLocalDnsAsync(false, false, host);
        Set<String> ipSet = getCachedIps();

        List<InetAddress> result = new ArrayList<>();
        // Logs the milliseconds spent on the refresh call and the cache read.
        LogUtil2.error("SplashContractThrough", "resolveDnsFromCache = " + (System.currentTimeMillis() - ts));
        // The cached entries are IP literals, so getByName only parses them, and a malformed entry
        // throws UnknownHostException.
        for (String ip : ipSet) {
            result.add(InetAddress.getByName(ip));
        }

        // An empty cache falls back to a normal system lookup of the requested host.
        if (result.isEmpty()) {
            result.add(InetAddress.getByName(host));
        }

        return result;
    }

    /**
     * 获取本地的DNS缓存
     *
     * @return 可用的ip列表
     */
    public static Set<String> getCachedIps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36491")) {
            return (Set) ipChange.ipc$dispatch("36491", new Object[0]);
        }
        // The cache key host depends on AppUtils2.isPpe(), not on the host passed to lookup.
        String host = AppUtils2.isPpe() ? "ppe-fc.service.example" : "fc.service.example";
        return LocalDnsCache.getDnsCache(host, new HashSet<String>());
    }

    private static transient IpChange $ipChange;
}
