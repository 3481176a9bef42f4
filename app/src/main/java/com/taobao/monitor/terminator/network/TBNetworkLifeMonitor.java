/*
 * Hooks into the network channel in two ways. The interceptor added by init reports each outgoing
 * request's URL, business id, timeouts, method and trace header to ApmGodEye as a stage, then lets
 * the request continue. The quality listener stores whether the speed is Slow in the NetworkStatus
 * singleton and reports the change as a stage. Both nested classes have private constructors, so
 * init is where they are created.
 */
package com.taobao.monitor.terminator.network;

import android.text.TextUtils;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;
import anet.channel.request.Request;

import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;
import anetwork.channel.monitor.Monitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.ApmGodEye;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class TBNetworkLifeMonitor {
    private static transient IpChange $ipChange;

    /**
     * 初始化网络全局监听器
     */
    public static void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[0]);
        } else {
            InterceptorManager.addInterceptor(new NetworkLifeInterceptor());
            Monitor.addListener(new NetworkQualityChangeListener());
        }
    }

    public static class NetworkLifeInterceptor implements Interceptor {
        private static transient IpChange $ipChange;

        private NetworkLifeInterceptor() {
        }

        @Override
        public Future intercept(Chain chain) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (Future) change.ipc$dispatch("", new Object[]{this, chain});
            }
            Request request = chain.request();
            Callback callback = chain.callback();
            // Reporting runs synchronously on the interceptor's thread before the request is
            // forwarded.
            handleRequest(request);
           /* 继续处理*/
            return chain.proceed(request, callback);
        }

        private void handleRequest(Request request) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this, request});
                return;
            }
            String bizId = getSafeBiz(request.getBizId());
            Map headers = request.getHeaders();
            // Raw HashMap so that strings, timeout numbers and the header value can share one map.
            HashMap stageMap = new HashMap();
            stageMap.put("url", request.getUrlString());
            stageMap.put("", bizId);
            stageMap.put("readTimeout", request.getReadTimeout());
            stageMap.put("connectTimeout", request.getConnectTimeout());
            stageMap.put("method", request.getMethod());
            stageMap.put("x-c-traceid", headers.get("x-c-traceid"));
            // The stage name is the business id plus "_REQUEST"; for example bizId "order" gives
            // "order_REQUEST".
            ApmGodEye.onStage("NETWORK", bizId + "_REQUEST", stageMap);
        }

        private String getSafeBiz(String biz) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (String) change.ipc$dispatch("", new Object[]{this, biz});
            }
            return TextUtils.isEmpty(biz) ? "" : biz;
        }
    }

    public static class NetworkQualityChangeListener implements INetworkQualityChangeListener {
        private static transient IpChange $ipChange;

        private NetworkQualityChangeListener() {
        }

        @Override
        public void onNetworkQualityChanged(NetworkSpeed speed) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "102357")) {
                change.ipc$dispatch("102357", new Object[]{this, speed});
                return;
            }
            // The flag is true only for NetworkSpeed.Slow and is cleared by any other speed; the
            // same boolean is reported as "isWeakNet=true" or "isWeakNet=false".
            NetworkStatus.instance().setWeakNet(speed == NetworkSpeed.Slow);
            // 网络变化
            ApmGodEye.onStage("NETWORK", "isWeakNet=" + (speed == NetworkSpeed.Slow));
        }
    }

}
