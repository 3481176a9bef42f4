/*
 * Adds a network-channel interceptor that wraps each request's callback. When a request finishes,
 * its stats are checked and handed to NetworkDiagnosis for a probe. Response-code and data events
 * pass straight through to the original callback; only onFinish adds work. The
 * runnable_network_diagnosis config flag decides whether that work runs on a low-priority pool
 * thread or inline. Only requests from the listed business ids with rs.ret of 0 are probed.
 */
package me.ele.base.http.mtop;

import anet.channel.bytes.ByteArray;
import anet.channel.thread.ThreadPoolExecutorFactory;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.taobao.android.task.Coordinator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import me.ele.base.http.NetworkDiagnosis;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;

public class NetworkDiagnosisInterceptor implements Interceptor {

    /**
     * Holds the chain's original callback and forwards each event to it; in onFinish, the
     * forwarding follows the diagnosis work.
     */
    public static class ReportingCallback implements Callback {

        final Chain chain;
        Callback delegate;

        public ReportingCallback(Chain chain) {
            this.chain = chain;
            delegate = chain.callback();
        }

        @Override
        public void onResponseCode(int i, Map<String, List<String>> map) {
            this.delegate.onResponseCode(i, map);
        }

        @Override
        public void onDataReceiveSize(int i, int i2, ByteArray byteArray) {
            this.delegate.onDataReceiveSize(i, i2, byteArray);
        }

        @Override
        public void onFinish(DefaultFinishEvent finishEvent) {
            // With the flag on, which is also its default, the stats are read in a LOW priority
            // pool task, so this thread only schedules it. With the flag off, the same work runs
            // inline on the calling thread.
            if (NetworkConfigListener.getBooleanConfig("runnable_network_diagnosis", true)) {
                ThreadPoolExecutorFactory.submitPriorityTask(() -> reportDiagnosis(finishEvent),
                        ThreadPoolExecutorFactory.Priority.LOW);
            } else {
                try {
                    final String bizId = nullToEmpty(finishEvent.rs.f_refer);
                    // Requests whose f_refer is not one of these five ids are skipped, including a
                    // null f_refer, which has become "".
                    if (Arrays.asList("mtop", "pizza", "xtop", "image", "wv_h5").contains(bizId)) {
                        final String url = nullToEmpty(finishEvent.rs.url);
                        final String host = nullToEmpty(finishEvent.rs.host);
                        final String ip = nullToEmpty(finishEvent.rs.ip);
                        final String protocol = nullToEmpty(finishEvent.rs.protocolType);
                        final int statusCode = finishEvent.rs.statusCode;

                        // ipRefer 1 means LocalDNS and anything else means AMDC. ipType is refined
                        // only under AMDC: 1 gives bgp and 0 gives static. For example, ipRefer 0
                        // with ipType 2 gives dnsType AMDC and ipType LocalDNS.
                        final String ipRefer = finishEvent.rs.ipRefer == 1 ? "LocalDNS" : "AMDC";
                        String ipType = "LocalDNS";
                        if (ipRefer.equals("AMDC")) {
                            if (finishEvent.rs.ipType == 1) {
                                ipType = "bgp";
                            } else if (finishEvent.rs.ipType == 0) {
                                ipType = "static";
                            }
                        }
                        Map<String, String> ext = new HashMap<>();
                        ext.put("dnsType", ipRefer);
                        ext.put("ipType", ipType);
                        ext.put("useMultiPath", String.valueOf(finishEvent.rs.useMultiPath));
                        ext.put("degraded", String.valueOf(finishEvent.rs.degraded));
                        ext.put("protocol", protocol);
                        // The probe runs only when ret is 0, although ext is built either way.
                        if (finishEvent.rs.ret == 0) {
                            NetworkDiagnosis.getInstance().detectAsync(url, host, ip, statusCode, ext);
                        }
                    }
                } catch (Throwable e) {
                    // Logging is handed to a Coordinator task so this inline path does not wait on
                    // it; the exception never reaches the delegate.
                    Coordinator.execute(() -> logError(e));
                }
            }
            // Always reached, whether the diagnosis ran, failed or was only scheduled. With the
            // flag on, the delegate may therefore finish before reportDiagnosis runs.
            this.delegate.onFinish(finishEvent);
        }

        /**
         * Same checks and mapping as the inline branch, run as the pool task; errors are logged
         * directly on that thread.
         */
        private static void reportDiagnosis(DefaultFinishEvent finishEvent) {
            try {
                final String bizId = nullToEmpty(finishEvent.rs.f_refer);
                if (Arrays.asList("mtop", "pizza", "xtop", "image", "wv_h5").contains(bizId)) {
                    final String url = nullToEmpty(finishEvent.rs.url);
                    final String host = nullToEmpty(finishEvent.rs.host);
                    final String ip = nullToEmpty(finishEvent.rs.ip);
                    final String protocol = nullToEmpty(finishEvent.rs.protocolType);
                    final int statusCode = finishEvent.rs.statusCode;

                    final String ipRefer = finishEvent.rs.ipRefer == 1 ? "LocalDNS" : "AMDC";
                    String ipType = "LocalDNS";
                    if (ipRefer.equals("AMDC")) {
                        if (finishEvent.rs.ipType == 1) {
                            ipType = "bgp";
                        } else if (finishEvent.rs.ipType == 0) {
                            ipType = "static";
                        }
                    }
                    Map<String, String> ext = new HashMap<>();
                    ext.put("dnsType", ipRefer);
                    ext.put("ipType", ipType);
                    ext.put("useMultiPath", String.valueOf(finishEvent.rs.useMultiPath));
                    ext.put("degraded", String.valueOf(finishEvent.rs.degraded));
                    ext.put("protocol", protocol);
                    if (finishEvent.rs.ret == 0) {
                        NetworkDiagnosis.getInstance().detectAsync(url, host, ip, statusCode, ext);
                    }
                }
            } catch (Throwable e) {
                logError(e);
            }

        }

        private static void logError(Throwable e) {
            LogUtil2.logError("Network", "Mtop", e.getMessage(), e);
        }
    }

    @Override
    public Future intercept(Chain chain) {
        // Leaves the request unchanged and only swaps in the reporting callback.
        return chain.proceed(chain.request(), new ReportingCallback(chain));
    }

    private static String nullToEmpty(String in) {
        // Turns both null and "" into "", so none of the field reads above passes null on.
        return StringUtils2.isNotEmpty(in) ? in : "";
    }
}
