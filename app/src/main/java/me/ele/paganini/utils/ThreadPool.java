/*
 * Creates three single-thread executors lazily, each built with a NamedThreadFactory2 given a
 * distinct name string. Each one runs its tasks one at a time in submission order. The
 * task-dispatch methods are native.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.paganini.engine.NamedThreadFactory2;

public class ThreadPool {
    private static ExecutorService serialExecutor1;
    private static ExecutorService serialExecutor2;
    private static ExecutorService serialExecutor3;

    static {
        // Loads the native library that implements this class's native methods.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static void initExecutors() {
        // The class lock makes concurrent first calls create the executors only once.
        synchronized (ThreadPool.class) {
            // Checking the first field is enough, because all three fields are assigned together
            // inside this same locked block.
            if (serialExecutor1 == null) {
                serialExecutor1 = Executors.newSingleThreadExecutor(new NamedThreadFactory2("dp2st1"));
                serialExecutor2 = Executors.newSingleThreadExecutor(new NamedThreadFactory2("dp2st2"));
                serialExecutor3 = Executors.newSingleThreadExecutor(new NamedThreadFactory2("dp2st3"));
            }
        }
    }

    public static native void a(Runnable r);

    public static native void b(Runnable r);

    public static native void c(Runnable r);

    public static native void b();
}
