/*
 * ThreadFactory holding a thread name and the JDK default factory, which is fetched once per
 * instance. newThread is native.
 */
package me.ele.quicksparrow;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory2 implements ThreadFactory {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public String threadName;

    public NamedThreadFactory2(String name) {
        this.threadName = name;
    }

    @Override
    public native Thread newThread(Runnable r);
}
