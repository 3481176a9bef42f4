/*
 * Wraps native methods behind a lazily created singleton. Static initialization loads two native
 * libraries before any native method can run. The instance keeps the Context it was first created
 * with, and startXY and stopXY delegate to XYCollector without needing the instance.
 */
package me.ele.deadpool;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.securitystack.stee.STEE;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import me.ele.deadpool.xy.XYCollector;

public class Deadpool {

    private static Deadpool deadpool;

    static int status;

    static {
        System.loadLibrary("deadpool_alijtca_plus");
        deadpool = null;
        status = 1000;
        System.loadLibrary(StringCodec.decode("QhYgATVSRCw="));
    }

    private final ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory());

    Context mContext = null;

    /**
     * 私有化构造函数
     */
    private Deadpool(Context context) {
        mContext = context;
    }

    //单例模式
    public static synchronized Deadpool getInstance(Context context) {
        // The method is already synchronized, so the inner block adds no further exclusion. A null
        // context returns null only while no instance exists; after that, the existing instance is
        // returned and the context argument is ignored.
        if (deadpool == null) {
            synchronized (Deadpool.class) {
                if (context == null) {
                    return null;
                }

                if (deadpool == null) {
                    deadpool = new Deadpool(context);
                }
            }
        }
        return deadpool;
    }

    public static boolean startXY(Context context, LinkedHashMap info, long callback) {
        return XYCollector.start(context, info, callback);
    }

    public static void stopXY() {
        XYCollector.stop();
    }

    //初始化接口
    @STEE public native int initialize(String deviceId, LinkedHashMap map);

    @STEE public native String getWua();

    @STEE public native int shooting(LinkedHashMap env);

    @STEE public native int shooting(LinkedHashMap env, boolean isBg);

    @STEE public native String getUToken();

    private static class NamedThreadFactory implements ThreadFactory {
        private ThreadFactory defaultFactory = Executors.defaultThreadFactory();

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Keeps the default factory's settings and replaces only the name, so every thread of
            // this executor gets the same name.
            Thread t = defaultFactory.newThread(r);
            t.setName(StringCodec.decode("YhYgARVSRCx4JTo5Fk8dJgkgaUMyVCo3HSpJHw=="));
            return t;
        }
    }
}
