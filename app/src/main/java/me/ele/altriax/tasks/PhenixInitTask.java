/*
 * Runs the image-stack startup steps: binding Phenix and setting up its logging, installing extra
 * decoders, preparing a bitmap cache and preparing Pexode. The first three each have their own
 * static flag, so their bodies run at most once per process, however many instances or threads
 * call them, while preparePexode runs on every call. initAll chains binding, decoder install and
 * Pexode preparation in that order; preparePhenix is not part of it and must be called on its own.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.pexode.Pexode;
import com.taobao.phenix.intf.Phenix;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderV2Bridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.image.EleImageManager;

/**
 * 初始化phenix
 */
public class PhenixInitTask extends TraceHelper implements APngDecoderV2Bridge {
    private static PhenixInitTask instance;
    private static final String LOG_TAG = "PhenixDelegateX";

    /**
     * Each flag moves from 0 to 1 before its step's work starts, so a step that throws is not
     * attempted again.
     */
    private static final AtomicInteger initApngFlag = new AtomicInteger(0);
    private static final AtomicInteger preparePhenixFlag = new AtomicInteger(0);
    private static final AtomicInteger buildPhenixFlag = new AtomicInteger(0);

    public static PhenixInitTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new PhenixInitTask(context);
        }
        return instance;
    }

    public static PhenixInitTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new PhenixInitTask((ApplicationContext) application);
            }
            return instance;
        } catch (Exception e) {

        }
        return instance;
    }

    public PhenixInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initApngDecoder() {
        // This line runs on every call; only the section below is guarded.
        AltriaXLaunchTime.v(LOG_TAG + " initAPngDecoderClInit");
        if (initApngFlag.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection(LOG_TAG + " initAPngDecoderClInit");
            AltriaXLaunchTime.v(LOG_TAG + " initAPngDecoderClInit >>");
            EleImageManager.getInstance().installExtraDecoders();
            AltriaXLaunchTime.v(LOG_TAG + " initAPngDecoderClInit <<");
            AltriaXTrace.endSection();
        }
    }

    @Override
    public void preparePexode() {
        try {
            // Loading with initialize set to true forces Pexode's static initialization through
            // the context's class loader; any failure is ignored and Pexode.prepare still runs.
            Class.forName(Pexode.class.getName(), true, context.getClassLoader());
        } catch (Exception e) {
            // Ignore
        }
        Pexode.prepare(context);
    }

    @Override
    public void initAll() {
        // Phenix is bound to the context first, then the extra decoders are installed, then Pexode
        // is prepared.
        buildPhenix();
        initApngDecoder();
        preparePexode();
    }


    @Override
    public void preparePhenix() {
        AltriaXLaunchTime.v(LOG_TAG + " initPreparePhenix");
        if (preparePhenixFlag.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection(LOG_TAG + " initPreparePhenix");
            AltriaXLaunchTime.v(LOG_TAG + " initPreparePhenix >>");
            EleImageManager.getInstance().initPhenixWithBitmapCache(context);
            AltriaXLaunchTime.v(LOG_TAG + " initPreparePhenix <<");
            AltriaXTrace.endSection();
        }
    }

    @Override
    public void buildPhenix() {
        AltriaXLaunchTime.v(LOG_TAG + " initBuildPhenix");
        if (buildPhenixFlag.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection(LOG_TAG + " initBuildPhenix");
            AltriaXLaunchTime.v(LOG_TAG + " initBuildPhenix >>");
            // Binds the Phenix singleton to the context before the logging setup that follows.
            Phenix.instance().with(context);
            EleImageManager.getInstance().initPhenixWithLogs(context);
            AltriaXLaunchTime.v(LOG_TAG + " initBuildPhenix <<");
            AltriaXTrace.endSection();
        }
    }


}
