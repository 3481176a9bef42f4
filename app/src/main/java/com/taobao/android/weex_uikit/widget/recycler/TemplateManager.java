/*
 * Fills in the byte content of list templates so the list can render them. Templates that already
 * have bytes are kept. Local ones take the instance's "fileBytes" tag, and remote ones are looked
 * up by file name in a size-limited AVFS file cache. Any template still empty is downloaded on a
 * thread pool, checked against its MD5 when one is given, saved to the cache and attached. Each
 * finished download posts to a main-thread handler, and a countdown runs the caller's callback
 * once after the last one; with nothing to download, the callback runs synchronously inside
 * requireTemplate.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

import me.ele.base.log.BaseLogger;

public class TemplateManager {

    private static final String LOG_TAG = "XSList.Template";

    /**
     * Shared by main-thread cache lookups and by the saves made from download threads.
     */
    private final AVFSCacheProvider mCache = new AVFSCacheProvider();

    /**
     * Bound to the main looper, so every countdown step runs on the main thread, one at a time.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One task per missing template runs on AsyncTask's shared pool, so downloads can overlap.
     */
    private Executor mDownloadThread = AsyncTask.THREAD_POOL_EXECUTOR;

    @MainThread
    public void requireTemplate(MUSDKInstance instance, List<RecyclerAdapter.Template> templates, Runnable callback) {
        // The bytes of the instance's own file; if the tag is unset this is null, and local
        // templates then fall into the download list.
        final byte[] fileBytes = (byte[]) instance.getTag("fileBytes");

        LinkedList<RecyclerAdapter.Template> localNotFoundTemplates = new LinkedList<>();
        for (RecyclerAdapter.Template template : templates) {
            // Templates that already hold bytes are neither re-read from the cache nor downloaded
            // again.
            if (template.bytes == null) {
                // try find in cache
                if (template.isRemote()) {
                    getTemplateData(template);
                } else {
                    template.bytes = fileBytes;
                }
            }
            // A cache miss leaves bytes null; for example, one preloaded, one local and one
            // uncached remote template give a list of size 1.
            if (template.bytes == null) {
                localNotFoundTemplates.add(template);
            }
        }

        if (localNotFoundTemplates.isEmpty()) {   // all templates available
            if (callback != null) {
                callback.run();
            }
        } else {    // download needed
            // Here the callback is deferred until every queued download has reported back.
            syncDownload(localNotFoundTemplates, callback);
        }
    }

    /**
     * Downloads each missing template on the download executor and runs the
     * callback on the main thread once all downloads have finished.
     */
    private void syncDownload(LinkedList<RecyclerAdapter.Template> queue, final Runnable callback) {
        // The count equals the queue size, so the callback fires only after the last task posts,
        // whatever each outcome.
        final CountDownCallback countDownCallback = new CountDownCallback(queue.size(), callback);
        for (final RecyclerAdapter.Template template : queue) {
            mDownloadThread.execute(new Runnable() {
                @Override
                public void run() {
                    // Blocks this pool thread; null means a network, status or MD5 failure.
                    byte[] bytes = Downloader.syncDownloadTemplate(template.url, template.md5);
                    // On failure template.bytes stays null and nothing is cached, so callers must
                    // still check bytes after the callback.
                    if (bytes != null) {
                        mCache.saveTemplate(template.getFileName(), bytes);
                        template.bytes = bytes;
                    }
                    // Posted whether or not the download worked, so the countdown can still reach
                    // zero.
                    mHandler.post(countDownCallback);
                }
            });
        }
    }

    /**
     * 主线程从AVFS缓存中读模版文件
     */
    @MainThread
    public void getTemplateData(RecyclerAdapter.Template template) {
        // Only touches the cache when bytes are missing; a miss leaves bytes null.
        if (template.bytes == null) {
            template.bytes = mCache.loadTemplate(template.getFileName());
        }
    }

    /**
     * Runs the wrapped callback on the count-th call; with count 2 the first run leaves 1 and the
     * second reaches 0 and fires, and later runs go negative and do nothing.
     */
    public static class CountDownCallback implements Runnable {
        private int count;
        private Runnable callback;

        public CountDownCallback(int count, Runnable callback) {
            this.count = count;
            this.callback = callback;
        }

        @Override
        public void run() {
            --count;
            if (count == 0 && callback != null) {
                callback.run();
            }
        }
    }

    public static class Downloader {

        public static byte[] syncDownloadTemplate(String url, String md5) {
            long s = System.currentTimeMillis();
            try {
                // A new network client is built from the app context on every call.
                Network network = new HttpNetwork(MUSEnvironment.sApp);

                Request request = new RequestImpl(url);
                // set as 20s
                request.setConnectTimeout(20 * 1000);
                request.setReadTimeout(20 * 1000);
                // One retry after the first attempt, each bounded by the 20 s connect and read
                // timeouts.
                request.setRetryTime(1);

                Response response = network.syncSend(request, null);
                // Only non-positive codes count as failure; any positive status falls through to
                // the body.
                if (response.getStatusCode() <= 0) {
                    BaseLogger.e(LOG_TAG, "Download file: " + url + "; error: " + response.getDesc());
                    return null;
                }

                byte[] bytes = response.getBytedata();
                if (TextUtils.isEmpty(md5)) {
                    // md5 is not set
                    return bytes;
                }
                // The digest is lowercase hex and TextUtils.equals is case-sensitive, so an
                // expected MD5 must also be lowercase.
                String actualMd5 = MD5Util.getMd5Hex(bytes);
                if (!TextUtils.equals(actualMd5, md5)) {
                    BaseLogger.e(LOG_TAG, "Download file: " + url + "; md5 error, got: " + actualMd5 + ", expect: " + md5);
                    return null;
                }
                return bytes;
            } catch (Exception e) {
                // Any exception is logged and turns into a null result, the same as other
                // failures.
                Log.e(LOG_TAG, "Download file: " + url + "; exception: ", e);
            }
            return null;
        }
    }

    public static class MD5Util {

        private static final char[] HEX_CHARS = new char[]{
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };

        /**
         * Two characters per byte, high nibble first, so 0xA5 gives "a5"; the masks keep negative
         * bytes from sign-extending into the index.
         */
        public static String toHexString(byte[] bytes) {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte aByte : bytes) {
                int base = (aByte & 0xf0) >>> 4;
                sb.append(HEX_CHARS[base]);
                base = aByte & 0x0f;
                sb.append(HEX_CHARS[base]);
            }
            return sb.toString();
        }

        /**
         * A 16-byte digest gives 32 hex characters; null input or a missing algorithm yields the
         * fixed fallback string instead.
         */
        public static String getMd5Hex(byte[] inputBytes) {
            byte[] bytes = getMd5(inputBytes);
            if (bytes != null) {
                return toHexString(bytes);
            } else {
                return "0000000000000000";
            }
        }

        /**
         * Returns null for null input or when the platform has no MD5 implementation.
         */
        public static byte[] getMd5(byte[] inputBytes) {
            if (inputBytes != null) {
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(inputBytes);

                    return messageDigest.digest();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Hashes the UTF-8 encoding; null input or any failure gives an empty string.
         */
        public static String getMd5(String str) {
            if (str == null) {
                return "";
            }
            try {
                byte[] bytes = str.getBytes("utf-8");
                return getMd5Hex(bytes);
            } catch (Exception e) {
                BaseLogger.e(LOG_TAG, "md5 error");
                return "";
            }
        }
    }

    // 用于管理模版缓存，底层逻辑为AVFS，缓存大小上限为10M
    public static class AVFSCacheProvider {

        private static final String CACHE_MODULE_NAME = "mus_xslist_templates";
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes.
         */
        private static final long CACHE_LIMIT_SIZE = 10L * 1024L * 1024L; // 10M

        /**
         * Null until ensureCacheInit gets the module's file cache.
         */
        @Nullable
        private IAVFSCache mAVFSCache;

        /**
         * Lazily fetches the module cache, applies the size limit and keeps its file cache; if the
         * manager returns no module it reports false, and the next call tries again.
         */
        public boolean ensureCacheInit() {
            if (mAVFSCache == null) {
                AVFSCache AVFSModuleCache = AVFSCacheManager.getInstance().cacheForModule(CACHE_MODULE_NAME, false);
                if (AVFSModuleCache != null) {
                    AVFSCacheConfig AVFSModuleConfig = new AVFSCacheConfig();
                    AVFSModuleConfig.limitSize = CACHE_LIMIT_SIZE;
                    AVFSModuleCache.moduleConfig(AVFSModuleConfig);
                    mAVFSCache = AVFSModuleCache.getFileCache();
                }
            }

            return mAVFSCache != null;
        }

        public boolean isFileExist(@NonNull String fileName) {
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }

            if (mAVFSCache == null) {
                ensureCacheInit();
            }
            return mAVFSCache.containObjectForKey(fileName);
        }

        // 清空缓存
        public void removeAllCache() {
            if (mAVFSCache == null) {
                ensureCacheInit();
            }
            mAVFSCache.removeAllObject();
        }

        @Nullable
        public byte[] loadTemplate(@NonNull String fileName) {
            // An empty name returns null without touching the cache.
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }

            if (mAVFSCache == null) {
                ensureCacheInit();
            }
            // The cast relies on entries being byte arrays, as saveTemplate stores them.
            return (byte[]) mAVFSCache.objectForKey(fileName);
        }

        /**
         * Rejects an empty name or null bytes with false; otherwise returns the cache's own write
         * result.
         */
        public boolean saveTemplate(String fileName, byte[] bytes) {
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            if (bytes == null) {
                return false;
            }
            if (mAVFSCache == null) {
                ensureCacheInit();
            }
            return mAVFSCache.setObjectForKey(fileName, bytes);
        }

    }
}
