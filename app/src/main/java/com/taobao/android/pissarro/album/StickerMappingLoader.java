/*
 * Fetches the sticker mapping JSON from a fixed url. It caches the JSON in the downloader's cache
 * file and records the download time in default SharedPreferences. A cache younger than six hours
 * is read on a background executor; otherwise the file is deleted and downloaded again. In both
 * cases the JSON is parsed into Mapping on the main thread and passed to OnMappingCallback.
 * Download errors reach onMappingFailed, also on the main thread.
 */
package com.taobao.android.pissarro.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.download.DownloadListener;
import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.adaptive.download.Options;
import com.taobao.android.pissarro.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StickerMappingLoader {

    public static final String MAPPING_URL = "https://static.example/app/sticker/config/mapping.js";
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms, which is six hours.
     */
    public static final long CACHE_VALIDITY_INTERVAL = 6 * 60 * 60 * 1000L;
    private static final String CHARTSET_NAME = "UTF-8";
    /**
     * Preference key holding the time of the last finished download, in epoch milliseconds.
     */
    private static final String KEY_TIMESTAMP = "timestamp";
    private Downloader mDownloader;
    private Context mContext;
    /**
     * Callbacks are posted through this main-looper handler, so they always run on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Executor mExecutor = Executors.newSingleThreadExecutor();

    private SharedPreferences mSharedPreferences;

    public StickerMappingLoader(Context context) {
        mContext = context;
        mDownloader = Pissarro.getDownloader();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public void start(final OnMappingCallback callback) {
        Options options = new Options();
        options.setUrl(MAPPING_URL);
        options.setContext(mContext);

        long timeStamp = mSharedPreferences.getLong(KEY_TIMESTAMP, 0L);
        // A missing timestamp reads as 0, so the first run is never valid. Example: saved at T,
        // checked at T+5h gives valid; at T+7h it downloads again. A clock moved backwards gives a
        // negative difference, which counts as valid.
        boolean isValid = System.currentTimeMillis() - timeStamp <= CACHE_VALIDITY_INTERVAL;
        final File mappingFile = mDownloader.getCacheFile(options);
        if (!mappingFile.exists() || !isValid) {
            // Removes any stale copy from the cache location before the download writes a new one.
            FileUtils.deleteFile(mappingFile);
            mDownloader.download(options, new DownloadListener() {
                @Override
                public void onDownloadFinish(String url, String filePath) {
                    // The time is saved before the file is read, and commit writes it
                    // synchronously.
                    mSharedPreferences.edit().putLong(KEY_TIMESTAMP, System.currentTimeMillis()).commit();
                    // This read runs on whatever thread the downloader calls back on; only parsing
                    // and delivery move to the main thread.
                    String mappingJson = FileUtils.readFile(new File(filePath), CHARTSET_NAME);
                    runOnMainThread(mappingJson, callback);
                }

                @Override
                public void onDownloadError(String errorUrl, final String msg) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onMappingFailed(msg);
                        }
                    });
                }
            });
        } else {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String mappingJson = FileUtils.readFile(mappingFile, CHARTSET_NAME);
                        runOnMainThread(mappingJson, callback);
                    } catch (Exception e) {
                        // Deleting the unreadable file makes the next start find it missing and
                        // download again.
                        FileUtils.deleteFile(mappingFile);
                    }
                }
            });
        }
    }

    /**
     * Parsing happens inside the posted runnable, so fastjson runs on the main thread and mMapping
     * is written only there.
     */
    private void runOnMainThread(final String mappingJson, final OnMappingCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMapping = JSON.parseObject(mappingJson, Mapping.class);
                callback.onMappingSuccess(mMapping);
            }
        });
    }

    /**
     * Last parsed mapping, replaced on every successful delivery.
     */
    private Mapping mMapping;

    public interface OnMappingCallback {

        void onMappingSuccess(Mapping mapping);

        void onMappingFailed(String msg);
    }


    /**
     * fastjson fills these public fields by matching JSON keys to field names.
     */
    public static class Mapping implements Serializable {
        public List<MappingItem> mapping;

        @Override
        public String toString() {
            return "Mapping{" +
                    "mapping=" + mapping +
                    '}';
        }
    }

    public static class MappingItem implements Serializable {
        public String id;
        public String desc;
        public String url;

        @Override
        public String toString() {
            return "MappingItem{" +
                    "id='" + id + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
