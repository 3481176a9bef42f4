/*
 * Fetches text bundles keyed by type and version, serving them from a file cache when the stored
 * content passes an MD5 check and otherwise downloading and unzipping them. writeCache and
 * readCache run on AsyncTask's background executor and both build their key through createKey.
 * Readers waiting on one key share a list in mCacheListenerHashMap, so only the first miss starts
 * downLoadBundle. The download callbacks remove that list and notify each non-null listener, and a
 * successful result is also written back to the file cache.
 */
package com.taobao.alilive.interactive.cache;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.gardelix.interactive.utils.CacheUtil;
import com.taobao.gardelix.interactive.utils.FileUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.DownLoadListener;
import com.taobao.taolive.sdk.core.TBLiveRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBLiveInteractiveCacheManager {

    private static final String TAG = TBLiveInteractiveCacheManager.class.getSimpleName();

    private static final String apm_download_tag = "InteractiveCacheDownload";

    /**
     * Maps a cache key to the listeners waiting on its download; a key is put just before a
     * download starts and removed by either download callback or by clear.
     */
    private HashMap<String, List<ReadCacheListener>> mCacheListenerHashMap = new HashMap<>();

    /**
     * Prefetches the bundle and downloads only when the cached value fails the MD5 check, telling
     * no caller the outcome. It returns true at once, before the check runs, so the value says
     * nothing about success.
     */
    public boolean writeCache(final String type, final String version, final String url, final String bundleMD5) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String key = createKey(type, version);
                Object cache = CacheUtil.readObjectFromFileCache(TBLiveRuntime.getInstance().getApplication(), key);
                boolean needDownload = !CacheUtil.checkBundleMd5(bundleMD5, cache);
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "writeCache " + key + " " + url + " " + bundleMD5 + " need download " + needDownload);
                if (needDownload) {
                    // An empty list lets a readCache for this key that arrives during the download
                    // join it instead of starting a second one.
                    mCacheListenerHashMap.put(key, new ArrayList<ReadCacheListener>());
                    downLoadBundle(key, url);
                }
            }
        });
        return true;
    }

    /**
     * Delivers the bundle text to listener from a background thread: readCacheFinish on a cache
     * hit or download success, readCacheError when url is empty or the download fails.
     */
    public void readCache(final String type, final String version, final String url, final String bundleMD5, final ReadCacheListener listener){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String key = createKey(type, version);
                Object cache = CacheUtil.readObjectFromFileCache(TBLiveRuntime.getInstance().getApplication(), key);
                if (CacheUtil.checkBundleMd5(bundleMD5, cache)) {
                    if (listener != null) {
                        listener.readCacheFinish(key, (String) cache);
                        return;
                    }
                }

                if (TextUtils.isEmpty(url)) {
                    if (listener != null) {
                        listener.readCacheError(key);
                        return;
                    }
                }

                // The first miss for a key creates the list and starts the download; later misses
                // before it ends are only appended.
                List<ReadCacheListener> listeners = mCacheListenerHashMap.get(key);
                if (listeners == null) {
                    listeners = new ArrayList<>();
                    listeners.add(listener);
                    mCacheListenerHashMap.put(key, listeners);
                    downLoadBundle(key, url);
                } else {
                    listeners.add(listener);
                }
            }
        });
    }

    /**
     * Joins with an underscore, e.g. type "gift" and version "3" give "gift_3", so each version
     * has its own cache entry.
     */
    private String createKey(String type, String version) {
        return type + '_' +version;
    }

    private void downLoadBundle(final String key, final String url) {
        Map<String, Object> downLoadParams = new HashMap<>();
        downLoadParams.put("bizId", "my3dZone");
        downLoadParams.put("useCache", false);
        JSONArray downloadList = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        downloadList.add(jsonObject);

        Map<String, Object> downloadMap = new HashMap<>();
        downloadMap.put("downloadList", downloadList);
        downloadMap.put("downloadParam", downLoadParams);

        TLiveAdapter.getInstance().getDownloadAdapter().downLoad(downloadMap, new DownLoadListener() {
            @Override
            public void onDownloadError(String url, int errorCode, String msg) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "onDownloadError " + key + " " + url + " " + errorCode + " " + msg);
                TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive",
                        apm_download_tag, key, url);

                // Removing the list means a later readCache for this key starts a fresh download
                // instead of waiting.
                List<ReadCacheListener> listeners = mCacheListenerHashMap.remove(key);
                if(listeners != null) {
                    for(ReadCacheListener listener : listeners) {
                        if(listener != null) {
                            listener.readCacheError(key);
                        }
                    }
                }
            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onFinish(boolean isCacheFile) {

            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                try {
                    // An empty unzip result or any exception falls through to the error path
                    // below.
                    String result = FileUtil.unZipString(filePath);
                    if (!TextUtils.isEmpty(result)) {

                        // Listeners get the result before it is written to the file cache, so a
                        // failed write does not stop them receiving it.
                        List<ReadCacheListener> listeners = mCacheListenerHashMap.remove(key);
                        if(listeners != null) {
                            for(ReadCacheListener listener : listeners) {
                                if(listener != null) {
                                    listener.readCacheFinish(key, result);
                                }
                            }
                        }

                        boolean success = CacheUtil.writeObjectToFileCache(TBLiveRuntime.getInstance().getApplication(), key, result);
                        TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "onDownloadFinish " + key + " " + url + " " + filePath + " " + success);
                        TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", apm_download_tag, key);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Routes an empty or failed unzip through the error callback with code 0 and the
                // key as message, so waiters are still told.
                onDownloadError(url, 0, key);
            }

            @Override
            public void onDownloadStateChange(String url, boolean isFinish) {

            }
        });
    }

    /**
     * Drops all waiting listeners; a download still running then notifies no one, though a
     * successful result is still cached.
     */
    public void clear() {
        mCacheListenerHashMap.clear();
    }
}
