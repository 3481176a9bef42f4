/*
 * Answers OkHttp lookups with the addresses cached locally for an fc host (a separate host when
 * the PPE check is true), resolving the requested name through the system only when that cached
 * set is empty. It also starts an asynchronous local DNS refresh for the requested host and logs
 * the elapsed time.
 */
package me.ele.application.ui.splash;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.http.LocalDnsHandler;
import me.ele.base.log.Logger2;
import me.ele.base.utils.AppUtils2;

import okhttp3.Dns;

/**
 * 使用本地DNS缓存中fc host的地址，缓存为空时回退到系统解析
 */

public class SplashDnsResolver implements Dns {

    @Override
    @NonNull
    public List<InetAddress> lookup(@NonNull String hostName) throws UnknownHostException {
        long startTime = System.currentTimeMillis();
        // The refresh targets the requested host, while the addresses returned come from the fc
        // host's cache.
        LocalDnsHandler.resolveLocalDnsAsync(false, false, hostName);
        Set<String> cachedHosts = getFcHosts();
        List<InetAddress> addresses = new ArrayList<>();
        Logger2.error("SplashContractThrough", "resolveDnsFromCache = " + (System.currentTimeMillis() - startTime));
        for (String host : cachedHosts) {
            // An entry that getByName cannot resolve throws UnknownHostException and aborts the
            // whole lookup.
            addresses.add(InetAddress.getByName(host));
        }
        if (addresses.isEmpty()) {
            addresses.add(InetAddress.getByName(hostName));
        }
        return addresses;
    }

    public static Set<String> getFcHosts() {
        String fcHost = "fc.shop.example";
        if (AppUtils2.isPpeEnv()) {
            fcHost = "ppe-fc.shop.example";
        }
        // The new empty set is passed as the fallback value.
        return LocalDnsHandler.getCachedDns(fcHost, new HashSet<String>());
    }

}
