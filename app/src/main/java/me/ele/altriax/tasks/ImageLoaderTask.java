/*
 * Drives image-loading startup through the APngDecoderBridge callbacks: it installs extra
 * decoders, prepares Pexode, runs three init tasks, and prepares and builds Phenix. Either
 * getInstance overload lazily creates one shared instance. Three static AtomicInteger flags,
 * shared by every instance, make the decoder install, the Phenix prepare step and the Phenix build
 * step run their body at most once, however often or from however many threads they are called.
 * initPexode and initDataStores have no such guard and repeat their work on each call. Every
 * method first checks the IpChange hook.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pexode.Pexode;
import com.taobao.phenix.intf.Phenix;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.init.PhenixInit;
import me.ele.altriax.init.PngDecoderInit;
import me.ele.altriax.init.PreparePhenixInitTask;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.image.EleImageManager;

/**
 * 实现 ImageLoader 初始化
 */
public class ImageLoaderTask extends AggregationTracer implements APngDecoderBridge {

    /**
     * Consulted at the top of every method. When AndroidInstantRuntime.support accepts it for that
     * method's key, the call goes to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Created lazily and then kept, so the context passed on the first getInstance call is the one
     * every later caller gets, whatever context they pass.
     */
    private static ImageLoaderTask instance;

    /**
     * Run-once flags for initPngDecoder, initPhenixPrepare and initPhenixBuild. Each starts at 0,
     * and the first caller to win compareAndSet(0, 1) does the work. Nothing resets them, so every
     * later call only writes the entry trace line.
     */
    private static final AtomicInteger pngDecoderInited = new AtomicInteger(0);
    private static final AtomicInteger phenixPrepared = new AtomicInteger(0);
    private static final AtomicInteger phenixBuilt = new AtomicInteger(0);

    public ImageLoaderTask(@androidx.annotation.NonNull ApplicationContext context) {
        super(context);
    }

    public static ImageLoaderTask getInstance(@androidx.annotation.NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84386")) {
                return (ImageLoaderTask) ipChange.ipc$dispatch("84386", new Object[] {context});
            }

        if (instance == null) {
            instance = new ImageLoaderTask(context);
        }
        return instance;
    }

    public static ImageLoaderTask getInstance(@androidx.annotation.NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84414")) {
                return (ImageLoaderTask) ipChange.ipc$dispatch("84414", new Object[] {context});
            }

        // If the Application is not an ApplicationContext, the cast throws and the exception is
        // swallowed. The current instance, which may still be null, is then returned.
        try {
            if (instance == null) {
                instance = new ImageLoaderTask((ApplicationContext)context);
            }
        } catch (Exception e) {
            // do nothing
        }
        return instance;
    }

    @Override
    public void initPngDecoder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84430")) {
                ipChange.ipc$dispatch("84430", new Object[] {this});
                return;
            }

        AltriaXLaunchTime.v("ImageLoaderDelegateX initAPngDecoderClInit");
        // A losing caller returns at once without waiting, so it may return while the winner is
        // still inside installExtraDecoders.
        if (pngDecoderInited.compareAndSet(0, 1)) {
            AltriaXLaunchTime.v("ImageLoaderDelegateX initAPngDecoderClInit >>");
            EleImageManager.getInstance().installExtraDecoders();
            AltriaXLaunchTime.v("ImageLoaderDelegateX initAPngDecoderClInit <<");
        }
    }

    @Override
    public void initPexode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84469")) {
                ipChange.ipc$dispatch("84469", new Object[] {this});
                return;
            }

        // 预先加载并初始化 Pexode 类
        try {
            // Class.forName with initialize set to true runs Pexode's static initialization
            // through the context's class loader. A failure here is ignored, and Pexode.prepare
            // still runs.
            Class.forName(Pexode.class.getName(), true, context.getClassLoader());
        } catch (Exception e) {
            // do nothing
        }
        Pexode.prepare(context);
    }

    @Override
    public void initDataStores() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84457")) {
                ipChange.ipc$dispatch("84457", new Object[] {this});
                return;
            }

        // The three tasks run one after another on the calling thread, in this fixed order. Each
        // has its own getInstance for the same context.
        PreparePhenixInitTask.getInstance(context).doTask();
        PhenixInit.getInstance(context).doTask();
        PngDecoderInit.getInstance(context).doTask();
    }

    @Override
    public void initPhenixPrepare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84482")) {
                ipChange.ipc$dispatch("84482", new Object[] {this});
                return;
            }

        AltriaXLaunchTime.v("ImageLoaderDelegateX initPreparePhenix");
        // Unlike initPhenixBuild, no closing log line is written.
        if (phenixPrepared.compareAndSet(0, 1)) {
            AltriaXLaunchTime.v("ImageLoaderDelegateX initPreparePhenix >>");
            EleImageManager.getInstance().initPhenixWithBitmapCache(context);
        }
    }

    @Override
    public void initPhenixBuild() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84449")) {
                ipChange.ipc$dispatch("84449", new Object[] {this});
                return;
            }

        AltriaXLaunchTime.v("ImageLoaderDelegateX initBuildPhenix");
        // Nothing here checks that initPhenixPrepare ran first. Ordering relative to it is left to the
        // caller.
        if (phenixBuilt.compareAndSet(0, 1)) {
            AltriaXLaunchTime.v("ImageLoaderDelegateX initBuildPhenix >>");
            // Runs before initPhenixWithLogs on the same thread, and both calls happen only inside
            // the single winning call.
            Phenix.instance().with(context);
            EleImageManager.getInstance().initPhenixWithLogs(context);
            AltriaXLaunchTime.v("ImageLoaderDelegateX initBuildPhenix <<");
        }
    }

}
