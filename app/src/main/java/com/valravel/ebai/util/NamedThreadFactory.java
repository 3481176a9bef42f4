/*
 * Builds threads named from a fixed prefix and a running count, optionally dropping each thread to
 * the lowest Android priority before it runs its task. The prefix and the priority flag are set
 * once at construction and read by every thread made afterwards.
 */
package com.valravel.ebai.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public static transient volatile IpChange $ipChange;
    /**
     * Incremented atomically, so concurrent newThread calls never share a suffix; numbering starts
     * at 1.
     */
    private final AtomicInteger id = new AtomicInteger(0);
    
    private String name;
    
    private boolean lowestThreadProperty;

    static {
        ReportUtil.addClassCallTime(-566643639);
        ReportUtil.addClassCallTime(-1938806936);
    }
    
    public NamedThreadFactory(String name, boolean prop) {
        this.name = name;
        this.lowestThreadProperty = prop;
    }
    
    public NamedThreadFactory(String name) {
        // Threads from this constructor keep their default priority.
        this(name, false);
    }
    
    @Override
    public Thread newThread( final Runnable runnable) {
        IpChange ipChange = $ipChange;
        // When the static hook is set, the call goes to its dispatcher and no default thread is
        // built.
        if(ipChange!=null&&ipChange instanceof IpChange){return (Thread)ipChange.ipc$dispatch("newThread.(Ljava/lang/Runnable;)Ljava/lang/Thread;",new Object[]{ this, runnable });}

        // With the name "io", the first two threads are named io#1 and io#2.
        return new Thread(name + "#" + id.addAndGet(1)) {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if(ipChange!=null&&ipChange instanceof IpChange){ipChange.ipc$dispatch("run.()V",new Object[]{ this });return;}

                // The priority is set inside run, so it lowers the new thread itself, not the
                // thread that created it.
                if (lowestThreadProperty) {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
                }
                runnable.run();
            }
        };
    }
}
