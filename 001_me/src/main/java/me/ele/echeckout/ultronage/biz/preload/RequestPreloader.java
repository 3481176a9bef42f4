/*
 * Starts checkout network requests ahead of time and hands them over later to the code that needs
 * them. preload builds an MtopBusiness, stores it with its start time under a slot class, and
 * sends it with no callback. consumePreload takes that entry out, copies its start time onto the
 * CheckoutRequest, and sends the same business again with a callback built for that request. A
 * preload for a class must come before consumePreload for that class, or nothing is found.
 */
package me.ele.echeckout.ultronage.biz.preload;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.echeckout.ultronage.base.CheckoutRequest;
import me.ele.echeckout.ultronage.base.MtopJsonDataResponse;
import me.ele.echeckout.ultronage.biz.server.BatchOrderServerManager;
import me.ele.echeckout.ultronage.request.MtopDomain;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.wm.request.MtopRequestProcessor;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 网络请求预加载
 */
public class RequestPreloader {
    private static final String TAG = "AlscUltronRequestPreLoadManager";

    /**
     * Holds at most one pending entry per slot class; a second preload for the same class
     * overwrites the first entry.
     */
    Map<Class<?>, PreloadEntry> preloadClasses = new HashMap<>(); // key为预加载坑位的类

    /**
     * The instance is created when PreloaderHolder is first loaded, on the first call here.
     */
    public static RequestPreloader getInstance() {
        return RequestPreloader.PreloaderHolder.INSTANCE;
    }

    private RequestPreloader() {
    }

    public void preload(@NonNull Class<?> preloadClass, IMTOPDataObject ultronMtopBody, @NonNull MtopDomain mtopDomain) {
        LogUtils2.i(TAG, "preloadRequest preloadClassKey=" + preloadClass);
        final MtopBusiness business = BatchOrderServerManager.buildBusiness(ultronMtopBody,
                new me.ele.echeckout.ultronage.mtop.MtopDomain(mtopDomain.online, mtopDomain.pre, mtopDomain.daily));
        // The entry is stored before the request is sent, and its time is taken from the
        // elapsed-since-boot clock.
        preloadClasses.put(preloadClass, new PreloadEntry(business, SystemClock.elapsedRealtime()));
        MtopRequestProcessor.getInstance().request(business, MtopJsonDataResponse.class, null /*预加载不需要回调*/);
    }

    /**
     * 检测是否有预加载，如果有的话触发请求的消费
     */
    public boolean consumePreload(Class<?> preloadClass, @NonNull CheckoutRequest response) {
        final boolean hasPreloadClassKey = preloadClasses.containsKey(preloadClass);
        LogUtils2.i(TAG, "requestPreloadResult preloadClassKey=" + preloadClass +
                " hasPreloadClassKey=" + hasPreloadClassKey);

        if (hasPreloadClassKey) {
            // Removing the entry means each preload is consumed at most once; a repeat call for
            // the same class returns false.
            final PreloadEntry entry = preloadClasses.remove(preloadClass);
            // Any duration measured from this start time also covers the time since the preload
            // began.
            response.setStartTime(entry.startTime); // 重设请求的开始时间
            MtopRequestProcessor.getInstance().request(entry.business, MtopJsonDataResponse.class,
                    CheckoutRequest.createMtopCallback(BatchOrderServerManager.getApiName(entry.business), response));
            return true;
        }

        // False tells the caller that no preload exists, so it must send its own request.
        return false;
    }

    private static class PreloadEntry {
        @NonNull
        final MtopBusiness business;
        final long startTime;

        public PreloadEntry(@NonNull MtopBusiness business, long startTime) {
            this.business = business;
            this.startTime = startTime;
        }
    }

    // 单例模式
    private static class PreloaderHolder {
        private static final RequestPreloader INSTANCE = new RequestPreloader();

        private PreloaderHolder() {
            throw new UnsupportedOperationException();
        }
    }
}
