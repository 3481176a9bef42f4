/*
 * Samples FPS, CPU and memory on a dedicated handler thread and sends each value to the reporter,
 * tagged with the active page's URI. start enables FPS collection and posts this runnable, which
 * reschedules itself every mBeatTime ms while running. stop disables FPS, clears the flag and
 * quits the thread. The extension point can disable collection for an app or lengthen the
 * interval.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.tracedebug.collector.CpuCollector;
import com.alibaba.ariver.tracedebug.collector.FpsCollector;
import com.alibaba.ariver.tracedebug.collector.MemoryCollector;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;

/**
 * TraceDebug 性能监控类，采集 FPS、CPU、内存
 *
 */
public class TraceDebugNativePerfMonitor implements Runnable {

    private static final String TAG = "AriverTraceDebug:" + TraceDebugNativePerfMonitor.class.getSimpleName();

    private App mApp;
    private TraceDataReporter mReporter;

    private CpuCollector mCpuCollector;
    private MemoryCollector mMemoryCollector;
    private FpsCollector mFpsCollector;

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * It is volatile because run reads it on the handler thread while start and stop write it from
     * the caller's thread.
     */
    private volatile boolean mRunningStatus;
    /**
     * It stays false when no extension point is available, so start then does nothing.
     */
    private boolean mEnabled;

    /**
     * This is the sampling interval in ms, and 200 is the floor: an extension value of 100 is
     * ignored, while 500 is used as is.
     */
    private long mBeatTime = 200;

    public TraceDebugNativePerfMonitor(App app, TraceDataReporter reporter) {
        mApp = app;
        mReporter = reporter;
        mCpuCollector = new CpuCollector();
        // The memory collector needs a context; when the app context is missing here,
        // collectMemory builds the collector on a later beat.
        mMemoryCollector = mApp.getAppContext() != null ? new MemoryCollector(mApp.getAppContext().getContext()) : null;
        mFpsCollector = new FpsCollector();
        TraceDebugPoint traceDebugPoint = (TraceDebugPoint) ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (traceDebugPoint != null) {
            mEnabled = !traceDebugPoint.disableNativePerfCollector(mApp.getAppId());
            long beatTimeDiff = traceDebugPoint.getNativePerfCollectorBeatTime();
            if (beatTimeDiff > mBeatTime) {
                mBeatTime = beatTimeDiff;
            }
        }
    }

    public boolean isRunning() {
        return mRunningStatus;
    }

    public void start() {
        // The guard keeps repeated start calls from creating a second thread.
        if (mEnabled && !mRunningStatus) {
            mFpsCollector.enable();
            mHandlerThread = new HandlerThread("TraceDebugNativePerfMonitor");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
            mHandler.post(this);
            mRunningStatus = true;
        }
    }

    public void stop() {
        if (mRunningStatus) {
            mFpsCollector.disable();
            mRunningStatus = false;
            mHandlerThread.quit();
            // Removing the callback cancels a pending postDelayed; a run already executing sees
            // the cleared flag and does not repost.
            mHandler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        collectFps();
        collectCpu();
        collectMemory();
        // The flag is checked after sampling, so a stop during a sample ends the loop.
        if (mRunningStatus) {
            mHandler.postDelayed(this, mBeatTime);
        }
    }

    private void collectFps() {
        int fps = mFpsCollector.getLiteProcessFps();
        //获取当前最新的 page url
        Page page = mApp.getActivePage();
        mReporter.sendFPS("", String.valueOf(fps), page == null ? "" : page.getPageURI());
    }

    private void collectMemory() {
        if (mMemoryCollector == null) {
            AppContext appContext = mApp.getAppContext();
            if (appContext != null) {
                mMemoryCollector = new MemoryCollector(appContext.getContext());
            }
        }
        if (mMemoryCollector != null) {
            String memory = mMemoryCollector.getLiteProcessMemory();
            //获取当前最新的 page
            Page page = mApp.getActivePage();
            mReporter.sendMem("", memory, page == null ? "" : page.getPageURI());
        }
    }

    private void collectCpu() {
        String cpu = mCpuCollector.getCpuUsage();
        // A null reading skips the CPU report for this beat only.
        if (cpu == null) {
            return;
        }
        //获取当前最新的 page
        Page page = mApp.getActivePage();
        mReporter.sendCpu("", cpu, page == null ? "" : page.getPageURI());
    }
}
