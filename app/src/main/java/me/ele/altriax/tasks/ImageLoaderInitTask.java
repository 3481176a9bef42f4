package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.pexode.Pexode;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.init.ApngDecoderInitTask;
import me.ele.altriax.init.InitPreparePhenixTask;
import me.ele.altriax.init.PhenixInitTask;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAi;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.image.EleImageManager;

/**
 * Image pipeline setup spread over several hooks. Install, prepare and build each run at most once
 * through their own static flags.
 */
public class ImageLoaderInitTask extends TraceStarter implements BridgeCallbackAi {
    private static ImageLoaderInitTask instance;
    private static final AtomicInteger apngInitDone = new AtomicInteger(0);
    private static final AtomicInteger prepareDone = new AtomicInteger(0);
    private static final AtomicInteger buildDone = new AtomicInteger(0);

    public static ImageLoaderInitTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new ImageLoaderInitTask(context);
        }
        return instance;
    }

    /**
     * A non-ApplicationContext argument makes the cast fail silently and may return null.
     */
    public static ImageLoaderInitTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new ImageLoaderInitTask((ApplicationContext)application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public ImageLoaderInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventJ2() {
        LaunchTimeLog.logLaunch("ImageLoaderDelegateX initAPngDecoderClInit");
        // The log line above is written on every call. Only the first call installs the decoders.
        if (apngInitDone.compareAndSet(0, 1)) {
            LaunchTimeLog.logLaunch("ImageLoaderDelegateX initAPngDecoderClInit >>");
            EleImageManager.getInstance().installExtraDecoders();
            LaunchTimeLog.logLaunch("ImageLoaderDelegateX initAPngDecoderClInit <<");
        }
    }

    @Override
    public void handleStart() {
        // Loads Pexode with initialize=true, so its static initialization runs before prepare.
        // Only Exceptions are ignored; an Error from static init still propagates.
        try {
            Class.forName(Pexode.class.getName(), true, context.getClassLoader());
        } catch (Exception e) {
            // Ignore
        }
        Pexode.prepare(context);
    }

    @Override
    public void handleStop() {
        // Starts prepare, then Phenix init, then the APNG decoder, in this order.
        InitPreparePhenixTask.getInstance(context).execute();
        PhenixInitTask.getInstance(context).execute();
        ApngDecoderInitTask.getInstance(context).execute();
    }

    @Override
    public void handleError() {
        LaunchTimeLog.logLaunch("ImageLoaderDelegateX initPreparePhenix");
        // Phenix is initialized at most once with this task's context.
        if (prepareDone.compareAndSet(0, 1)) {
            LaunchTimeLog.logLaunch("ImageLoaderDelegateX initPreparePhenix >>");
            EleImageManager.getInstance().initPhenixWithBitmapCache(context);
        }
    }

    @Override
    public void handleResult() {
        LaunchTimeLog.logLaunch("ImageLoaderDelegateX initBuildPhenix");
        // The image pipeline is set up only on the first call.
        if (buildDone.compareAndSet(0, 1)) {
            LaunchTimeLog.logLaunch("ImageLoaderDelegateX initBuildPhenix >>");
            EleImageManager.getInstance().initPhenixWithLogs(context);
            LaunchTimeLog.logLaunch("ImageLoaderDelegateX initBuildPhenix <<");
        }
    }
}
