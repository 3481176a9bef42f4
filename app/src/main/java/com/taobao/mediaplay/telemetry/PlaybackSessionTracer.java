/*
 * Wraps one PlaybackSessionSummary behind a private lock. recordSpan feeds spans into it and
 * toUTKVString renders it, so a render never sees a span half applied.
 */
package com.taobao.mediaplay.telemetry;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 记录 Span 事件并产出会话汇总的 UT KV 串。
 * 线程安全：公开方法通过内部对象锁串行化，保证 Span 事件处理与汇总输出一致。
 */
public class PlaybackSessionTracer {
    private static transient IpChange $ipChange;

    private final PlaybackSessionSummary summary;
    /**
     * Private, so outside code cannot synchronize on it and stall these methods.
     */
    private final Object lock = new Object();

    public PlaybackSessionTracer() {
        this.summary = new PlaybackSessionSummary();
    }


    public void recordSpan(Span span) {
        IpChange $ipChange = PlaybackSessionTracer.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175863")) {
            $ipChange.ipc$dispatch("175863", new Object[]{this, span});
            return;
        }
        // Dropped here because addSpan calls getName on the span and would throw.
        if (span == null) {
            return;
        }
        synchronized (lock) {
            summary.addSpan(span);
        }
    }


    public String toUTKVString() {
        IpChange $ipChange = PlaybackSessionTracer.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175876")) {
            return (String) $ipChange.ipc$dispatch("175876", new Object[]{this});
        }
        synchronized (lock) {
            return summary.toUTKVString();
        }
    }
}
