/*
 * Routes each DNS lookup through an HTTP DNS resolver when one could be built, and otherwise
 * through the system lookup. The private constructor tries to create HttpDnsResolver and stores it
 * in the static acloudResolver that every later lookup reads. The single instance is created the
 * first time getInstance touches SingletonHolder.
 */
package me.ele.android.network.plugin.dns;

import java.net.UnknownHostException;

import me.ele.android.network.ConnectionPool2;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.request.DnsResult;

public class ACloudDnsResolver implements ConnectionPool2 {

    private static String TAG = "HttpDNS";
    private static HttpDnsResolver acloudResolver;
    /**
     * Built at class load, whether or not the HTTP DNS resolver can be created, so the fallback
     * path always has an object to call.
     */
    private static SystemDnsLookup fallbackResolver = new SystemDnsLookup();

    @Override
    public DnsResult lookup(String host , String simpleName) throws UnknownHostException {
        // The fallback is chosen only when the resolver was never created; once it exists, its
        // result is returned as-is, even when that result is null.
        if (acloudResolver != null) {
            DnsResult dnsResult = acloudResolver.lookup(host, simpleName);
            if (dnsResult != null) {
                Logger2.info(TAG, String.format("ACloudDns lookup hostname:%s, dns info:%s, dns type:%s",
                        host, dnsResult.getAddresses().toString(),
                        dnsResult.getSourceName()));
            }

            return dnsResult;
        }
        return fallbackResolver.lookup(host, simpleName);
    }

    /**
     * The JVM initializes this holder class once, on first access, which makes creation lazy and
     * single without locking.
     */
    static class SingletonHolder {
        static ACloudDnsResolver INSTANCE = new ACloudDnsResolver();
    }

    private ACloudDnsResolver() {
        try {
            acloudResolver = new HttpDnsResolver();
        } catch (Exception e){
            //端侧千万不能强依赖，不能因为这里的问题，而影响后续使用。acloudResolver 为null 之后，会走原逻辑，不会有任何影响。
            acloudResolver = null;
            Logger2.debug(TAG, "create acloud dns error:" + e);
        }
    }

    public static ACloudDnsResolver getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
