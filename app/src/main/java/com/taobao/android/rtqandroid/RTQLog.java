/*
 * Routes engine log calls to a replaceable RTQLogSink. Each static level method calls sSink.log
 * with a level number, tag, message and optional Throwable. setSink swaps the sink for all
 * callers, and a null argument installs a fresh AlogFallbackSink, so sSink is never null. The
 * fallback sink tags and prefixes each line and writes it through ALog.
 */
package com.taobao.android.rtqandroid;

import androidx.annotation.Nullable;

import anet.channel.util.ALog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RTQLog {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Level numbers passed to the sink: d uses 0, i uses 1, both w overloads use 2 and both e
     * overloads use 3. No method here sends LEVEL_FATAL, though the fallback sink gives it its own
     * prefix.
     */
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_ERROR = 3;
    public static final int LEVEL_FATAL = 4;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARN = 2;
    /**
     * Volatile so that a sink installed on one thread is used by logging calls on every other
     * thread without locking.
     */
    private static volatile com.taobao.android.rtqandroid.RTQLogSink sSink = new AlogFallbackSink();

    public static void setSink(@Nullable com.taobao.android.rtqandroid.RTQLogSink sink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94710")) {
            ipChange.ipc$dispatch("94710", new Object[]{sink});
            return;
        } else if (sink == null) {
            sink = new AlogFallbackSink();
        }
        sSink = sink;
    }

    /**
     * Returns the current sink, which is a fallback sink if none was ever set or if null was last
     * passed.
     */
    public static RTQLogSink getSink() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94674")) {
            return (RTQLogSink) ipChange.ipc$dispatch("94674", new Object[0]);
        }
        return sSink;
    }

    public static void d(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94658")) {
            ipChange.ipc$dispatch("94658", new Object[]{tag, msg});
            return;
        }
        sSink.log(0, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94682")) {
            ipChange.ipc$dispatch("94682", new Object[]{tag, msg});
            return;
        }
        sSink.log(1, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94766")) {
            ipChange.ipc$dispatch("94766", new Object[]{tag, msg});
            return;
        }
        sSink.log(2, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94779")) {
            ipChange.ipc$dispatch("94779", new Object[]{tag, msg, tr});
            return;
        }
        sSink.log(2, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94665")) {
            ipChange.ipc$dispatch("94665", new Object[]{tag, msg});
            return;
        }
        sSink.log(3, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94668")) {
            ipChange.ipc$dispatch("94668", new Object[]{tag, msg, tr});
            return;
        }
        sSink.log(3, tag, msg, tr);
    }

    /**
     * The private constructor means only RTQLog creates instances, at class load and whenever
     * setSink receives null.
     */
    public static final class AlogFallbackSink implements com.taobao.android.rtqandroid.RTQLogSink {
        private static transient /* synthetic */ IpChange $ipChange;

        private AlogFallbackSink() {
        }

        @Override
        public void log(int level, String tag, String msg, @Nullable Throwable tr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "94793")) {
                ipChange.ipc$dispatch("94793", new Object[]{this, Integer.valueOf(level), tag, msg, tr});
                return;
            }
            // Example: tag RTQInit becomes ARTQ.RTQInit.
            String fullTag = "ARTQ." + tag;
            // Maps 0 to [D], 1 to [I], 2 to [W] and 4 to [F]; 3 and any other value, such as 7,
            // fall to [E]. A warning with message x therefore becomes the line [W] x.
            String prefix = level != 0 ? level != 1 ? level != 2 ? level != 4 ? "[E] " : "[F] " : "[W] " : "[I] " : "[D] ";
            String line = prefix + msg;
            // Every level is written through ALog.e, so the level shows only in the prefix; a
            // Throwable is passed on only when one was given.
            if (tr != null) {
                ALog.e(fullTag, line, (String) null, tr, (Object[]) null);
            } else {
                ALog.e(fullTag, line, (String) null, new Object[0]);
            }
        }
    }
}
