/*
 * Sends PHA's synchronous network requests either through the anetwork channel or through the
 * default handler. An AB switch decides which path each request takes. getStringSync adds an
 * air-grey header when PhaHost's config enables it, then issues a GET through requestSync and
 * returns the body only for status 200. requestSync takes the anetwork path only when the
 * "enable_network_handler_anet" flag is on and PHASDK has a context; otherwise it defers to the
 * superclass. Responses on the anetwork path are wrapped in NetworkResponseWrapper so callers see
 * the same INetworkResponse type either way.
 */
package me.ele.pha.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.alsc.ab.IAlscABHandler;
import com.taobao.pha.core.alsc.adapter.PhaCoreAlscPHASDK;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.network.INetworkResponse;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pha.adapter.PhaHost;

public class AlscNetworkHandler extends INetworkHandler.DefaultNetworkHandler {
    private static transient IpChange $ipChange;

    @Override
    public String getStringSync(@NonNull String url, Map<String, String> headerMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149190")) {
            return (String) change.ipc$dispatch("149190", new Object[] { this, url, headerMap });
        }
        if (PhaHost.getInstance().getAirGreyConfig() != null
            && PhaHost.getInstance().getAirGreyConfig().isEnabled()) {
            // A null map is replaced so the header can be added. A map supplied by the caller gets
            // the header put into it in place.
            if (headerMap == null) {
                headerMap = new HashMap<>();
            }
            headerMap.put("x-air-grey", "true");
            if (PHASDK.adapter().getLogHandler() != null) {
                PHASDK.adapter().getLogHandler().loge("AlscNetworkHandler", "air灰度模式:" + url);
            }
        }
        INetworkResponse response = requestSync(url, "GET", headerMap);
        // Any status other than 200 yields null. The body bytes are decoded with the platform
        // default charset.
        return (response.getStatusCode() == 200) ? new String(response.getByteData()) : null;
    }

    @Override
    public INetworkResponse requestSync(@NonNull String url, String method, Map<String, String> headerMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149194")) {
            return (INetworkResponse) change.ipc$dispatch("149194", new Object[] { this, url, method, headerMap });
        }
        IAlscABHandler alscABHandler = PhaCoreAlscPHASDK.adapter().getAlscABHandler();
        // A missing AB handler counts as off, and the flag itself defaults to false.
        boolean enableNetworkHandlerANet =
            alscABHandler != null && alscABHandler.getBooleanConfig("enable_network_handler_anet", false);

        Context context = PHASDK.context();
        LogUtils.logi("AlscNetworkHandler", "requestSync enableNetworkHandlerANet=" + enableNetworkHandlerANet + " context=" + context + " url=" + url);

        if (enableNetworkHandlerANet && context != null) {
            Network network = new DegradableNetwork(context);
            Request request = new RequestImpl(url);
            // The method is set only when it is non-empty and not "GET", so null, "" and "GET" all
            // leave the request's own default method.
            if (!"GET".equals(method) && !TextUtils.isEmpty(method)) {
                request.setMethod(method);
            }
            List<Header> list = new ArrayList<>();
            if (headerMap != null) {
                // Each header name becomes an anonymous Header whose getValue reads headerMap on
                // every call rather than copying the value.
                for (String name : headerMap.keySet()) {
                    list.add(new Header() {
                        private static transient IpChange $ipChange;

                        @Override
                        public String getName() {
                            IpChange headerChange = $ipChange;
                            if (AndroidInstantRuntime.support(headerChange, "149182")) {
                                return (String) headerChange.ipc$dispatch("149182", new Object[] { this });
                            }
                            return name;
                        }

                        @Override
                        public String getValue() {
                            IpChange headerChange = $ipChange;
                            if (AndroidInstantRuntime.support(headerChange, "149185")) {
                                return (String) headerChange.ipc$dispatch("149185", new Object[] { this });
                            }
                            return headerMap.get(name);
                        }
                    });
                }
                // Headers are set only when a map was given; with a null map the request's headers
                // are left untouched.
                request.setHeaders(list);
            }
            // Sent synchronously on the calling thread. A null response is returned as null
            // instead of being wrapped.
            Response response = network.syncSend(request, null);
            return response != null ? new NetworkResponseWrapper(response) : null;
        }
        // Flag off or no context: the default handler does the request with the same arguments.
        return super.requestSync(url, method, headerMap);
    }

    /**
     * Adapts an anetwork Response to INetworkResponse. Each getter reads straight through to the
     * wrapped response, which is fixed at construction.
     */
    public static class NetworkResponseWrapper implements INetworkResponse {
        private static transient IpChange $ipChange;
        final Response response;

        NetworkResponseWrapper(@NonNull Response response) {
            this.response = response;
        }

        @Override
        public int getStatusCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "149044")) {
                return (Integer) change.ipc$dispatch("149044", new Object[] { this });
            }
            return response.getStatusCode();
        }

        @Override
        public byte[] getByteData() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "149035")) {
                return (byte[]) change.ipc$dispatch("149035", new Object[] { this });
            }
            return response.getBytedata();
        }

        @Override
        public Map<String, java.util.List<String>> getHeaders() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "149040")) {
                return (Map<String, java.util.List<String>>) change.ipc$dispatch("149040", new Object[] { this });
            }
            return response.getConnHeadFields();
        }

        @Override
        public boolean enableVerifyMd5() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "149025")) {
                return (Boolean) change.ipc$dispatch("149025", new Object[] { this });
            }
            // Returns false for every wrapped response.
            return false;
        }
    }
}
