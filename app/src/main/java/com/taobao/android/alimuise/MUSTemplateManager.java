package com.taobao.android.alimuise;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.android.weex_framework.util.MUSFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Loads page templates: from a local file that replaces the URL, from the app's assets
 * (pre-built), from the disk cache, or by downloading them through the engine's HTTP adapter,
 * checking their md5 when one is given. Downloads are cached on disk by the URL without its query.
 */
public class MUSTemplateManager implements IMUSTemplateManager {
    private static final String CACHE_DIR = "mus_templates";
    private static final MUSTemplateManager INSTANCE = new MUSTemplateManager();

    private final Map<String, String> localReplace = new ConcurrentHashMap<>();
    private final Map<String, String> preBuildAssets = new ConcurrentHashMap<>();
    private final Map<String, String> records = new ConcurrentHashMap<>();
    private volatile boolean forceDownload = false;
    private volatile boolean skipMd5Check = false;
    private volatile boolean forceUsePreBuild = false;

    public static IMUSTemplateManager getInstance() {
        return INSTANCE;
    }

    /**
     * A URL that names a script bundle (wh_muise=true or wh_weex=true).
     */
    public boolean isBundledUrl(Uri uri) {
        return MUSHttpAdapter.isBundledUrl(uri);
    }

    private static String cacheKey(String url) {
        Uri uri = Uri.parse(url);
        return uri.isOpaque() ? url : uri.buildUpon().clearQuery().fragment(null).build().toString();
    }

    private static File cacheFile(String url) {
        Context context = MUSEnvironment.getApplication();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, MUSFileUtil.md5(cacheKey(url)));
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static byte[] readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return read(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeCache(String url, byte[] data) {
        File file = cacheFile(url);
        if (file == null || data == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the data is written or the file removed
                }
            }
        }
    }

    private boolean md5Matches(byte[] data, String md5) {
        return skipMd5Check || TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(MUSFileUtil.md5(data));
    }

    /**
     * The local replacement of the URL, read from a file path or a file: URL; null when it has none.
     */
    private TemplateFile loadReplaced(String url) {
        String local = url == null ? null : localReplace.get(url);
        if (local == null) {
            return null;
        }
        String path = local.startsWith("file://") ? Uri.parse(local).getPath() : local;
        byte[] data = readFile(new File(path));
        return data == null ? null : TemplateFile.replaced(data, url, local);
    }

    @Override
    public void downloadOrLoadCache(String url, @Nullable String requestType, @Nullable String zcacheInfo,
                                    @Nullable MUSMonitorInfo monitorInfo, @NonNull DownloadCallback callback) {
        downloadOrLoadCache(url, requestType, zcacheInfo, forceDownload, monitorInfo, callback);
    }

    @Override
    public void downloadOrLoadCache(final String url, @Nullable String requestType, @Nullable String zcacheInfo,
                                    boolean forceDownload, @Nullable MUSMonitorInfo monitorInfo, @NonNull DownloadCallback callback) {
        load(url, requestType, null, forceDownload || this.forceDownload, monitorInfo, callback);
    }

    @Override
    public void downloadOrLoadCacheNoZCache(String url, @Nullable String requestType, @Nullable String zcacheInfo,
                                            boolean forceDownload, @Nullable MUSMonitorInfo monitorInfo, @NonNull DownloadCallback callback) {
        downloadOrLoadCache(url, requestType, zcacheInfo, forceDownload, monitorInfo, callback);
    }

    private void load(final String url, final String requestType, final String md5, boolean forceDownload,
                      @Nullable MUSMonitorInfo monitorInfo, @NonNull final DownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailed("-1", "template url is empty");
            return;
        }
        TemplateFile replaced = loadReplaced(url);
        if (replaced != null) {
            callback.onSuccess(replaced);
            return;
        }
        if (forceUsePreBuild || !forceDownload) {
            TemplateFile cached = loadTemplateCacheWithPreBuild(url, url);
            if (cached != null && md5Matches(cached.getBinary(), md5)) {
                if (monitorInfo != null) {
                    monitorInfo.setPreBuild(cached.isPreBuild());
                }
                callback.onSuccess(cached);
                return;
            }
        }
        IMUSHttpAdapter adapter = MUSDKManager.getInstance().getHttpAdapter();
        if (adapter == null) {
            callback.onFailed("-1", "no http adapter");
            return;
        }
        MUSRequest request = new MUSRequest();
        request.url = url;
        request.method = "GET";
        adapter.sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(MUSResponse response) {
                byte[] data = response == null ? null : response.originalData;
                if (data == null || !"200".equals(response.statusCode)) {
                    callback.onFailed(response == null ? "-1" : response.errorCode,
                            response == null ? "no response" : response.errorMsg);
                    return;
                }
                if (!md5Matches(data, md5)) {
                    callback.onFailed("-2", "md5 mismatch for " + url);
                    return;
                }
                writeCache(url, data);
                records.put(cacheKey(url), String.valueOf(System.currentTimeMillis()));
                callback.onSuccess(TemplateFile.download(data, url, requestType == null ? "none" : requestType));
            }
        });
    }

    @Override
    public boolean hasCache(String url) {
        File file = url == null ? null : cacheFile(url);
        return (file != null && file.isFile()) || hasPreBuild(url);
    }

    @Override
    public void removeCache(String url) {
        File file = url == null ? null : cacheFile(url);
        if (file != null) {
            file.delete();
            records.remove(cacheKey(url));
        }
    }

    @Override
    public void clearAllCache() {
        Context context = MUSEnvironment.getApplication();
        File[] files = context == null ? null : new File(context.getCacheDir(), CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        records.clear();
    }

    @Override
    public void setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
    }

    @Override
    public void setSkipCheckMd5(boolean skipMd5Check) {
        this.skipMd5Check = skipMd5Check;
    }

    @Override
    public boolean isSkipMd5Check() {
        return skipMd5Check;
    }

    @Override
    public boolean isForceDownload() {
        return forceDownload;
    }

    @Override
    public void setPreBuildAssets(String url, String assetsUrl) {
        if (url != null && assetsUrl != null) {
            preBuildAssets.put(cacheKey(url), assetsUrl);
        }
    }

    @Override
    public void setForceUsePreBuild(boolean forceUse) {
        this.forceUsePreBuild = forceUse;
    }

    @Override
    public boolean isForcePreBuild() {
        return forceUsePreBuild;
    }

    @Override
    public String dumpTemplateRecordInfo() {
        return records.toString();
    }

    @Override
    public boolean isLocalReplace(MUSMonitorInfo monitorInfo) {
        return monitorInfo != null && (localReplace.containsKey(String.valueOf(monitorInfo.getBundleUrl()))
                || localReplace.containsKey(String.valueOf(monitorInfo.getScriptUrl())));
    }

    @Override
    public TemplateTasksResult lazyDownloadOrLoadCache(List<DownloadTask> templateUrls, long timeoutMills, @Nullable MUSMonitorInfo monitorInfo) {
        TemplateTasksResult result = new TemplateTasksResult();
        long start = System.currentTimeMillis();
        List<DownloadTask> missing = new ArrayList<>();
        for (DownloadTask task : templateUrls) {
            TemplateFile cached = loadTemplateCacheWithPreBuild(task.url, task.url);
            if (cached != null && md5Matches(cached.getBinary(), task.md5)) {
                result.result.put(task.url, cached);
            } else {
                missing.add(task);
            }
        }
        // What is not cached yet is fetched for the next time, without waiting for it.
        for (DownloadTask task : missing) {
            result.downloadCount++;
            load(task.url, task.tItemType, task.md5, true, monitorInfo, new DownloadCallback() {
                @Override
                public void onSuccess(TemplateFile templateFile) {
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                }
            });
        }
        result.allTime = System.currentTimeMillis() - start;
        return result;
    }

    @Override
    public TemplateTasksResult syncDownloadOrLoadCache(List<DownloadTask> templateUrls, long timeoutMills, @Nullable MUSMonitorInfo monitorInfo) {
        final TemplateTasksResult result = new TemplateTasksResult();
        long start = System.currentTimeMillis();
        final CountDownLatch latch = new CountDownLatch(templateUrls.size());
        final Map<String, TemplateFile> loaded = new ConcurrentHashMap<>();
        for (final DownloadTask task : templateUrls) {
            load(task.url, task.tItemType, task.md5, forceDownload, monitorInfo, new DownloadCallback() {
                @Override
                public void onSuccess(TemplateFile templateFile) {
                    loaded.put(task.url, templateFile);
                    latch.countDown();
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    latch.countDown();
                }
            });
        }
        try {
            latch.await(timeoutMills, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Map.Entry<String, TemplateFile> entry : loaded.entrySet()) {
            result.result.put(entry.getKey(), entry.getValue());
            if (!entry.getValue().isCache() && !entry.getValue().isPreBuild()) {
                result.downloadCount++;
                result.downloadSuccessCount++;
            }
        }
        result.allTime = System.currentTimeMillis() - start;
        return result;
    }

    @Override
    public TemplateFile loadTemplatePreBuild(String preBuildUrl) {
        String assetsPath = preBuildUrl == null ? null : preBuildAssets.get(cacheKey(preBuildUrl));
        Context context = MUSEnvironment.getApplication();
        if (assetsPath == null || context == null) {
            return null;
        }
        try {
            return TemplateFile.preBuild(read(context.getAssets().open(assetsPath)), preBuildUrl);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public TemplateFile loadTemplateCache(String url) {
        byte[] data = url == null ? null : readFile(cacheFile(url));
        return data == null ? null : TemplateFile.cache(data, url, "weex_cache");
    }

    @Override
    public TemplateFile loadTemplateCacheWithPreBuild(String preBuildUrl, String templateUrl) {
        TemplateFile preBuild = loadTemplatePreBuild(preBuildUrl);
        if (preBuild != null && (forceUsePreBuild || !hasDiskCache(templateUrl))) {
            return preBuild;
        }
        TemplateFile cached = loadTemplateCache(templateUrl);
        return cached != null ? cached : preBuild;
    }

    private static boolean hasDiskCache(String url) {
        File file = url == null ? null : cacheFile(url);
        return file != null && file.isFile();
    }

    @Override
    public boolean hasPreBuild(String url) {
        return url != null && preBuildAssets.containsKey(cacheKey(url));
    }

    @Override
    public void setLocalReplace(String url, @Nullable String localUrl) {
        if (url == null) {
            return;
        }
        if (localUrl == null) {
            localReplace.remove(url);
        } else {
            localReplace.put(url, localUrl);
        }
    }

    @Override
    public Map<String, String> getLocalReplaceSnapshot() {
        return new HashMap<>(localReplace);
    }

    @Override
    public void clearLocalReplace() {
        localReplace.clear();
    }
}
