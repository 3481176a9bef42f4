/*
 * Resolves host names for OkHttp by delegating to the ACloudDnsResolver singleton and returning
 * its address list; the package-private constructor limits creation to this package.
 */
package me.ele.base.http;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import me.ele.android.network.plugin.dns.ACloudDnsResolver;

import okhttp3.Dns;

public final class NetworkDns implements Dns {

    NetworkDns() {
    }

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        return ACloudDnsResolver.getInstance().lookup(hostname, "").getAddresses();
    }
}
