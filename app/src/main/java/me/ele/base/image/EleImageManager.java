/*
 * Sets up the Phenix image library from a lazily created singleton and plugs in an HTTP loader
 * backed by the ANet network stack. The loader fetches image bytes synchronously and reports
 * through Phenix's FinishCallback, either on the calling thread or on its own small thread pool.
 * Setup can run in one step through init, or in two steps: initPhenixWithBitmapCache configures
 * loaders, disk cache and the byte pool, and initPhenixWithLogs then calls Phenix build and
 * installs the loggers. In both paths, build comes after loader, disk cache and byte pool setup.
 */
package me.ele.base.image;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.orhanobut.hawk.Hawk;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.decoder.APngDecoder;
import com.taobao.phenix.common.RemoteConfig;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.loader.network.HttpCodeResponseException;
import com.taobao.phenix.loader.network.HttpLoader;
import com.taobao.tcommon.log.FLog;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.apm.trace.PageSpanTracer;
import me.ele.base.image.cache.CacheConfig;
import me.ele.base.image.b.CdnEnvironment;
import me.ele.base.image.log.ApfRealtimeLog;
import me.ele.base.image.log.PhenixTLogger;
import me.ele.base.network.NetworkConfigListener;
import me.ele.log.LogUtil2;
import me.ele.performance.util.ELETraceMonitor;

public class EleImageManager {

    private final static String TAG = "EleImageManager";

    private static volatile EleImageManager instance;

    /**
     * Double-checked locking on a volatile field creates exactly one instance even when several
     * threads call this at once.
     */
    public static EleImageManager getInstance() {
        if (instance == null) {
            synchronized (EleImageManager.class) {
                if (instance == null) {
                    instance = new EleImageManager();
                }
            }
        }

        return instance;
    }

    private Application application;
    /**
     * PHENIX unless setImageLibrary changes it; changing it only records the choice and triggers
     * no setup.
     */
    private ImageEngine imageLibrary = ImageEngine.PHENIX;

    /**
     * 初始化图片库
     *
     * @param application application
     */
    public void init(Application application) {
        // The field must be set first because initPhenix reads it.
        this.application = application;

        initPhenix();
    }

    public void installExtraDecoders() {
        installApngDecoder();
    }

    public void setImageLibrary(@NonNull ImageEngine imageLibrary) {
        this.imageLibrary = imageLibrary;
    }

    public ImageEngine getImageLibrary() {
        return imageLibrary;
    }

    @Deprecated
    private void initPhenix() {
        //2、加载器Loader，把Phenix和网络协议栈适配起来
        Phenix.instance().with(application);

        ANetworkLoader networkLoader = new ANetworkLoader(application);
        Phenix.instance().httpLoaderBuilder().with(networkLoader);
        Alivfs4Phenix.setupDiskCache();
        //5、设置默认的BytesPool实现给Pexode
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());
        Pexode.prepare(application);
        CacheConfig.init(application, 20, 1048576);
        //7、完成
        Phenix.instance().build();

        CdnEnvironment.setImgEnv();
        FLog.setFormatLog(new PhenixTLogger());
    }

    public void initPhenixWithBitmapCache(@NonNull Application application) {
        this.application = application;
        // Besides registering the loader, this sets the WebP flags by SDK level.
        configurePhenixLoaders(application);
        // 设置默认DiskCache
        Alivfs4Phenix.setupDiskCache();

        // 设置默认的BytesPool实现给Pexode
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());
        Pexode.prepare(this.application);
        // Bitmap cache use follows the remote switch "image_use_bitmap_cache", which defaults to
        // false.
        RemoteConfig.setUseBitmapCache(
                NetworkConfigListener.getBooleanConfig("image_use_bitmap_cache", false));
    }

    private static void configurePhenixLoaders(@NonNull Application application) {
        // Both flags are only ever set to true here, so on API 29 and above both are on, and on
        // API 28 only the first.
        if (Build.VERSION.SDK_INT >= 28) {
            Phenix.NO_USE_WEBP_FORMAT = true;
        }

        if (Build.VERSION.SDK_INT >= 29) {
            //android q  使用webp编码
            Pexode.useWebpConvert = true;
        }

        //2、加载器Loader，把Phenix和网络协议栈适配起来
        Phenix.instance().with(application);
        ANetworkLoader networkLoader = new ANetworkLoader(application);
        Phenix.instance().httpLoaderBuilder().with(networkLoader);
    }

    public void initPhenixWithLogs(@NonNull Application application) {
        this.application = application;
        // Builds Phenix, so it belongs after initPhenixWithBitmapCache in the two-step setup.
        CacheConfig.init(this.application, 20, 1048576);
        //7、完成
        Phenix.instance().build();

        CdnEnvironment.setImgEnv();
        FLog.setFormatLog(new PhenixTLogger());
        UnitedLog.setRealtimeLog(new ApfRealtimeLog());
    }

    private void installApngDecoder() {
        APngDecoder aPngDecoder = new APngDecoder();
        Pexode.installDecoder(aPngDecoder);
    }

    /**
     * Puts the current page span's trace context on the request so image downloads join the page
     * trace. With no request or no span it changes nothing, and any exception is swallowed so
     * tracing cannot fail a download.
     */
    private static void attachTraceContext(@Nullable Request request) {
        if (request == null) {
            return;
        }
        try {
            FalcoBusinessSpan currentSpan = PageSpanTracer.getCurrentSpan();
            if (null == currentSpan) {
                return;
            }
            Map<String, String> injectContext = FalcoGlobalTracer.get().injectContextToMap(currentSpan.context());
            request.setExtProperty("ele-network-type", "download image");
            request.setTraceContext(injectContext);
        } catch (Exception e) {
        }
    }

    /**
     * Phenix HTTP loader that sends each image request through a DegradableNetwork; the connect
     * and read timeout calls from Phenix are ignored.
     */
    public static class ANetworkLoader implements HttpLoader {
        private static final String TAG = "ANetworkLoader";
        private final Network mNetwork;
        private ThreadPoolExecutor executor;

        public ANetworkLoader(Context context) {
            mNetwork = new DegradableNetwork(context);
        }

        public ThreadPoolExecutor getExecutor() {
            if (executor == null) {
                // Three core threads, six at most, with an 8 second keep-alive. The deque is
                // unbounded, so work waits in the queue and threads beyond the three core ones are
                // not created.
                executor = new ThreadPoolExecutor(3, 6, 8, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "Phenix-ANetworkLoader");
                    }
                }, new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // Rejected tasks are logged as an error, then run on the submitting thread
                        // unless the pool has shut down.
                        LogUtil2.log("ELMC", TAG, Log.ERROR, "当前图片库任务太多，请联系研发查看");
                        if (!executor.isShutdown()) {
                            r.run();//被拒绝时由提交任务的线程执行
                        }
                    }
                });
            }
            return executor;
        }

        @Override
        public void connectTimeout(int timeout) {

        }

        @Override
        public void readTimeout(int timeout) {

        }

        @Override
        public Future<?> load(final String url,final Map<String, String> extras, final FinishCallback callback) {
            LogUtil2.log("EleImageManager", TAG, Log.INFO, "useANet start load, thread " + Thread.currentThread().getName());
            if (extras == null) {
                fetchFromNetwork(url, callback);
                return null;
            }
            if (extras.containsKey("keep_image_thread")) {
                boolean regionConfig = Hawk.get("keep_image_thread", true);
                final String threadValue = extras.get("keep_image_thread");
                if (TextUtils.equals(threadValue, "1") && regionConfig) {
                    if (TextUtils.equals(threadValue, "1")) {
                        String name = Thread.currentThread().getName();
                        // Example: a call from a thread named "main" goes to the pool, while one
                        // from "Phenix-Scheduler-2" or from a thread with an empty name fetches in
                        // place.
                        if (!TextUtils.isEmpty(name)
                                && !name.startsWith("Phenix-Scheduler")) {//不在Phenix调度线程上时切到线程池
                            getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil2.log("EleImageManager", TAG, Log.WARN, "swith to threadPool " + Thread.currentThread().getName());
                                    fetchFromNetwork(url, callback);
                                }
                            });
                        } else {//否则直接在当前线程请求
                            fetchFromNetwork(url, callback);
                        }
                    }
                    return null;
                }
            }
            fetchFromNetwork(url, callback);
            return null;
        }

        /**
         * Blocks until the response arrives. Elapsed time is traced on both the success and the
         * exception path, and only HTTP 200 counts as success.
         */
        private void fetchFromNetwork(String url, FinishCallback callback) {
            long startTime = System.currentTimeMillis();
            try {
                LogUtil2.log("Network", "Image", Log.WARN, "useANet " + Thread.currentThread().getName());
                Request request = new RequestImpl(url);
                attachTraceContext(request);
                request.addHeader("f-refer", "image");
                Response response = mNetwork.syncSend(request, null);
                int statusCode = response.getStatusCode();
                ELETraceMonitor.traceImage((int) (System.currentTimeMillis() - startTime), url);
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    final byte[] bytedata = response.getBytedata();
                    // A missing body becomes a zero-length ResponseData instead of a null length.
                    int contentLength = bytedata == null ? 0 : bytedata.length;
                    callback.onFinished(new ResponseData(bytedata, 0, contentLength));
                } else {
                    // Non-200 responses log their header fields and status, then fail with an
                    // exception that carries the status code.
                    RequestFailureLogger.logFailure(response.getConnHeadFields(), statusCode, null);
                    callback.onError(new HttpCodeResponseException(statusCode));
                }
            }catch (Exception e){
                ELETraceMonitor.traceImage((int) (System.currentTimeMillis() - startTime), url);
                // Thrown errors are logged with status -1 and handed to the callback unchanged.
                RequestFailureLogger.logFailure(null, -1, e);
                callback.onError(e);
            }
        }
    }
}
