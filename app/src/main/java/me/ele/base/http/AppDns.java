/*
 * Resolves host names for OkHttp by handing each lookup to the shared SystemDns instance and
 * returning its address list. If AndroidInstantRuntime.support accepts the key, ipc$dispatch does
 * the whole call instead.
 */
package me.ele.base.http;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import me.ele.android.network.dns.SystemDns;

import okhttp3.Dns;

public final class AppDns implements Dns {
    private static transient IpChange $ipChange;

    @Override
    @NonNull
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "106680") ? (List) ipChange.ipc$dispatch("106680", new Object[]{this, hostname}) : SystemDns.getInstance().lookup(hostname).getAddresses();
    }
}
