/*
 * Adds a probe header to requests bound for chosen hosts and feeds the probe answer back to
 * Probe.inst. intercept tags a request only when three things hold: its host is in the configured
 * set, no probe of the current probe type is in flight, and the minimum gap since the last probe
 * has passed. It then swaps in a ProbeCallback. That callback forwards every event to the chain's
 * original callback and hands the first x-probe-resp header value to Probe.inst.notifyUpdate on
 * LTracker's thread service. On finish it clears the in-flight mark so the next probe of that type
 * can start.
 */
package com.ralrolia.android.probe;

import android.os.SystemClock;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

public class NetworkInterceptor implements Interceptor {
    static final String TAG = "NetworkInterceptor";
    static final String PROBE_REQ_HEADER = "x-probe-req";
    static final String PROBE_RES_HEADER = "x-probe-resp";
    private Set<String> probeHosts;
    /**
     * Static, so the probe types in flight are shared by all interceptor instances; a type is
     * added in intercept and removed in ProbeCallback.onFinish.
     */
    private static final Set<String> requestedProbes = new HashSet<>();
    /**
     * Minimum gap in milliseconds between probes of this instance; zero or less turns the gap
     * check off.
     */
    private long probeInterval = 2000L;
    /**
     * elapsedRealtime of the last probe, or of the first interval check; 0 means not yet set.
     */
    private final AtomicLong lastProbeTimestamp = new AtomicLong(0);
    
    public NetworkInterceptor(Set<String> hosts) {
        probeHosts = hosts;
    }

    public NetworkInterceptor(Set<String> hosts, long interval) {
        probeHosts = hosts;
        probeInterval = interval;
    }
    
    @Override
    public Future intercept(Chain chain) {
        Request request = chain.request();
        Callback callback = chain.callback();
        
        boolean interestingHost = request != null 
                && !StringUtils.isEmpty(request.getHost())
                && probeHosts.contains(request.getHost());
        String probeType = Probe.inst.getProbeType();
        // The non-short-circuit & makes checkInterval run on every request, so the very first
        // request to any host starts the interval clock.
        if (interestingHost 
            & !requestedProbes.contains(probeType)
            & checkInterval()) {
            String probeHeader = Probe.inst.getProbeHeader();
            SpmLogCator.info("Probe", "intercept probeHeader:" + probeHeader);
            // Rebuilds from chain.request(), leaving the original request unchanged; the header
            // value is whatever Probe.inst returns at this moment.
            request = chain.request().newBuilder()
                    .addHeader(PROBE_REQ_HEADER, probeHeader)
                    .build();
            callback = new ProbeCallback(chain, probeType);
            requestedProbes.add(probeType);
            // Marking the type before proceeding blocks a second probe of the same type until
            // onFinish runs.
            lastProbeTimestamp.set(SystemClock.elapsedRealtime());
        }
        
        // Untagged requests proceed with their original request and callback.
        return chain.proceed(request, callback);
    }
    
    private boolean checkInterval() {
        if (probeInterval <= 0) return true;
        // The first check only starts the clock and passes.
        if (lastProbeTimestamp.get() <= 0) {
            lastProbeTimestamp.set(SystemClock.elapsedRealtime());
            return true;
        }
        // Strictly greater: with an interval of 2000 and the last probe at 10000 ms, a check at
        // 12000 fails and one at 12001 passes.
        return SystemClock.elapsedRealtime() - lastProbeTimestamp.get() > probeInterval;
    }
    
    /**
     * Wraps the chain's own callback; every event is forwarded to chain.callback(), so chain must
     * be set through the constructor.
     */
    public static class ProbeCallback implements Callback {
        Chain chain;
        String probeType;

        @Override
        public void onFinish(final DefaultFinishEvent event) {
            SpmLogCator.info(TAG, "onFinish");
            chain.callback().onFinish(event);
            // Removing after forwarding means the next probe of this type can start only once the
            // downstream finish handling has returned.
            requestedProbes.remove(probeType);
        }

        @Override
        public void onDataReceiveSize(int i, int i1, ByteArray byteArray) {
            chain.callback().onDataReceiveSize(i, i1, byteArray);
        }

        @Override
        public void onResponseCode(final int i, final Map<String, List<String>> headers) {
            if (headers != null && headers.containsKey(PROBE_RES_HEADER)) {
                SpmLogCator.info(TAG, "onResponseCode");
                // Header parsing runs on another thread while the response code is forwarded at
                // once, so the task reads the headers map later.
                LTracker.getThreadService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<String> resList = headers.get(PROBE_RES_HEADER);
                            if (resList != null) {
                                SpmLogCator.info(TAG, "onResponseCode probeResp：" + resList.get(0));
                                // Only the first value of the response header is used.
                                Probe.inst.notifyUpdate(resList.get(0));
                            }
                        } catch(Throwable e) {
                            SpmLogCator.error(TAG, "intercept", e);
                        }
                    }
                });
            }
            chain.callback().onResponseCode(i, headers);
        }

        public ProbeCallback(final Chain chain, final String probeType) {
            this.chain = chain;
            this.probeType = probeType;
        }
        
    }
}
