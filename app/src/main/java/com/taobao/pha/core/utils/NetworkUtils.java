/*
 * Synchronous network helpers that pass requests to the network handler supplied by the SDK
 * adapter. When no handler is installed they return null. requestRemote turns a list of Header
 * objects into the map form that getStringSync takes.
 */
package com.taobao.pha.core.utils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.network.INetworkResponse;

import anetwork.channel.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkUtils {
    private static transient IpChange $ipChange;

    public static String getStringSync(@NonNull String url, Map<String, String> headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150092")) {
            return (String) ipChange.ipc$dispatch("150092", new Object[]{url, headers});
        }
        // Only the handler is checked here: with an adapter but no handler, the result is null.
        INetworkHandler networkHandler = PHASDK.adapter().getNetworkHandler();
        if (networkHandler != null) {
            return networkHandler.getStringSync(url, headers);
        }
        return null;
    }

    public static INetworkResponse requestSync(@NonNull String url, String method, Map<String, String> headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150107")) {
            return (INetworkResponse) ipChange.ipc$dispatch("150107", new Object[]{url, method, headers});
        }
        // Same lookup as getStringSync. The method string and headers are passed on unchanged to
        // the handler.
        INetworkHandler networkRequest = PHASDK.adapter().getNetworkHandler();
        if (networkRequest != null) {
            return networkRequest.requestSync(url, method, headers);
        }
        return null;
    }

    /** The body at the url, sent with the headers; null for no url or no answer. */
    public static String requestRemote(String url, List<Header> headers) {
        if (url == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        if (headers != null) {
            // Headers are copied in list order, so when two share a name the later value replaces
            // the earlier one. For example, [a:1, a:2] sends a:2 only.
            for (Header header : headers) {
                map.put(header.getName(), header.getValue());
            }
        }
        return getStringSync(url, map);
    }
}
