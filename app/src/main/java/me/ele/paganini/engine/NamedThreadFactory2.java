/*
 * Thread factory whose newThread is native; the constructor always overwrites the "dp2st" prefix
 * with its argument, even null, and defaultFactory is taken from Executors.
 */
package me.ele.paganini.engine;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程工厂，实现位于原生层
 */
public class NamedThreadFactory2 implements ThreadFactory {

    private ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private String threadNamePrefix = "dp2st";

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public NamedThreadFactory2(String threadNamePrefix) {
        this.threadNamePrefix = threadNamePrefix;
    }

    @Override
    public native Thread newThread(Runnable target);
}
