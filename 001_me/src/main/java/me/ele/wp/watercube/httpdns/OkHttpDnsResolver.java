/*
 * Resolves hostnames for OkHttp by asking an HTTP-DNS service wrapper and falling back to the
 * system resolver. getInstance lazily builds one shared resolver; its wrapper has HTTP/2 enabled
 * and sends log messages to the Android debug log. lookup turns each resolved entry into an
 * InetAddress. It uses the system lookup when the wrapper is absent, returns null, or throws
 * UnknownHostException.
 */
package me.ele.wp.watercube.httpdns;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import me.ele.wp.watercube.httpdns.settings.DnsLog;
import okhttp3.Dns;

/**
 * http dns 解析，实现okhttp的Dns接口
 *
 * @Description: OkHttpDnsResolver
 */
public class OkHttpDnsResolver implements Dns {

    private static String TAG = "OkHttpDNS";

    private HttpDnsServiceWrapper service;

    /**
     * Shared instance, read outside the lock first; the second null check inside the synchronized
     * block stops a thread that waited on the lock from building it again.
     */
    private static OkHttpDnsResolver instance = null;

    /**
     * A resolver built here is separate from the singleton, and a null wrapper sends every lookup
     * straight to the system resolver.
     */
    public OkHttpDnsResolver(HttpDnsServiceWrapper service) {
        this.service = service;
    }

    public static OkHttpDnsResolver getInstance(Context context) {

        if (instance == null) {
            synchronized (OkHttpDnsResolver.class) {
                if (instance == null) {

                    //初始化引擎
                    instance = new OkHttpDnsResolver(new HttpDnsServiceWrapper.Builder(context)
                            .setEnableHttp2(true)
                            .setLogger(new LogCallback() {
                                @Override
                                public void log(String message) {
                                    Log.d(TAG, message);
                                }
                            })
                            .build());
                }
            }
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {

        DnsLog.debug(TAG, "host:" + host + ",resolve begin");

        if (service != null) {
            try {
                List<InetAddress> addresses = new ArrayList<>();
                List<ResolvedAddress> ips = service.lookupIps(host);

                // Null means the service had no answer, so the system decides; an empty list is
                // not null and is returned as an empty result.
                if (ips == null) {

                    DnsLog.debug(TAG, "host:" + host + ",resolve end,service find null ,so degrade to system");
                    return Dns.SYSTEM.lookup(host);
                }

                for (ResolvedAddress address : ips) {
                    addresses.add(address.getAddress());

                    DnsLog.debug(TAG, "host:" + host + ",find address:" + address.toString());

                }
                DnsLog.debug(TAG, "host:" + host + ",resolve end,service success," + addresses.toString());
                return addresses;

            } catch (UnknownHostException e) {
                // The service failure is only printed, and control falls through to the system
                // lookup below.
                e.printStackTrace();

            }
        }

        return Dns.SYSTEM.lookup(host);

    }
}
