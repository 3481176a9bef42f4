/*
 * Hands out process-wide shared helpers: two thread pools, two OkHttp clients, a Gson instance,
 * the TLS socket factory from SSL, a wrapping sequence of ids and a per-process random id. The
 * clients and pools sit in holder classes, so each is built only on first use and the JVM's class
 * initialization makes that build happen once. It also saves and reads the last location through
 * the shared preferences, and reads the channel name once from the bundled assets.
 */
package me.ele.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLSocketFactory;

import me.ele.R;
import me.ele.annotations.Beta;
import me.ele.annotations.Experimental;
import me.ele.foundation.Application;
import me.ele.okhttp.OkHttpFactory;
import me.ele.util.IOUtils;
import me.ele.util.SharedPreferencesUtils;

import okhttp3.OkHttpClient;

@Beta
public class BaseValueProvider {

    /**
     * nextId wraps modulo this value, so ids run from 0 to 10000.
     */
    private static final int MAX_ID = 10001;
    /**
     * Made once when the class loads, so every call in one process run returns the same value and
     * a new run gets a new one.
     */
    private static final String START_ID = UUID.randomUUID().toString();
    private static final AtomicInteger id = new AtomicInteger();

    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";

    @Beta
    private static Gson gson = new Gson();

    /**
     * Loading this class on first access builds the client, so no client is made until
     * singleClient is called.
     */
    static class ClientHolder {
        static final OkHttpClient INSTANCE = OkHttpFactory.newClient();
    }

    @Experimental
    static class HttpsClientHolder {
        static final OkHttpClient INSTANCE = OkHttpFactory.newHttpsClient();
    }

    /**
     * Both pools are built together the first time either compute() or io() is called.
     */
    static class ExecutorHolder {

        static final ThreadPoolExecutor COMPUTE;
        static final ThreadPoolExecutor IO;

        static {
            int core = Runtime.getRuntime().availableProcessors();
            // Fixed at one thread per processor with an unbounded queue, so extra tasks wait
            // rather than add threads.
            COMPUTE = new ThreadPoolExecutor(core, core, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new FoundationThreadFactory("compute"));
            // No core threads, no thread limit and a direct hand-off queue: each task runs at once
            // on an idle thread or a new one, and idle threads exit after 60 seconds.
            IO = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), new FoundationThreadFactory("io"));
        }
    }

    public static class FoundationThreadFactory implements ThreadFactory {

        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        FoundationThreadFactory(String poolName) {
            group = Thread.currentThread().getThreadGroup();
            namePrefix = poolName + "-foundation-pool-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names come out as pool name plus a counter, e.g. "io-foundation-pool-thread-1", then
            // "-2"; a stack size of 0 leaves the size to the VM.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // The creating thread's daemon flag and priority would otherwise carry over, so both
            // are reset to ordinary values.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    @Experimental
    public static ThreadPoolExecutor compute() {
        return ExecutorHolder.COMPUTE;
    }

    @Experimental
    public static ThreadPoolExecutor io() {
        return ExecutorHolder.IO;
    }

    @Experimental
    public static OkHttpClient singleClient() {
        return ClientHolder.INSTANCE;
    }

    @Experimental
    public static OkHttpClient singleHttpsClient() {
        return HttpsClientHolder.INSTANCE;
    }

    @Beta
    public static Gson singleGson() {
        return gson;
    }

    public static String buildId() {
        return Application.getApplicationContext().getString(R.string._uuid);
    }

    public static String startId() {
        return START_ID;
    }

    /**
     * The compare-and-set loop retries if another thread moved the counter between read and write,
     * so no two callers get the same value within one cycle; when the counter is 10000 it returns
     * 10000 and stores 0.
     */
    public static int nextId() {
        int i;
        do {
            i = id.get();
        } while (!id.compareAndSet(i, (i + 1) % MAX_ID));
        return i;
    }

    public static void saveLocation(float longitude, float latitude) {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences();
        if (sharedPreferences != null) {
            // apply writes to disk asynchronously, and nothing is saved when no preferences are
            // available.
            sharedPreferences.edit().putFloat(KEY_LONGITUDE, longitude).putFloat(KEY_LATITUDE, latitude).apply();
        }
    }

    public static float getLastLongitude() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences();
        if (sharedPreferences != null) {
            // Returns 0 both when nothing was saved and when no preferences are available, so 0
            // cannot be told apart from a real coordinate.
            return sharedPreferences.getFloat(KEY_LONGITUDE, 0);
        }
        return 0;
    }

    public static float getLastLatitude() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getFloat(KEY_LATITUDE, 0);
        }
        return 0;
    }

    public static SSLSocketFactory sslSocketFactory() {
        return SSL.get();
    }

    private static String channel = null;
    /**
     * Marks that the one read of the channel asset has been tried, whatever it returned.
     */
    private static boolean initChannel = false;

    public synchronized static String channel() {
        if (!initChannel) {
            // Set before reading, so a missing context or a failed read is not retried and channel
            // stays null for the rest of the process.
            initChannel = true;
            Context context = Application.getApplicationContext();
            if (context != null) {
                try {
                    channel = IOUtils.readString(context.getAssets().open("channel"));
                } catch (IOException ignore) {
                }
            }
        }
        return channel;
    }
}
