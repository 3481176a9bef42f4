/*
 * Builds thread factories that give every thread they make the same name and daemon flag, both
 * captured from the arguments when the factory is created.
 */
package com.alibaba.wireless.aliprivacy.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ThreadFactory;

public class ThreadUtil {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1346910692);
    }

    public static ThreadFactory getThreadFactory(final String str, final boolean z) {
        IpChange ipChange = $ipChange;
        // The anonymous factory has its own $ipChange hook, checked on each newThread call and
        // separate from the one that guards getThreadFactory.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new ThreadFactory() {
            public static transient volatile IpChange $ipChange;

            public Thread newThread(Runnable runnable) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (Thread) ipChange.ipc$dispatch("newThread.(Ljava/lang/Runnable;)Ljava/lang/Thread;", new Object[]{this, runnable});
                }
                // The thread is created here but not started; with z true it is a daemon thread
                // and won't keep the JVM alive once the other threads end.
                Thread thread = new Thread(runnable, str);
                thread.setDaemon(z);
                return thread;
            }
        } : (ThreadFactory) ipChange.ipc$dispatch("getThreadFactory.(Ljava/lang/String;Z)Ljava/util/concurrent/ThreadFactory;", new Object[]{str, new Boolean(z)});
    }
}
