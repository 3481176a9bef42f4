/*
 * Keeps a local file cache of Lottie animation JSON, keyed by animation type. preload reads a
 * config list from shared preferences, falling back to built-in defaults, and registers one
 * CacheEntry per type in a static map. Each entry points at a file named by the MD5 of its URL
 * inside a per-scene directory. Zips are downloaded only for entries whose file is missing, and
 * the download callback unzips one entry into that file and tracks the outcome. isReady and
 * readJson answer from the map, loadInto parses JSON asynchronously into a view, and reportCleanup
 * deletes a file that failed to load. saveConfig persists a new list and starts its downloads
 * without touching the map.
 */
package me.ele.search.views.lottie;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import anetwork.channel.download.DownloadManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.util.Md5Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.StreamUtils;
import me.ele.search.utils.SearchExecutor;
import me.ele.util.SharedPreferencesUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地Lottie资源管理
 */
public class LottieResourceManager {

    private static transient IpChange $ipChange;

    /**
     * Animation type keys, used as CacheEntry.type and as keys of the entries map. Despite the
     * prefix, these are not the scene directory names defined below.
     */
    public static final String SCENE_MAIN = "main";
    public static final String SCENE_SINGLE_CLICK = "singleClick";
    public static final String SCENE_DOUBLE_CLICK = "doubleClick";
    public static final String SCENE_LONG_PRESS = "longPress";
    public static final String SCENE_REST = "rest";

    /**
     * Event name shared with LottieCompositionTask for every tracking report in this package.
     */
    protected static final String EVENT_NAME = "search_suggest_lottieresource";

    private static final String LOG_TAG = "LottieResource";
    private static final String PREF_CONFIG_KEY = "SEARCH_LOTTIE_CONFIG";
    private static final String CACHE_DIR_PREFIX = "search_lotties";

    /**
     * Scene values pick the cache directory: "default" when the built-in list is used and "config"
     * for a list from preferences. The same URL under both scenes is therefore stored and
     * downloaded twice.
     */
    private static final String SCENE_DEFAULT = "default";
    private static final String SCENE_CONFIG = "config";

    /**
     * Values written to the "value" tracking parameter by the download callbacks.
     */
    private static final String VALUE_SUCCESS = "success";
    private static final String VALUE_FAIL_UNZIP = "fail_unzip";
    private static final String VALUE_FAIL_DOWNLOAD = "fail_download";

    /**
     * Built-in list with one config per type constant, used when the stored preference is empty,
     * unparseable or an empty array. It is compared by identity in preload.
     */
    private static final List<LottieConfig> DEFAULT_CONFIGS = Arrays.asList(
            new LottieConfig().setup(SCENE_MAIN, "https://assets.example/search-lotties/main.zip"),
            new LottieConfig().setup(SCENE_SINGLE_CLICK, "https://assets.example/search-lotties/single-click.zip"),
            new LottieConfig().setup(SCENE_DOUBLE_CLICK, "https://assets.example/search-lotties/double-click.zip"),
            new LottieConfig().setup(SCENE_LONG_PRESS, "https://assets.example/search-lotties/long-press.zip"),
            new LottieConfig().setup(SCENE_REST, "https://assets.example/search-lotties/rest.zip")
    );

    /**
     * Progress values: PROGRESS_JUST_BELOW_MID is 60 - 1 = 59, and PROGRESS_LIMIT equals
     * PROGRESS_TOP, which is 150.
     */
    public static class Thresholds {

        public static final int PROGRESS_START = 0;
        public static final int PROGRESS_LOW = 30;
        public static final int PROGRESS_MID = 60;
        public static final int PROGRESS_HIGH = 100;
        public static final int PROGRESS_PEAK = 120;
        public static final int PROGRESS_TOP = 150;

        public static final int PROGRESS_JUST_BELOW_MID = PROGRESS_MID - 1;
        public static final int PROGRESS_LIMIT = PROGRESS_TOP;
    }

    /**
     * Maps type to its cache entry and is filled only by preload. A later preload, or a later
     * config with the same type, overwrites earlier entries.
     */
    private static HashMap<String, CacheEntry> entries = new HashMap<>();

    /**
     * 预加载状态lottie资源
     */
    public static void preload(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6426")) {
            ipChange.ipc$dispatch("6426", new Object[]{context});
            return;
        }
        // An empty default string means no saved config, which leads straight to DEFAULT_CONFIGS.
        String value = SharedPreferencesUtils.getString(PREF_CONFIG_KEY, "");
        List<LottieConfig> lotties = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                // A parse failure is printed and leaves lotties null, so the defaults are used.
                lotties = JSON.parseArray(value, LottieConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (lotties == null || lotties.size() == 0) {
            lotties = DEFAULT_CONFIGS;
        }
        // The reference check is true only when the fallback was taken, which selects the
        // "default" directory. The local list shadows the static map, hence the qualified name in
        // the loop.
        List<CacheEntry> entries = createEntries(context, lotties == DEFAULT_CONFIGS ? SCENE_DEFAULT : SCENE_CONFIG, lotties);
        for (CacheEntry entry : entries) {
            LottieResourceManager.entries.put(entry.type, entry);
        }
        // Throwable is caught so a failure while enqueuing is reported instead of propagating.
        // Entries already registered stay in the map with their current ready flag.
        try {
            downloadEntries(entries, context);
        } catch (Throwable t) {
            HashMap<String, String> params = new HashMap<>();
            params.put("downloadError", t.getMessage());
            APFAnswers.getInstance().trackClickWithBuilder(EVENT_NAME, null, params, "Eleme_Search", LogLevel2.Info);
        }
    }

    /**
     * ready is computed once here from whether the JSON file exists. The download callback writes
     * the file but does not change this flag, so a freshly downloaded animation is reported ready
     * after the next preload.
     */
    private static List<CacheEntry> createEntries(Context context, String scene, List<LottieConfig> configs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6365")) {
            return (List<CacheEntry>) ipChange.ipc$dispatch("6365", new Object[]{context, scene, configs});
        }
        List<CacheEntry> result = new ArrayList<>();
        for (LottieConfig config : configs) {
            CacheEntry entry = new CacheEntry();
            entry.scene = scene;
            entry.type = config.type;
            entry.url = config.lottieUrl;
            File sceneFile = lottieFile(context, scene, config.lottieUrl);
            entry.ready = sceneFile.exists();
            entry.file = sceneFile;
            result.add(entry);
        }
        return result;
    }

    /**
     * The JSON path is the per-scene directory plus the MD5 text of the URL with ".json". For
     * example, scene "config" gives <filesDir>/search_lotties_config/<md5>.json.
     */
    private static File lottieFile(Context context, String scene, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6381")) {
            return (File) ipChange.ipc$dispatch("6381", new Object[]{context, scene, url});
        }
        String sceneDir = sceneDir(context, scene);
        String fileName = Md5Util.getTextMd5(url) + ".json";
        return new File(sceneDir, fileName);
    }

    /**
     * Uses the same base name with ".zip" in the same directory. This matches the dir and zipName
     * that downloadEntries hands to DownloadManager, so onSuccess finds the downloaded archive
     * here.
     */
    private static File zipFile(Context context, String scene, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6386")) {
            return (File) ipChange.ipc$dispatch("6386", new Object[]{context, scene, url});
        }
        String sceneDir = sceneDir(context, scene);
        String fileName = Md5Util.getTextMd5(url) + ".zip";
        return new File(sceneDir, fileName);
    }

    private static String sceneDir(Context context, String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6391")) {
            return (String) ipChange.ipc$dispatch("6391", new Object[]{context, scene});
        }
        // The scene is appended after an underscore, so "default" becomes
        // <filesDir>/search_lotties_default.
        String directory = context.getFilesDir().getAbsolutePath() + File.separator + CACHE_DIR_PREFIX + "_" + scene;
        return directory;
    }

    /**
     * scene selects the directory, type is the map key, url is the download source, file is the
     * JSON path, and ready records whether that file existed when the entry was built.
     */
    private static class CacheEntry {
        public String scene;
        public String type;
        public String url;
        public boolean ready;
        public File file;
    }

    /**
     * Serialized with fastjson to and from the preference string, so the public field names type
     * and lottieUrl are the JSON keys of the stored list.
     */
    public static class LottieConfig implements Serializable {

        private static transient IpChange $ipChange;

        public String type;
        public String lottieUrl;

        /**
         * Returns this so the default list can be built in one chained expression.
         */
        public LottieConfig setup(String type, String lottieUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6521")) {
                return (LottieConfig) ipChange.ipc$dispatch("6521", new Object[]{this, type, lottieUrl});
            }
            this.type = type;
            this.lottieUrl = lottieUrl;
            return this;
        }

    }

    /**
     * 保存新配置，下载其中的lottie资源
     */
    public static void saveConfig(List<LottieConfig> list, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6441")) {
            ipChange.ipc$dispatch("6441", new Object[]{list, context});
            return;
        }
        // A null or empty list clears the stored config, so the next preload uses the defaults.
        // Files already on disk and the entries map are left unchanged.
        if (list == null || list.size() == 0) {
            SharedPreferencesUtils.putString(PREF_CONFIG_KEY, "");
            return;
        }
        // The list is stored before any download starts, so the next preload reads it even if
        // downloads fail. The entries built here use the "config" scene and are not added to the
        // map.
        SharedPreferencesUtils.putString(PREF_CONFIG_KEY, JSON.toJSONString(list));
        List<CacheEntry> entries = createEntries(context, SCENE_CONFIG, list);
        try {
            downloadEntries(entries, context);
        } catch (Throwable t) {
            HashMap<String, String> params = new HashMap<>();
            params.put("downloadError", t.getMessage());
            APFAnswers.getInstance().trackClickWithBuilder(EVENT_NAME, null, params, "Eleme_Search", LogLevel2.Info);
        }
    }

    private static void downloadEntries(List<CacheEntry> entries, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6375")) {
            ipChange.ipc$dispatch("6375", new Object[]{entries, context});
            return;
        }
        // Ready entries are skipped. Each remaining entry gets one enqueued download, and its
        // callbacks capture that iteration's entry, zipName and params.
        for (CacheEntry entry : entries) {
            if (entry.ready) {
                LogUtil2.error(LOG_TAG, String.format("%s-%s ready", entry.scene, entry.type));
                continue;
            }
            String dir = sceneDir(context, entry.scene);
            String zipName = Md5Util.getTextMd5(entry.url) + ".zip";
            // Collects this entry's tracking data across the callbacks. The "type" key holds the
            // scene, not the entry type.
            final HashMap<String, String> params = new HashMap<>();
            params.put("type", entry.scene);
            params.put("url", entry.url);
            LogUtil2.error(LOG_TAG, String.format("%s-%s startDownload %s", entry.scene, entry.type, zipName));
            DownloadManager.getInstance().enqueue(entry.url, dir, zipName, new DownloadManager.DownloadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int id, String filePath) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6511")) {
                        ipChange.ipc$dispatch("6511", new Object[]{this, id, filePath});
                        return;
                    }
                    // Recomputes the path that was passed to enqueue as dir plus zipName.
                    File zip = zipFile(context, entry.scene, entry.url);
                    LogUtil2.error(LOG_TAG, String.format("%s download success", zipName));
                    params.put("zipFile", zip.getAbsolutePath());
                    ZipInputStream zis = null;
                    try {
                        zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
                        ZipEntry ze;
                        byte[] buffer = new byte[1024];
                        // Entries whose names contain "../" or "_MACOSX/" are skipped. The first
                        // other entry is copied into the JSON file, then the loop breaks, so later
                        // entries in the zip are ignored. If every entry is skipped, no file is
                        // written but the report still says success.
                        while ((ze = zis.getNextEntry()) != null) {
                            String fileName = ze.getName();
                            if (fileName.contains("../") || fileName.contains("_MACOSX/")) {
                                continue;
                            }
                            File json = lottieFile(context, entry.scene, entry.url);
                            FileOutputStream fos = new FileOutputStream(json);
                            int len;
                            // Copies in 1024-byte chunks; read returns -1 at the end of the
                            // current zip entry, not the whole archive.
                            while ((len = zis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            LogUtil2.error(LOG_TAG, String.format("%s unzip success %s", zipName, json.getAbsolutePath()));
                            StreamUtils.closeQuietly(fos);
                            break;
                        }
                        // Reached only if the loop finished without an exception; otherwise the
                        // catch records fail_unzip and the message.
                        params.put("value", VALUE_SUCCESS);
                    } catch (Exception e) {
                        LogUtil2.error(LOG_TAG, String.format("%s unzip fail %s", zipName, e.getMessage()));
                        e.printStackTrace();
                        params.put("reason", e.getMessage());
                        params.put("value", VALUE_FAIL_UNZIP);
                    } finally {
                        // Runs on both paths, so each successful download sends exactly one
                        // report, either success or fail_unzip.
                        StreamUtils.closeQuietly(zis);
                        APFAnswers.getInstance().trackClickWithBuilder(EVENT_NAME, null, params, "Eleme_Search", LogLevel2.Info);
                    }
                }

                // Only forwards to ipChange when supported; otherwise progress is ignored.
                @Override
                public void onProgress(int i, long progress, long total) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6508")) {
                        ipChange.ipc$dispatch("6508", new Object[]{this, i, progress, total});
                    }
                }

                @Override
                public void onFail(int i, int code, String errorMessage) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6505")) {
                        ipChange.ipc$dispatch("6505", new Object[]{this, i, code, errorMessage});
                        return;
                    }
                    params.put("value", VALUE_FAIL_DOWNLOAD);
                    // The reason joins the error code and message, for example code 404 with
                    // message "x" gives "404, x".
                    params.put("reason", code + ", " + errorMessage);
                    APFAnswers.getInstance().trackClickWithBuilder(EVENT_NAME, null, params, "Eleme_Search", LogLevel2.Info);
                    LogUtil2.error(LOG_TAG, String.format("%s download fail: %s", zipName, errorMessage));
                }
            });
        }
    }

    public static boolean isReady(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6418")) {
            return (boolean) ipChange.ipc$dispatch("6418", new Object[]{type});
        }
        // True only when preload registered the type and its file existed at that time.
        return readyFile(type) != null;
    }

    private static File readyFile(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6397")) {
            return (File) ipChange.ipc$dispatch("6397", new Object[]{type});
        }
        // Types never registered by preload yield null.
        if (entries.get(type) == null) {
            return null;
        }
        return entries.get(type).ready ? entries.get(type).file : null;
    }

    public static JSONObject readJson(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6399")) {
            return (JSONObject) ipChange.ipc$dispatch("6399", new Object[]{type});
        }
        if (!isReady(type)) {
            return null;
        }
        try {
            JSONObject obj;
            InputStream is = new FileInputStream(readyFile(type));
            // The whole file is read into a buffer sized by available() with one read call, then
            // decoded as UTF-8 and parsed. I/O or JSON errors are printed and the method returns
            // null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            obj = new JSONObject(new String(buffer, StandardCharsets.UTF_8));
            return obj;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用于当前使用的lottie加载失败时，清理缓存并上报事件
     */
    public static void reportCleanup(String type, boolean jsonEmpty, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6432")) {
            ipChange.ipc$dispatch("6432", new Object[]{type, jsonEmpty, errorMsg});
            return;
        }
        // The report carries the type under the "scene" key, whether the JSON was empty, and the
        // caller's error message.
        HashMap<String, String> params = new HashMap<>();
        params.put("scene", type);
        params.put("jsonEmpty", Boolean.toString(jsonEmpty));
        params.put("errorMsg", errorMsg);
        try {
            // An unregistered type makes entries.get return null, and the resulting exception is
            // recorded as cleanup false with its message. The boolean from delete is not
            // inspected, and the entry's ready flag is left as it was.
            entries.get(type).file.delete();
            params.put("cleanup", Boolean.TRUE.toString());
        } catch (Exception e) {
            params.put("cleanup", Boolean.FALSE.toString());
            params.put("cleanupErrMsg", e.getMessage());
        }

        APFAnswers.getInstance().trackClickWithBuilder(EVENT_NAME, null, params, "Eleme_Search", LogLevel2.Info);
    }

    /**
     * 加载lottie并更新到LottieAnimationView
     */
    public static void loadInto(final LottieAnimationView view, JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6370")) {
            ipChange.ipc$dispatch("6370", new Object[]{view, json});
            return;
        }
        // Only a non-null composition is applied; on a parse failure the view keeps whatever it
        // already shows.
        LottieCompositionTask task = new LottieCompositionTask(view.getResources(), new OnCompositionLoadedListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6344")) {
                    ipChange.ipc$dispatch("6344", new Object[]{this, composition});
                    return;
                }
                if (composition != null) {
                    view.setComposition(composition);
                }
            }
        });
        // Runs on the search executor instead of the default AsyncTask executor. The JSON becomes
        // jsonObjects[0], and the listener still runs on the main thread via onPostExecute.
        task.executeOnExecutor(SearchExecutor.getInstance().getExecutor(), json);
    }

}
