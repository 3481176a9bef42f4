/*
 * Supplies template bytes for list rendering, filling each template from the instance's own file
 * bytes, from a disk cache, or by downloading it. requireTemplate runs on the main thread and
 * first tries the instance tag and the cache; only templates still without bytes go to
 * downloading. A single background thread then starts one download task per template on a shared
 * pool and waits on a latch for all of them. Each successful download is written to the cache
 * under the template's file name before it is stored on the template. The callback is then posted
 * back to the main thread. The result is handed back by mutating the Template objects passed in.
 */
package com.taobao.android.alimuise.xslist;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.muise_sdk.MUSDKInstance;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** *
 ** *  A module which holding and downloading templates
* */

public class XSTemplateManager {

    private static final String LOG_TAG = "XSList.Template";

    private final AVFSCacheProvider mCache = new AVFSCacheProvider();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Executor mDataThread = Executors.newSingleThreadExecutor();
    private Executor mDownloadThread = AsyncTask.THREAD_POOL_EXECUTOR;

    @MainThread
    public void requireTemplate(final MUSDKInstance instance, final List<XSListModule.Template> templates, final Runnable callback) {
        // Bytes the instance carries under the "fileBytes" tag; they are given to every non-remote
        // template that has no bytes yet.
        byte[] localFile = (byte[]) instance.getTag("fileBytes");

        final LinkedList<XSListModule.Template> tplToDownload = new LinkedList<>();
        for (XSListModule.Template tpl : templates) {
            // Templates that already hold bytes are kept as they are; a remote template looks in
            // the cache first.
            if (tpl.bytes == null) {
                if (tpl.isRemote()) {
                    getTemplateData(tpl);
                } else {
                    tpl.bytes = localFile;
                }
            }
            // Any template still without bytes after the steps above is queued, whether it is
            // remote or not.
            if (tpl.bytes == null) {
                tplToDownload.add(tpl);
            }
        }

        // When nothing needs downloading, the callback runs at once on the calling thread instead
        // of being posted.
        if (tplToDownload.isEmpty()) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        // The single-thread executor runs batches one after another, and each batch blocks until
        // its downloads finish. The callback is posted even if some downloads failed, so those
        // templates still have null bytes when it runs.
        mDataThread.execute(new Runnable() {
            @Override
            public void run() {
                syncDownload(tplToDownload);
                mHandler.post(callback);
            }
        });
    }

    private void syncDownload(LinkedList<XSListModule.Template> tplToDownload) {
        // One count per queued template; every task counts down whether its download worked or
        // not, so a failure does not hold up the wait.
        final CountDownLatch latch = new CountDownLatch(tplToDownload.size());
        for (final XSListModule.Template tpl : tplToDownload) {
            mDownloadThread.execute(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = Downloader.syncDownloadTemplate(tpl.url, tpl.md5);
                    if (bytes != null) {
                        // Caching under getFileName lets a later requireTemplate call pick these
                        // bytes up through getTemplateData without downloading again.
                        mCache.saveTemplate(tpl.getFileName(), bytes);
                        tpl.bytes = bytes;
                    }
                    latch.countDown();
                }
            });
        }
        try {
            // Waits at most 20 seconds. If that time runs out, unfinished tasks keep running and
            // may still set tpl.bytes after the callback has been posted.
            latch.await(20L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.e(LOG_TAG, "Download timeout");
        }
    }

    @MainThread
    public void getTemplateData(XSListModule.Template tpl) {
        if (tpl.bytes == null ) {
            tpl.bytes = mCache.loadTemplate(tpl.getFileName());
        }
    }

    /**
     ** Template cache backed by AVFS
     **/
    public static class AVFSCacheProvider {

        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes, applied as the module's size limit when the cache
         * is created.
         */
        private static final long CACHE_LIMIT_SIZE = 10 * 1024 * 1024;
        private static final String CACHE_MODULE_NAME = "mus_xslist_templates";

        /**
         * Created lazily by ensureCacheInit; stays null while the cache manager returns no cache
         * for the module.
         */
        @Nullable
        private IAVFSCache mAVFSCache;

        /**
         * Does nothing once the file cache exists. While it is still null, each call asks the
         * manager again. It returns whether a file cache is now available.
         */
        public boolean ensureCacheInit() {
            if (mAVFSCache == null) {
                AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(CACHE_MODULE_NAME, false);
                if (cache != null) {
                    AVFSCacheConfig cacheConfig = new AVFSCacheConfig();
                    cacheConfig.limitSize = CACHE_LIMIT_SIZE;
                    cache.moduleConfig(cacheConfig);
                    mAVFSCache = cache.getFileCache();
                }
            }
            return mAVFSCache != null;
        }

        public boolean isFileExist(@NonNull String fileName) {
            // An empty file name gives false without touching the cache.
            if (!TextUtils.isEmpty(fileName)) {
                if (mAVFSCache == null) {
                    ensureCacheInit();
                }
                boolean isFileExist = mAVFSCache.containObjectForKey(fileName);
                return isFileExist;
            }
            return false;
        }

        public void removeAllCache() {
            if (mAVFSCache == null) {
                ensureCacheInit();
            }
            mAVFSCache.removeAllObject();
        }

        @Nullable
        public byte[] loadTemplate(@NonNull String fileName) {
            // An empty name returns null before any cache access.
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }
            if (mAVFSCache == null) {
                ensureCacheInit();
            }
            return (byte[]) mAVFSCache.objectForKey(fileName);
        }

        public boolean saveTemplate(String fileName, byte[] bytes) {
            // An empty name or null data gives false and writes nothing.
            if (TextUtils.isEmpty(fileName) || bytes == null) {
                return false;
            }
            if (mAVFSCache == null) {
                ensureCacheInit();
            }
            return mAVFSCache.setObjectForKey(fileName, bytes);
        }
    }

    /**
     ** A simple downloader
     **/
    public static class Downloader {

        /**
         * Returns the response body, or null when the status is not positive or the MD5 check
         * fails.
         */
        public static byte[] syncDownloadTemplate(String url, String md5) {
            long start = System.currentTimeMillis();
            byte[] response = null;
            try {
                Network network = new HttpNetwork(MusXSList.getContext());
                Request request = new RequestImpl(url);
                // Connect and read timeouts are 20000 ms each, with one retry configured.
                request.setConnectTimeout(20000);
                request.setReadTimeout(20000);
                request.setRetryTime(1);
                Response syncResponse = network.syncSend(request, null);
                int statusCode = syncResponse.getStatusCode();
                // Any positive status code is accepted here; only zero or negative codes count as
                // failure.
                if (statusCode <= 0) {
                    Log.e(LOG_TAG, "Download file: " + url + "; error: " + syncResponse.getDesc());
                    return null;
                }
                response = syncResponse.getBytedata();
                // The check runs only when an expected MD5 is given. The comparison is
                // case-sensitive against the lowercase hex from toHexString.
                if (!TextUtils.isEmpty(md5)) {
                    String fileMD5 = MD5Util.getMd5Hex(response);
                    if (!TextUtils.equals(fileMD5, md5)) {
                        Log.e(LOG_TAG, "Download file: " + url + "; md5 error, got: " + fileMD5 + ", expect: " + md5);
                        return null;
                    }
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Download file: " + url + "; exception: ", e) ;
            }
            return response;
        }
    }

    /**
     * MD5 and hex helpers; Downloader uses getMd5Hex to check downloaded bytes against the
     * expected hash.
     */
    public static class MD5Util {

        /**  Create strings of 0-f */
        private static final char[] HEX_CHARS = new char[]{
                '0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};

        /**
         * Converts bytes to a lowercase hex string
         */
        public static String toHexString(byte[] bytes) {
            // Each byte turns into exactly two characters.
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte aByte : bytes) {
                // The masks split each byte into its high and low nibbles. For example, 0xAF gives
                // (0xAF & 0xF0) >>> 4 = 0xA, which is 'a', and 0xAF & 0x0F = 0xF, which is 'f'.
                builder.append(HEX_CHARS[(aByte & 0xF0) >>> 4]);
                builder.append(HEX_CHARS[aByte & 0x0F]);
            }
            return builder.toString();
        }

        /**
         * Get Md5 string
         */
        public static String getMd5Hex(byte[] data) {
            byte[] bytes = getMd5(data);
            return (null != bytes) ? toHexString(bytes) : "0000000000000000";
        }

        /**
         * Get Md5
         */
        public static byte[] getMd5(byte[] data) {
            MessageDigest messageDigest;
            byte[] bytes = null;
            // Null input gives null, and getMd5Hex then uses its fallback string.
            if (null != data) {
                try {
                    messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(data);
                    bytes = messageDigest.digest();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            return bytes;
        }

        /**
         * Hashes the UTF-8 bytes of the string into hex. A null string or any exception gives an
         * empty string.
         */
        public static String getMd5(String str) {
            String newstr = null;
            try {
                if (null == str) {
                    newstr = "";
                } else {
                    newstr = getMd5Hex(str.getBytes("utf-8"));
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "md5 error");
                newstr = "";
            }
            return newstr;
        }

    }
}
