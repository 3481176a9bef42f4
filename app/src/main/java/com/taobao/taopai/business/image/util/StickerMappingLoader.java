/*
 * Loads the sticker mapping table, a JSON document fetched from the URL that OrangeUtil supplies,
 * cached on disk by the shared Pissarro downloader and parsed with fastjson into Mapping and
 * MappingItem objects. start reads a download timestamp kept in the default SharedPreferences. If
 * the cached file exists and is at most six hours old, start reads it on AsyncTask's serial
 * executor; otherwise it deletes the file and starts a fresh download, which records a new
 * timestamp when it succeeds. Both paths hand the text to runOnMainThread, which parses it and
 * calls the callback through a main-looper Handler, so both callback methods run on the UI thread.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.download.DownloadListener;
import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.download.Options;
import com.taobao.taopai.business.util.OrangeUtil;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 贴纸映射表数据提取
 */
public class StickerMappingLoader {
    /**
     * When AndroidInstantRuntime reports support for a method's key through this field, the method
     * forwards its arguments to ipc$dispatch and returns without running its own body; every inner
     * class below repeats this pattern with its own field.
     */
    private static transient IpChange $ipChange;

    /**
     * Six hours in milliseconds: 6 × 60 × 60 × 1000 = 21,600,000.
     */
    public static final long CACHE_VALIDITY_INTERVAL = 6 * 60 * 60 * 1000;
    /**
     * Preference key for the wall-clock time of the last successful download, stored in the app's
     * default preferences file rather than a private one.
     */
    private static final String KEY_TIMESTAMP = "timestamp";

    private Context mContext;
    private Downloader mDownloader;
    private SharedPreferences mSharedPreferences;
    /**
     * Bound to the main looper whatever thread builds this object, so every Runnable posted
     * through it runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(-716710924);
    }

    public StickerMappingLoader(Context context) {
        this.mContext = context;
        mDownloader = Pissarro.getDownloader();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Holds the most recently parsed mapping; it is written only inside the main-thread Runnable
     * of runOnMainThread, and each later successful load replaces it.
     */
    private Mapping mMapping;

    /**
     * Both methods are invoked from Runnables posted to mHandler, so implementations run on the
     * main thread.
     */
    public interface OnMappingCallback {
        void onMappingSuccess(Mapping mapping);
        void onMappingFailed(String error);
    }

    public void start(OnMappingCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133279")) {
            change.ipc$dispatch("133279", new Object[]{this, callback});
            return;
        }
        final Options options = new Options();
        options.setUrl(OrangeUtil.getImageStickerUrl());
        options.setContext(mContext);

        // A missing timestamp reads as 0, so the first call finds the cache expired. A timestamp
        // written 5 hours ago gives 18,000,000 ms, which is within the 21,600,000 ms limit; one
        // written 7 hours ago gives 25,200,000 ms and forces a download. A timestamp later than
        // the current clock gives a negative difference and also counts as valid.
        long timeStamp = mSharedPreferences.getLong(KEY_TIMESTAMP, 0);
        boolean cacheValid = System.currentTimeMillis() - timeStamp <= CACHE_VALIDITY_INTERVAL;

        // 缓存文件存在且未过期时直接读取缓存
        final File mappingFile = mDownloader.getCacheFile(options);
        if (mappingFile.exists() && cacheValid) {
            // The file is read off the caller's thread on the process-wide serial executor, so
            // this read waits behind any other task already queued there.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1564429439);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "133249")) {
                        change1.ipc$dispatch("133249", new Object[]{this});
                        return;
                    }
                    try {
                        String json = FileUtils.readFile(mappingFile, StandardCharsets.UTF_8);
                        runOnMainThread(json, callback);
                    } catch (Exception e) {
                        // Removing a cache file that fails to read means the next call to start
                        // finds no file and takes the download path.
                        FileUtils.deleteFile(mappingFile);
                    }
                }
            });
            return;
        }

        // 缓存不可用，删除旧文件后重新下载
        FileUtils.deleteFile(mappingFile);
        mDownloader.download(options, new DownloadListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1564429438);
                ReportUtil.addClassCallTime(914072967);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "133303")) {
                    change1.ipc$dispatch("133303", new Object[]{this, url, filePath});
                    return;
                }
                // commit writes the timestamp synchronously before the file is read, so the
                // six-hour window starts when this download finished.
                mSharedPreferences.edit().putLong(KEY_TIMESTAMP, System.currentTimeMillis()).commit();
                String json = FileUtils.readFile(new File(filePath), StandardCharsets.UTF_8);
                // Only the raw text is passed on; parsing happens later on the main thread inside
                // runOnMainThread.
                runOnMainThread(json, callback);
            }

            @Override
            public void onDownloadError(String url, final String error) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "133299")) {
                    change1.ipc$dispatch("133299", new Object[]{this, url, error});
                    return;
                }
                // The error is reposted to the main looper so onMappingFailed runs on the same
                // thread as onMappingSuccess.
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-178135153);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "133326")) {
                            change2.ipc$dispatch("133326", new Object[]{this});
                            return;
                        }
                        callback.onMappingFailed(error);
                    }
                });
            }
        });
    }

    /**
     * Posts both parsing and delivery to the main looper. fastjson fills Mapping from the JSON
     * text, the result is stored in mMapping, and the same object is then passed to
     * onMappingSuccess.
     */
    private void runOnMainThread(final String mapping, final OnMappingCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133270")) {
            change.ipc$dispatch("133270", new Object[]{this, mapping, callback});
            return;
        }
        mHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1564429437);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "133237")) {
                    change1.ipc$dispatch("133237", new Object[]{this});
                    return;
                }
                // Parsing runs on the UI thread, so the parse time of a large mapping document is
                // spent there before the callback.
                mMapping = JSON.parseObject(mapping, Mapping.class);
                callback.onMappingSuccess(mMapping);
            }
        });
    }

    /**
     * Root object of the parsed JSON. fastjson assigns the public mapping field from the array
     * under the key "mapping", building one MappingItem per element.
     */
    public static class Mapping implements Serializable {
        private static transient IpChange $ipChange;

        public List<MappingItem> mapping;

        static {
            ReportUtil.addClassCallTime(-1421498370);
            ReportUtil.addClassCallTime(1028243835);
        }

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133221")) {
                return (String) change.ipc$dispatch("133221", new Object[]{this});
            }
            return "Mapping{" +
                    "mapping=" + mapping +
                    '}';
        }
    }

    /**
     * One table entry. fastjson fills its id, desc and url strings from the matching JSON keys,
     * and this class does not interpret them further.
     */
    public static class MappingItem implements Serializable {
        private static transient IpChange $ipChange;

        public String id;
        public String desc;
        public String url;

        static {
            ReportUtil.addClassCallTime(-1070045135);
            ReportUtil.addClassCallTime(1028243835);
        }

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133072")) {
                return (String) change.ipc$dispatch("133072", new Object[]{this});
            }
            return "MappingItem{" +
                    "id='" + id + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
