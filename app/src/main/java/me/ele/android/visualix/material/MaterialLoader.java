/*
 * MaterialLoader downloads material files by URL and hands the result to every MaterialBase that
 * asked for the same URL, so each URL has one download in flight. Two lazily created singletons,
 * preload and realtime, each wrap a Downloader2 on its own thread pool, but both share one static
 * map from URL to waiting materials. load() rejects non-network URLs, then calls enqueueOrWait();
 * only the first caller for a URL enqueues a request, and the others are parked in the map. The
 * listener's onFailed or onSuccess then finishes every parked material under the
 * MaterialLoader.class lock and clears the URL's entry.
 */
package me.ele.android.visualix.material;

import android.webkit.URLUtil;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.android.download.AbstractDownloadListener;
import me.ele.android.download.DownloadFileInfo;
import me.ele.android.download.DownloadRequest2;
import me.ele.android.download.Downloader2;
import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.WalleUtils;
import me.ele.android.lwalle.concurrent.NamedThreadFactory2;
import me.ele.android.visualix.support.Logger;

/**
 * The material loader, which uses a thread pool to download.
 */
public class MaterialLoader {

    /**
     * Whenever AndroidInstantRuntime.support accepts this change for a method's id, the method
     * passes its arguments to ipc$dispatch and returns that result instead of running its own
     * body; the same guard opens every method here and in the listener.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "MaterialLoader";

    /**
     * Idle time in seconds before a preload pool thread ends; because allowCoreThreadTimeOut(true)
     * is set, this applies to core threads too, so an idle pool drops to zero threads.
     */
    private static final long PRELOAD_KEEP_ALIVE_SECONDS = 5;
    /**
     * Realtime threads stay idle four times longer than preload threads before they end.
     */
    private static final long REALTIME_KEEP_ALIVE_SECONDS = 20;
    private static final String BIZ_NAME = "visualix";

    private static final int CORE_POOL_SIZE = Walle.CORE_POOL_SIZE;
    /**
     * Used only by the realtime pool; the preload pool's core and maximum sizes are both
     * CORE_POOL_SIZE.
     */
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2;
    private static final ThreadPoolExecutor PRELOAD_EXECUTOR;
    private static final ThreadPoolExecutor REALTIME_EXECUTOR;
    /**
     * Maps a URL to the materials waiting on its one download, with the material that started the
     * download first in the list. It is static, so both loaders share it, and a URL already
     * loading through one loader is not downloaded again through the other. Every
     * read-modify-write of it happens while holding the MaterialLoader.class lock.
     */
    private static final Map<String, List<MaterialBase>> loadingMaterials;

    static {
        // Both pools take tasks from an unbounded LinkedBlockingQueue and discard rejected tasks
        // through DiscardPolicy.
        PRELOAD_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, PRELOAD_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue(), new NamedThreadFactory2("Visualix-Preload", 5), new ThreadPoolExecutor.DiscardPolicy());
        REALTIME_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, REALTIME_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue(), new NamedThreadFactory2("Visualix-Realtime", 10), new ThreadPoolExecutor.DiscardPolicy());
        loadingMaterials = new ConcurrentHashMap<>();
    }

    private final Downloader2 downloader;
    private static MaterialLoader preloadLoader = null;
    private static MaterialLoader realtimeLoader = null;

    public static MaterialLoader getPreloadLoader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146184")) {
            return (MaterialLoader) change.ipc$dispatch("146184", new Object[0]);
        }
        // Each loader is created once per pool and wraps its own Downloader2, so preload and
        // realtime downloads never share threads.
        if (null == preloadLoader) {
            // The executor itself is the lock for lazy creation; the second null check inside the
            // block stops two racing callers from each building a loader.
            synchronized (PRELOAD_EXECUTOR) {
                if (null == preloadLoader) {
                    PRELOAD_EXECUTOR.allowCoreThreadTimeOut(true);
                    preloadLoader = new MaterialLoader(PRELOAD_EXECUTOR);
                }
            }
        }
        return preloadLoader;
    }

    public static MaterialLoader getRealtimeLoader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146198")) {
            return (MaterialLoader) change.ipc$dispatch("146198", new Object[0]);
        }
        if (null == realtimeLoader) {
            synchronized (REALTIME_EXECUTOR) {
                if (null == realtimeLoader) {
                    REALTIME_EXECUTOR.allowCoreThreadTimeOut(true);
                    realtimeLoader = new MaterialLoader(REALTIME_EXECUTOR);
                }
            }
        }
        return realtimeLoader;
    }

    /**
     * Private, so instances come only from getPreloadLoader and getRealtimeLoader, one per pool.
     */
    private MaterialLoader(ThreadPoolExecutor executor) {
        downloader = new Downloader2(executor);
    }

    public void load(final MaterialBase material) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146180")) {
            change.ipc$dispatch("146180", new Object[]{this, material});
            return;
        }
        // Expects a non-null material; its url is both the download address and the key in
        // loadingMaterials.
        final String url = material.url;
        // A non-network URL ends at once through onLoadFinished without setting failureReason and
        // without touching loadingMaterials.
        if (!URLUtil.isNetworkUrl(url)) {
            Logger.info(TAG, "The url of material is invalid: %s.", url);
            material.onLoadFinished();
            return;
        }

        // A true result means another material already started this URL and the current one was
        // appended to its list, so the listener will finish it later.
        if (enqueueOrWait(material)) {
            Logger.info(TAG, "The url need to wait: %s.", url);
            return;
        }

        Logger.info(TAG, "The url need to download: %s.", url);
        // Every request targets the same private "Visualix" location from Walle.getPrivateFile.
        final File file = Walle.getPrivateFile("Visualix");

        DownloadRequest2 request = new DownloadRequest2(file, url);
        request.contentType = BIZ_NAME;
        downloader.enqueue(request, new AbstractDownloadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onStart(int taskId, DownloadRequest2 request2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "146143")) {
                    change.ipc$dispatch("146143", new Object[]{this, taskId, request2});
                    return;
                }
                Logger.info(TAG, "onStart: %s, %s", taskId, url);
            }

            @Override
            public boolean verify(int taskId, DownloadRequest2 request2, DownloadFileInfo fileInfo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "146155")) {
                    return (Boolean) change.ipc$dispatch("146155", new Object[]{this, taskId, request2, fileInfo});
                }
                // Only the material that started the download gets downloadState; materials
                // waiting on the same URL do not.
                material.downloadState = fileInfo.type;
                String encoding = fileInfo.contentEncoding;
                long length = fileInfo.contentLength;
                Logger.info(TAG, "%s, onVerify: %s, %s, %s.", taskId, encoding, length, url);
                String file = fileInfo.file.getAbsolutePath();
                long fileSize = fileInfo.file.length();
                Logger.info(TAG, "%s, onVerify: %s, %s.", taskId, fileSize, file);
                // The validity check decides whether the downloaded file counts as valid, beyond
                // the logging above.
                return DownloadFileInfo.isValid(request2, fileInfo);
            }

            @Override
            public void onFailed(int taskId, DownloadRequest2 request2, int code, String message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "146117")) {
                    change.ipc$dispatch("146117", new Object[]{this, taskId, request2, code, message});
                    return;
                }
                Logger.info(TAG, "%s, onFailure: %s, %s, %s.", taskId, code, message, url);
                // The reason is written as code, '=', message; for example, code 404 with message
                // "Not Found" gives "404=Not Found", and every waiter gets that same string.
                String failureReason = String.format("%s=%s", code, message);
                // Notifying and removing happen under the same lock as enqueueOrWait, so no
                // material can join the list after the loop and before the remove, where it would
                // never be finished.
                synchronized (MaterialLoader.class) {
                    List<MaterialBase> materials = loadingMaterials.get(url);
                    if (WalleUtils.isNotEmpty(materials)) {
                        for (MaterialBase item : materials) {
                            item.failureReason = failureReason;
                            item.onLoadFinished();
                        }
                        // Once the entry is removed, the next load() for this URL finds no list
                        // and starts a fresh download.
                        loadingMaterials.remove(url);
                    }
                }
            }

            @Override
            public void onSuccess(int taskId, DownloadRequest2 request2, final File file) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "146147")) {
                    change.ipc$dispatch("146147", new Object[]{this, taskId, request2, file});
                    return;
                }
                final String filePath = file.getAbsolutePath();
                Logger.info(TAG, "%s, onSuccess, %s, %s.", taskId, filePath, url);
                synchronized (MaterialLoader.class) {
                    List<MaterialBase> materials = loadingMaterials.get(url);
                    if (WalleUtils.isNotEmpty(materials)) {
                        Iterator<MaterialBase> iterator = materials.iterator();
                        // next() cannot fail here because the list was just checked to be
                        // non-empty.
                        MaterialBase material0 = iterator.next();
                        material0.filePath = filePath;
                        // Only the first material is loaded to memory. It must run before the loop because
                        // the other waiters copy its content instead of processing the file again.
                        material0.loadToMemory();
                        material0.onLoadFinished();
                        while (iterator.hasNext()) {
                            MaterialBase item = iterator.next();
                            item.filePath = filePath;
                            // Waiters get the first material's content reference, not a separate
                            // copy, so all of them point to the same in-memory data.
                            item.content = material0.content;
                            item.onLoadFinished();
                        }
                        // Removing the entry only after every waiter has been notified means later
                        // callers start a new download and do not join a finished list.
                        loadingMaterials.remove(url);
                    }
                }
            }
        });
    }

    /**
     * Registers material under its URL and reports whether it must wait. For example, with two
     * materials A then B for URL U: A finds no list, creates [A] and gets false, so it downloads;
     * B finds [A], becomes [A, B] and gets true, so it waits. Two materials on the same URL are
     * both added, even when they are the same object.
     */
    private boolean enqueueOrWait(MaterialBase material) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146209")) {
            return (Boolean) change.ipc$dispatch("146209", new Object[]{this, material});
        }
        synchronized (MaterialLoader.class) {
            List<MaterialBase> materials = loadingMaterials.get(material.url);
            if (null == materials) {
                materials = new ArrayList<>();
                loadingMaterials.put(material.url, materials);
            }
            // The list is empty only when it was created just above, because entries are removed,
            // not emptied, when a download ends.
            if (WalleUtils.isNotEmpty(materials)) {
                materials.add(material);
                return true;
            }
            materials.add(material);
            return false;
        }
    }
}
