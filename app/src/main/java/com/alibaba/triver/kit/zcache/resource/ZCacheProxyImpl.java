/*
 * Bridges mini-app resource calls to the ZCacheManager singleton: it looks up a file path for a
 * pack, removes a pack, and syncs sub-process config. It also runs a pack update, turning the
 * asynchronous update callback into a blocking call whose result comes back in a Bundle.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.taobao.zcache.ZCacheManager;
import com.taobao.zcachecorewrapper.IZCacheCore;
import com.taobao.zcachecorewrapper.model.Error;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ZCacheProxyImpl implements IZCacheProxy.ZCachePoint, IZCacheProxy.ZCachePointRemote {

    private static final String TAG = ".zcache";

    @Override
    public String getMiniAppFilePathRemote(String zcacheName, String zcachePath) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "getMiniAppFilePathRemote , packName = " + zcacheName + ", packeInfo = " + zcachePath);
        return ZCacheManager.instance().getMiniAppFilePath(zcacheName, zcachePath);
    }

    @Override
    public Bundle updatePackRemote(String zcacheName, String zcachePath, int timeoutSec) {
        // The latch of count one is released by the first finish callback, and the calling thread
        // waits on it below, so this method blocks until the update reports or the wait bound
        // passes.
        final CountDownLatch cdl = new CountDownLatch(1);
        final Bundle bundle = new Bundle();
        ZCacheManager.instance().updatePack(zcacheName, zcachePath, 6, new IZCacheCore.UpdateCallback() {
            // Guards against a repeated finish call, so only the first result is written into the
            // bundle and the latch is counted down just once.
            volatile boolean called = false;

            @Override
            public void finish(String packName, Error err) {
                if (called) {
                    return;
                }
                called = true;
                bundle.putString("packName", packName);
                bundle.putSerializable("error", err);
                cdl.countDown();
            }
        });
        try {
            // The wait bound comes from TROrangeController.getZCacheTimeout() in milliseconds. The
            // boolean returned by await is not checked, so on timeout the bundle is still
            // returned, just without the packName and error entries.
            cdl.await(TROrangeController.getZCacheTimeout(), TimeUnit.MILLISECONDS);
            RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "updatePackRemote success, packName = " + zcacheName);
            return bundle;
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        RVLogger.e(RVLogger.makeLogTag("TriverRes") + TAG, "updatePackRemote fail, packName = " + zcacheName);
        // Null is reached only when the wait was interrupted.
        return null;
    }

    @Override
    public void removeAZCacheRemote(String zcacheName) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "removeAZCacheRemote , packName = " + zcacheName);
        ZCacheManager.instance().removeAZCache(zcacheName);
    }

    @Override
    public String getMiniAppFilePath(String zcacheName, String zcachePath) {
        return getMiniAppFilePathRemote(zcacheName, zcachePath);
    }

    @Override
    public void syncSubProcessConfig() {
        ZCacheManager.instance().syncSubProcessConfig();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

}
