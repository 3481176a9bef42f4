/*
 * Makes app start wait, when needed, for the UC web core before calling the init callback.
 * handleUCDisable returns at once when QuickJS is in use or the UC SDK already reports support.
 * Otherwise it listens for the core-prepared event, starts a core download or waits a configured
 * time, and blocks on a one-count latch. onDestroy counts that same latch down, so a blocked init
 * thread is released when the engine is torn down.
 */
package com.alibaba.lriver.engine;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.service.WVCoreEventFilter;
import android.taobao.windvane.service.WVEventService;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.lriver.uc.UCDownloadManager;
import com.alibaba.lriver.uc.UCProgressCallback;
import com.alibaba.triver.kernel.ABSTriverEngine;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.miniapp.engine.MiniappEngineImpl;
import com.alibaba.triver.miniapp.preload.render.RenderPreloadResource;
import com.uc.webview.export.WebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 加载uc
 */
public class LRiverEngineImpl extends MiniappEngineImpl {
    
    /**
     * Null until a wait starts. The core-prepared listener, the download-fail listener or
     * onDestroy counts it down, whichever comes first; any later countDown on a zero latch does
     * nothing.
     */
    CountDownLatch countDownLatch = null;
    
    public LRiverEngineImpl(String seedId, Node node) {
        super(seedId, node);
    }
    
    /**
     * Always returns true, and the result goes only through the callback. The calling thread
     * blocks here, and on the download path the wait has no timeout.
     */
    @Override
    protected boolean handleUCDisable(final ABSTriverEngine.ABSTriverEngineInitCallback callback) {
        RVLogger.w("JSEngine", "LRiverEngineImpl init, appid=" + getAppId() + ";uc coretype=" + WebView.getCoreType() + "; qjsUsable=" + isUseQjs());
        if (isUseQjs()) {
            callback.success();
            return true;
        }
        if (!WVUCWebView.getUCSDKSupport()) {
            RVLogger.w("JSEngine", "LRiverEngineImpl init uc not support ");
            countDownLatch = new CountDownLatch(1);
            WVCoreEventFilter listener = new WVCoreEventFilter() {

                @Override
                protected void onUCCorePrepared() {
                    super.onUCCorePrepared();
                    countDownLatch.countDown();
                    RVLogger.d("JSEngine", "onUCCorePrepared");
                }
            };
            WVEventService.getInstance().addEventListener(listener);
            try {
                if (UCDownloadManager.getInstance().getUcDownloadDispatcher() != null) {
                    UCDownloadManager.getInstance().getUcDownloadDispatcher().toDownloadUCCore();
                    // A download failure ends the wait too, and the core-type check below then
                    // reports failure.
                    UCProgressCallback.getInstance().setUcDownloadFailListener(new UCProgressCallback.UCDownloadFailListener() {
                        @Override
                        public void onFail() {
                            countDownLatch.countDown();
                            RVLogger.w("JSEngine", "uccore download error");
                        }
                    });
                    countDownLatch.await();
                } else {
                    // With no dispatcher nothing is downloaded. The thread waits at most the
                    // configured milliseconds; for example 3000 bounds it at three seconds.
                    int waitUCInitTime = TROrangeController.waitUCInitTime();
                    countDownLatch.await(waitUCInitTime, TimeUnit.MILLISECONDS);
                }
            } catch (Throwable e) {
                RVLogger.w("JSEngine", "InterruptedException " + Log.getStackTraceString(e));
            }
            // Success is judged by the core type after the wait, not by which event ended it. So a
            // timeout still succeeds if the core became ready meanwhile.
            if (WebView.getCoreType() == 3) {
                RVLogger.d("JSEngine", "init uc success ");
                callback.success();
            } else {
                RVLogger.w("JSEngine", "uc core init fail");
                callback.fail("-9001", "uc core init fail");
            }
            WVEventService.getInstance().removeEventListener(listener);
            UCProgressCallback.getInstance().setUcDownloadFailListener(null);
        } else {
            RVLogger.d("JSEngine", "init uc success, uc support ");
            callback.success();
        }
        
        return true;
    }
    
    /**
     * Counting the latch down wakes an init thread still blocked in handleUCDisable, which then
     * falls through to the core-type check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownLatch != null) {
            try {
                countDownLatch.countDown();
            } catch (Throwable e) {
                RVLogger.w("JSEngine", "onDestroy InterruptedException " + Log.getStackTraceString(e));
            }
        }
        UCProgressCallback.getInstance().setUcProgressListener(null);
    }
    
    @Override
    protected boolean canUsePreloadRender(App app, RenderPreloadResource renderPreloadResource) {
        if (QJSEngineProxy.isQJSDebug()) {
            WVUCWebView.setUseSystemWebView(true);
            return false;
        } else {
            WVUCWebView.setUseSystemWebView(false);
            return super.canUsePreloadRender(app, renderPreloadResource);
        }
    }
}
