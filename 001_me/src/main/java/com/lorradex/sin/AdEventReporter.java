/*
 * Forwards ad lifecycle callbacks to the ShopHeaderListener singleton, one record call per event.
 * Each callback ignores a null error object and reads the slot id and other fields on the calling
 * thread. It takes the event time from TimedParams, or the current time when that is absent. The
 * recording itself is posted to the main thread as a named runnable.
 */
package com.lorradex.sin;

import com.lorradex.thread.ThreadUtils2;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.lv.AdEventListener;
import com.lorradex.thread3.NamedRunnable;
import com.lorradex.xb.AdError;
import com.lorradex.zs.VersionInfo;

/**
 * 广告事件上报器 - 将广告生命周期事件转发给 ShopHeaderListener 进行记录
 */
@VersionInfo({0, 1, 255, 23})
public class AdEventReporter implements AdEventListener {
    
    @Override
    public void onAdStarted(final AdError error, TimedParams p) {
        if (error == null) return;
        // Values are captured into final locals before posting, so the deferred runnable records
        // the state as it was when the callback fired.
        final long requestTime = p != null ? p.getTimestamp() : System.currentTimeMillis();
        final String slotId = error.getSlotId();
        final int code = error.code;
        final String message = error.message;
        final long startTime = requestTime;
        // The record call runs later on the main thread, not inside this callback, so its timing
        // depends on the main thread's queue.
        ThreadUtils2.runOnMainThread(new NamedRunnable("tmax_record_on_ad_started") {
            @Override
            public void run() {
                ShopHeaderListener.getInstance().recordAdStarted(slotId, code, message, startTime);
            }
        });
    }
    
    @Override
    public void onAdRequested(final AdError error, TimedParams p) {
        if (error == null) return;
        final long requestTime = p != null ? p.getTimestamp() : System.currentTimeMillis();
        final String slotId = error.getSlotId();
        ThreadUtils2.runOnMainThread(new NamedRunnable("tmax_record_on_ad_reqed") {
            @Override
            public void run() {
                ShopHeaderListener.getInstance().recordAdRequested(slotId, requestTime);
            }
        });
    }
    
    @Override
    public void onAdReceived(final AdError error, TimedParams p) {
        if (error == null) return;
        final long startTime = p != null ? p.getTimestamp() : System.currentTimeMillis();
        final String slotId = error.getSlotId();
        final long rcvTime = startTime;
        ThreadUtils2.runOnMainThread(new NamedRunnable("tmax_record_on_ad_received") {
            @Override
            public void run() {
                ShopHeaderListener.getInstance().recordAdReceived(slotId, rcvTime);
            }
        });
    }
    
    @Override
    public void onAdLoaded(final AdError error, TimedParams p) {
        if (error == null) return;
        String slotId = error.getSlotId();
        // Invalid results are dropped here, so neither load record is written for them.
        if (!error.isValid) return;
        final long endTime = p != null ? p.getTimestamp() : System.currentTimeMillis();
        // Start and end times come from the response metadata; both are 0 when there is no
        // response.
        final long startTime = error.response != null ? error.response.getMeta().getStartTime() : 0L;
        final long loadEnd = error.response != null ? error.response.getMeta().getEndTime() : 0L;
        ThreadUtils2.runOnMainThread(new NamedRunnable("tmax_record_on_ad_loaded") {
            @Override
            public void run() {
                // Both records run in one runnable, back to back. recordLoadTime receives the
                // callback's own timestamp, while recordAdLoaded receives the response's start and
                // end times.
                ShopHeaderListener.getInstance().recordAdLoaded(slotId, startTime, loadEnd);
                ShopHeaderListener.getInstance().recordLoadTime(slotId, endTime);
            }
        });
    }
}
