/*
 * Three executor fields sit beside the native methods; all are null at load time and no Java code
 * here assigns them, and because they are private only this class's own code, including its native
 * side, or reflection can set them.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import java.util.concurrent.ExecutorService;

public class ExecutorHolder {

    private static ExecutorService ioExecutor = null;

    private static ExecutorService cpuExecutor = null;

    private static ExecutorService singleExecutor = null;

    public static native void a(Runnable task);

    public static native void b(Runnable task);

    public static native void c(Runnable task);

    public static native void a();

    public static native void b();
    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
