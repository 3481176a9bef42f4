/*
 * Sets up image decoding and the Phenix image loader during launch. Each guarded step uses a
 * static AtomicInteger flag, so its body runs at most once per process, however many delegates
 * exist or however often the launcher calls it. The AltriaXLaunchTime.v call before each guard
 * records every attempt, while the ones inside record only the real run. initDataStores drives the
 * three startup tasks in a fixed order: Phenix prepare, Phenix build, then the APNG decoder.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.pexode.Pexode;
import com.taobao.phenix.intf.Phenix;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.startup.ApngDecoderInitTask;
import me.ele.altriax.startup.PhenixBuildInitTask;
import me.ele.altriax.startup.PreparePhenixInit;
import me.ele.base.image.EleImageManager;

public class ImageLoaderDelegate extends TraceHelper implements APngDecoderBridge {
    private static ImageLoaderDelegate instance;

    /**
     * 初始化用标记，AtomicInteger用作CAS
     */
    private static final AtomicInteger pngDecoderInitialized = new AtomicInteger(0);
    /**
     * These follow the same 0-to-1 scheme as pngDecoderInitialized: one flag for initPhenixPrepare
     * and one for initPhenixBuild, never reset.
     */
    private static final AtomicInteger phenixPrepared = new AtomicInteger(0);
    private static final AtomicInteger phenixBuilt = new AtomicInteger(0);

    public ImageLoaderDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Creates the shared delegate lazily. Later calls return the first instance and ignore the
     * context passed to them.
     */
    public static ImageLoaderDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new ImageLoaderDelegate(context);
        }
        return instance;
    }

    /**
     * If the Application is not an ApplicationContext, the cast throws. The exception is swallowed
     * and whatever instance already exists is returned, which may be null.
     */
    public static ImageLoaderDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new ImageLoaderDelegate((ApplicationContext) application);
            }
        } catch (Exception ignore) {
        }
        return instance;
    }

    @Override
    public void initPngDecoder() {
        AltriaXLaunchTime.v("ImageLoaderDelegateX initAPngDecoderClInit");
        // Only the first caller moves the flag from 0 to 1, so installExtraDecoders runs once even
        // under concurrent calls.
        if (pngDecoderInitialized.compareAndSet(0, 1)) {
            AltriaXLaunchTime.v("ImageLoaderDelegateX initAPngDecoderClInit >>");
            EleImageManager.getInstance().installExtraDecoders();
            AltriaXLaunchTime.v("ImageLoaderDelegateX initAPngDecoderClInit <<");
        }
    }

    @Override
    public void initPexode() {
        try {
            // Loads and statically initializes Pexode through the context's class loader before
            // prepare. Any failure here is ignored and prepare still runs.
            Class.forName(Pexode.class.getName(), true, context.getClassLoader());
        } catch (Exception ignore) {
        }
        Pexode.prepare(context);
    }

    @Override
    public void initDataStores() {
        // Calls doRun on each task in this order: Phenix preparation, Phenix build, then the APNG
        // decoder task.
        PreparePhenixInit.getInstance(context).doRun();
        PhenixBuildInitTask.getInstance(context).doRun();
        ApngDecoderInitTask.getInstance(context).doRun();
    }

    @Override
    public void initPhenixPrepare() {
        AltriaXLaunchTime.v("ImageLoaderDelegateX initPreparePhenix");
        if (phenixPrepared.compareAndSet(0, 1)) {
            AltriaXLaunchTime.v("ImageLoaderDelegateX initPreparePhenix >>");
            // Runs only for the caller that wins the compareAndSet. The bitmap-cache setup is
            // never repeated.
            EleImageManager.getInstance().initPhenixWithBitmapCache(context);
        }
    }

    @Override
    public void initPhenixBuild() {
        AltriaXLaunchTime.v("ImageLoaderDelegateX initBuildPhenix");
        if (phenixBuilt.compareAndSet(0, 1)) {
            AltriaXLaunchTime.v("ImageLoaderDelegateX initBuildPhenix >>");
            // Phenix is bound to the context first, then its logging is set up. Both run once,
            // behind the phenixBuilt flag.
            Phenix.instance().with(context);
            EleImageManager.getInstance().initPhenixWithLogs(context);
            AltriaXLaunchTime.v("ImageLoaderDelegateX initBuildPhenix <<");
        }
    }
}
