/*
 * Creates threads through a delegate factory, falling back to a NamedThreadFactory2 named
 * "default" when none is given, and wraps each new thread in a TaskThread whenever the flags pass
 * the ExecutorFactory check.
 */
package com.lorradex.concurrent;

import com.lorradex.thread3.ExecutorFactory;
import com.lorradex.thread2.NamedThreadFactory2;
import com.lorradex.zs.VersionInfo;

import java.util.concurrent.ThreadFactory;

@VersionInfo(version={0,1,958,72})
public class ThreadFactoryWrapper implements ThreadFactory{

    public final ThreadFactory delegate;

    public final int flags;

    /**
     * @param delegate 、代理的threadFactory
     * @param flags 、标志
     */
    public ThreadFactoryWrapper(ThreadFactory delegate, int flags){
        if(delegate==null){
            delegate =new NamedThreadFactory2("default");
        }
        this.delegate=delegate;
        this.flags=flags;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread useDelegate = delegate.newThread(r);

        // The delegate's thread is always created first; wrapping only decides what is returned.
        if(isWrapping()){
            return new TaskThread(useDelegate);
        }else{
            return useDelegate;
        }
    }

    // Yields the NamedThreadFactory2 class name when the constructor received null.
    public final String getDelegateName() {
        return delegate.getClass().getName();
    }

    public boolean isWrapping(){
        return ExecutorFactory.flagChecker.isSet(flags);
    }
}
