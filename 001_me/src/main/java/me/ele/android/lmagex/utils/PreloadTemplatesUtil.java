/*
 * Records which templates a page loaded and loads them ahead of time on a later call with the same
 * root-page scheme; it also pre-creates views into a pool. savePageLoadTemplates and
 * preloadPageTemplates run the same gate checks, then hand work to one lazily created page
 * scheduler. The save side writes a "_page_templates.json" list and merges an
 * "_alwaysPreload.json" map in the download directory. The load side reads both files back into
 * TemplateModel2 objects and queues each one on the LMagex preload scheduler, falling back to
 * preset templates named in the session when nothing usable is stored. Each batch counts its
 * outstanding items with an AtomicInteger and ends its tracker when that count reaches zero.
 */
package me.ele.android.lmagex.utils;

import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.node.pool.ViewPreloadPool;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.res.ResInitialize;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.db.ResInfoManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.res.util.FileUtil2;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;

public class PreloadTemplatesUtil {
    private static final String TAG = "PreloadTemplatesUtil";
    /**
     * Guards the lazy creation of both schedulers below; it is shared by ensurePageScheduler and
     * ensureViewScheduler.
     */
    private static final Object lock = new Object();
    /**
     * One instance is shared by savePageLoadTemplates and preloadPageTemplates, so both kinds of
     * task are queued on the same scheduler. It stays null until the first call that passes the
     * gate checks.
     */
    private static Scheduler pageScheduler;
    /**
     * Created on the first preloadViews call that finds an entry with a positive count.
     */
    private static Scheduler viewScheduler;

    /**
     * Takes ownership of list: every path that gives up after the first check clears it, and the
     * queued save clears it in its finally block. The caller should not reuse its contents after
     * this call.
     */
    public static void savePageLoadTemplates(final PageContext2 pageContext2, final List<TemplateModel2> list) {

        // This early return leaves list untouched, unlike the later gate checks.
        if (pageContext2.getRootPage().getPageConfig().isPreloadTemplateSkipped()) {
            return;
        }

        if (!pageContext2.getRootPage().getPageParams().isHideTitle()) {
            MagexLogger.logInfo(TAG, "savePageLoadTemplates \u9884\u52a0\u8f7d\u6a21\u7248\u4f18\u5316\u53c2\u6570\u6ca1\u6253\u5f00 \u573a\u666f\u540d:" + pageContext2.getBizName());
            list.clear();
            return;
        }

        if (!PerformanceConfig.isAsyncEnabled()) {
            MagexLogger.logInfo(TAG, "savePageLoadTemplates \u9884\u52a0\u8f7d\u6a21\u7248\u4f18\u5316\u5f00\u5173\u6ca1\u6253\u5f00 \u573a\u666f\u540d:" + pageContext2.getBizName());
            list.clear();
            return;
        }

        // Checked after the flag checks, so an empty list with a disabled flag still gets logged
        // and cleared.
        if (list.isEmpty()) {
            return;
        }

        // The scheme is the prefix for both file names and for the session keys, so saving and
        // preloading must see the same scheme to find each other's files.
        final String preloadTemplateKey = pageContext2.getRootPage().getPageParams().getScheme();
        if (TextUtils.isEmpty(preloadTemplateKey)) {
            MagexLogger.logInfo(TAG, "savePageLoadTemplates \u9884\u52a0\u8f7d\u6a21\u7248\u4f18\u5316 preloadTemplateKey \u6ca1\u8bbe\u7f6e \u573a\u666f\u540d:" + pageContext2.getBizName());
            list.clear();
            return;
        }

        ensurePageScheduler();

        // The file I/O and JSON work run off the caller's thread. The lambda captures list itself,
        // so the caller must not change it before the task clears it.
        pageScheduler.scheduleDirect(() -> {
            doSavePageLoadTemplates(pageContext2, preloadTemplateKey, list);
        });
    }

    /**
     * Turns list into JSON entries, dedupes them by uniqueId, and splits them into an
     * always-preload map and an ordinary list. It overwrites the page-templates file and rewrites
     * the always-preload file only when that map exists.
     */
    private static void doSavePageLoadTemplates(PageContext2 pageContext2, String preloadTemplateKey, List<TemplateModel2> list) {

        TraceUtil2.logEvent("savePageLoadTemplates");

        try {
            // Stays null unless the session has a "<scheme>_alwaysPreload" array; then no template
            // is routed to the always-preload map, and that file is neither read nor written.
            final JSONArray alwaysPreloadArray;
            JSONObject alwaysPreloadContent = null;

            // getSession may be null; the else branch below covers both a null session and a null
            // preload map.
            PageConfig pageConfig = pageContext2.getSession();
            if (pageConfig != null && pageConfig.getPreloadTemplateMap() != null) {
                alwaysPreloadArray = pageConfig.getPreloadTemplateMap().getJSONArray(preloadTemplateKey + "_alwaysPreload");
                if (alwaysPreloadArray != null) {
                    // Start from the previously stored always-preload templates
                    File file3 = new File(ResInitialize.getDownloadDirectory(), preloadTemplateKey + "_alwaysPreload.json");
                    // Existing entries are kept so that names not seen on this page survive.
                    // Entries with the same name are replaced further down by JSONObject.put.
                    if (file3.exists()) {
                        String originalString = FileUtil2.readFileToString(file3.getAbsolutePath());
                        if (!TextUtils.isEmpty(originalString)) {
                            alwaysPreloadContent = JSON.parseObject(originalString);
                        }
                    }
                }
            } else {
                alwaysPreloadArray = null;
            }

            // Built fresh on every save, so the page-templates file only ever holds the templates
            // from the latest list.
            JSONArray preloadArray = new JSONArray();

            // Holds the uniqueIds already written; a template that repeats in list is written
            // once, at its first qualifying occurrence.
            Set<String> existIds = new HashSet<>();
            for (TemplateModel2 template : list) {
                if (existIds.contains(template.uniqueId)) {
                    continue;
                }

                // Templates not flagged for preload and Mist packages are never recorded.
                if (!template.needPreload || template.isMistPackage()) {
                    continue;
                }

                // With Mist3 enabled, templates of type "mist3" are skipped as well.
                if (ResManager.Mist3Config.isMist3Enabled() && TextUtils.equals(template.type, "mist3")) {
                    continue;
                }

                TraceUtil2.logEvent("save#" + template.uniqueId);
                // The field names written here are the ones doPreloadPageTemplates reads back, so
                // renaming a key on either side breaks the round trip.
                JSONObject item = new JSONObject();
                item.put("name", template.name);
                item.put("version", template.version);
                item.put("md5", template.md5);
                item.put("url", template.url);
                item.put("type", template.type);
                item.put("downloadStrategy", template.downloadStrategy);
                item.put("downgradeStrategy", template.downgradeStrategy);
                item.put("sceneName", template.sceneName);

                // For cache-keyed templates, version and md5 are overwritten with fileVersion and
                // fileMd5. If a template has version 3 and fileVersion 5, for example, the stored
                // "version" is 5.
                if (!template.isCacheKeyEmpty()) {
                    item.put("cacheKey", template.getCacheKey());
                    item.put("version", template.fileVersion);
                    item.put("md5", template.fileMd5);

                    // fileData is copied only when it is a String, because the load side reads it
                    // back with getString.
                    if (template.fileData instanceof String) {
                        item.put("fileData", template.fileData);
                        item.put("fileVersion", template.fileVersion);
                        item.put("fileUniqueId", template.fileUniqueId);
                        item.put("fileMd5", template.fileMd5);
                        item.put("isPreset", template.isPreset);
                    }
                }

                // Matching is by template name against the session's always-preload array; the map
                // is keyed by name, so the last entry saved under a name replaces earlier ones.
                if (alwaysPreloadArray != null && alwaysPreloadArray.contains(template.name)) {
                    if (alwaysPreloadContent == null) {
                        alwaysPreloadContent = new JSONObject();
                    }
                    alwaysPreloadContent.put(template.name, item);
                    existIds.add(template.uniqueId);
                    MagexLogger.logInfo(TAG, "add always preLoadTemplate:" + template.name);
                    TraceUtil2.flushNow();
                } else {
                    MagexLogger.logInfo(TAG, "add preLoadTemplate:" + template.name);
                    preloadArray.add(item);
                    existIds.add(template.uniqueId);
                    TraceUtil2.flushNow();
                }
            }

            // The bytes are UTF-8 encoded JSON, and the load side reads them back as text.
            FileUtil2.writeBytesToFile(new File(ResInitialize.getDownloadDirectory(), preloadTemplateKey + "_page_templates.json"), preloadArray.toJSONString().getBytes(StandardCharsets.UTF_8));

            // Still null here when neither an old file nor a matching name was found, so no empty
            // always-preload file gets created.
            if (alwaysPreloadContent != null) {
                FileUtil2.writeBytesToFile(new File(ResInitialize.getDownloadDirectory(), preloadTemplateKey + "_alwaysPreload.json"), alwaysPreloadContent.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            // Runs even if reading, parsing or writing throws, so the list is emptied on every
            // outcome of the save.
            list.clear();
            TraceUtil2.flushNow();
        }

        // Reached only when the try block completes without throwing.
        MagexLogger.logInfo(TAG, "\u5b58\u50a8\u9875\u9762\u53ef\u4ea4\u4e92\u524d\u6240\u52a0\u8f7d\u7684\u6a21\u7248\u5b8c\u6210 \u573a\u666f\u540d:" + pageContext2.getBizName());
    }

    /**
     * Pre-creates views listed in the session's preloadViewMap (view name to count) into the
     * page's ViewPreloadPool, one task per entry on the two-thread view scheduler.
     */
    public static void preloadViews(PageContext2 pageContext2) {
        if (!pageContext2.getRootPage().getPageParams().isPreRender()) {
            MagexLogger.logInfo(TAG, "preloadViews \u9884\u52a0\u8f7dView\u4f18\u5316\u53c2\u6570\u6ca1\u6253\u5f00 \u573a\u666f\u540d:" + pageContext2.getBizName());
            return;
        }

        PageConfig pageConfig = pageContext2.getSession();
        if (pageConfig == null) {
            return;
        }

        JSONObject preloadViewMap = pageConfig.preloadViewMap;
        if (preloadViewMap == null || preloadViewMap.isEmpty()) {
            return;
        }

        // Trace.beginAsyncSection exists only from API 29. The page context's hashCode is the
        // cookie that pairs this begin with the endAsyncSection in the callback.
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection("preloadViews", pageContext2.hashCode());
        }

        TrackerFactory.Tracker preloadViewsTracker = pageContext2.getRenderCallback().createTracker("preloadViews");
        // The counter starts at the number of map entries. Entries skipped for a count of 0 or
        // less decrement it at once, and scheduled entries decrement it when their task finishes.
        AtomicInteger preloadViewCount = new AtomicInteger(preloadViewMap.size());
        // Ends the tracker once every view entry has been handled
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                if (preloadViewCount.decrementAndGet() == 0) {
                    preloadViewsTracker.end();
                    if (Build.VERSION.SDK_INT >= 29) {
                        Trace.endAsyncSection("preloadViews", pageContext2.hashCode());
                    }
                }
            }
        };

        ViewPreloadPool viewPreloadPool = pageContext2.getPreloadPool();

        for (String viewName : preloadViewMap.keySet()) {
            // getIntValue yields 0 for a missing or null value, so such entries take the skip path
            // below.
            int count = preloadViewMap.getIntValue(viewName);

            // With {"a":2,"b":0}, for example, the counter starts at 2, drops to 1 here for "b",
            // and reaches 0 when the task for "a" finishes.
            if (count <= 0) {
                callback.run();
                continue;
            }

            ensureViewScheduler();

            // The view name and count are captured per iteration, so each task builds its own
            // entry.
            viewScheduler.scheduleDirect(() -> {
                preloadView(viewName, count, pageContext2, preloadViewsTracker, viewPreloadPool, callback);
            });
        }
    }

    /**
     * Runs on a view scheduler thread and creates count instances of one view in a single
     * batchCreate call, timed by a child tracker of the batch tracker.
     */
    private static void preloadView(String viewName, int count, PageContext2 pageContext2,
            TrackerFactory.Tracker preloadViewsTracker, ViewPreloadPool viewPreloadPool, Runnable callback) {

        TraceUtil2.logEvent("PreloadView#" + viewName + "#" + count);
        TrackerFactory.Tracker preloadViewTracker = pageContext2.getRenderCallback().createChildTracker("preloadView_" + viewName + "_" + count, preloadViewsTracker);

        // The third argument is passed as null.
        viewPreloadPool.batchCreate(pageContext2.getContext(), viewName, null, count);

        preloadViewTracker.end();
        // The counter is decremented only after the views exist, so the parent tracker ends after
        // the last batch has been created.
        callback.run();
        TraceUtil2.flushNow();
    }

    /**
     * Loads the preset versions of the templates named in the session's preload map under
     * preloadTemplateKey; it ends the given tracker directly when there is nothing to look up.
     */
    public static void preloadPresetTemplates(final PageContext2 pageContext2, String preloadTemplateKey, TrackerFactory.Tracker preloadTemplatesTracker) {
        PageConfig pageConfig = pageContext2.getSession();
        if (pageConfig == null) {
            preloadTemplatesTracker.end();
            return;
        }

        final JSONObject preloadTemplateMap = pageConfig.getPreloadTemplateMap();
        if (preloadTemplateMap == null || preloadTemplateMap.isEmpty()) {
            preloadTemplatesTracker.end();
            return;
        }

        // The plain scheme key holds the names of preset templates, while "<scheme>_alwaysPreload"
        // holds the names routed by the save side.
        final JSONArray jsonArray = preloadTemplateMap.getJSONArray(preloadTemplateKey);
        if (jsonArray == null) {
            preloadTemplatesTracker.end();
            return;
        }

        // Non-string entries and names without a preset decrement the counter immediately; every
        // other entry decrements it when its render task finishes.
        AtomicInteger preloadCount = new AtomicInteger(jsonArray.size());
        final Runnable callback = new Runnable() {
            @Override
            public void run() {
                if (preloadCount.decrementAndGet() == 0) {
                    preloadTemplatesTracker.end();
                }
            }
        };

        for (Object preloadTemplateName : jsonArray) {
            if (!(preloadTemplateName instanceof String)) {
                callback.run();
                continue;
            }

            String templateName = (String) preloadTemplateName;
            // Returns null when no preset record exists for the name, which counts as an item
            // already done.
            TemplateModel2 preloadTemplate = findPresetTemplate(templateName);

            if (preloadTemplate == null) {
                callback.run();
                continue;
            }

            MagexLogger.logInfo(TAG, "preLoadPresetTemplate:" + preloadTemplate.name);
            // Loading happens asynchronously on the LMagex preload scheduler; the method returns
            // before the templates are loaded.
            LMagexSchedulers.preLoadScheduler().scheduleDirect(() -> {
                renderPresetTemplate(templateName, pageContext2, preloadTemplate, preloadTemplatesTracker, callback);
            });
        }

        // This is logged once the loads are queued, not after they finish.
        MagexLogger.logInfo(TAG, "\u9884\u52a0\u8f7d\u9884\u7f6e\u6a21\u7248\u5b8c\u6210 \u573a\u666f\u540d:" + pageContext2.getBizName());
    }

    /**
     * The finally block runs callback whether loading succeeds or throws, so a failed template
     * still counts toward ending the batch tracker.
     */
    private static void renderPresetTemplate(String templateName, PageContext2 pageContext2,
            TemplateModel2 preloadTemplate, TrackerFactory.Tracker preloadTemplatesTracker, Runnable callback) {

        TraceUtil2.logEvent("preload#" + templateName);

        try {
            // The batch tracker is passed to the load call, so each template's load is traced
            // against the same batch.
            TemplateLoadManager.loadTemplateTraced(pageContext2, preloadTemplate, preloadTemplatesTracker);
        } catch (Exception e) {
            TraceUtil2.logEvent("preloaderror");
            e.printStackTrace();
            TraceUtil2.flushNow();
        } finally {
            callback.run();
            TraceUtil2.flushNow();
        }
    }

    /**
     * Runs the same gates as savePageLoadTemplates, then queues the file reading on the shared
     * page scheduler.
     */
    public static void preloadPageTemplates(final PageContext2 pageContext2) {

        if (pageContext2.getRootPage().getPageConfig().isPreloadTemplateSkipped()) {
            return;
        }

        if (!pageContext2.getRootPage().getPageParams().isHideTitle()) {
            MagexLogger.logInfo(TAG, "preloadPageTemplates \u9884\u52a0\u8f7d\u6a21\u7248\u4f18\u5316\u53c2\u6570\u6ca1\u6253\u5f00 \u573a\u666f\u540d:" + pageContext2.getBizName());
            return;
        }

        if (!PerformanceConfig.isAsyncEnabled()) {
            MagexLogger.logInfo(TAG, "preloadPageTemplates \u9884\u52a0\u8f7d\u6a21\u7248\u4f18\u5316\u5f00\u5173\u6ca1\u6253\u5f00 \u573a\u666f\u540d:" + pageContext2.getBizName());
            return;
        }

        final String preloadTemplateKey = pageContext2.getRootPage().getPageParams().getScheme();
        if (TextUtils.isEmpty(preloadTemplateKey)) {
            MagexLogger.logInfo(TAG, "preloadPageTemplates \u9884\u52a0\u8f7d\u6a21\u7248\u4f18\u5316 preloadTemplateKey \u6ca1\u8bbe\u7f6e \u573a\u666f\u540d:" + pageContext2.getBizName());
            return;
        }

        ensurePageScheduler();

        pageScheduler.scheduleDirect(() -> {
            doPreloadPageTemplates(pageContext2, preloadTemplateKey);
        });
    }

    /**
     * Rebuilds TemplateModel2 objects from the two stored files and queues each on the preload
     * scheduler. Any early return inside the try block hands the tracker to preloadPresetTemplates
     * instead.
     */
    private static void doPreloadPageTemplates(PageContext2 pageContext2, String preloadTemplateKey) {
        TraceUtil2.logEvent("preloadPageTemplates");
        TrackerFactory.Tracker preloadTemplatesTracker = pageContext2.getRenderCallback().createTracker("preloadTemplates");

        try {
            // These names must stay identical to the ones written by doSavePageLoadTemplates.
            File file = new File(ResInitialize.getDownloadDirectory(), preloadTemplateKey + "_page_templates.json");
            File file2 = new File(ResInitialize.getDownloadDirectory(), preloadTemplateKey + "_alwaysPreload.json");

            boolean fileExists = file.exists();
            boolean file2Exists = file2.exists();

            // With neither file present there is no stored history, so the preset templates are
            // loaded instead.
            if (!fileExists && !file2Exists) {
                preloadPresetTemplates(pageContext2, preloadTemplateKey, preloadTemplatesTracker);
                return;
            }

            // Either file may be missing or empty on its own; each one is read only when it
            // exists.
            String jsonContent = null;
            if (fileExists) {
                jsonContent = FileUtil2.readFileToString(file.getAbsolutePath());
            }

            String jsonContent2 = null;
            if (file2Exists) {
                jsonContent2 = FileUtil2.readFileToString(file2.getAbsolutePath());
            }

            // Nothing stored from earlier pages: fall back to the preset templates
            if (TextUtils.isEmpty(jsonContent) && TextUtils.isEmpty(jsonContent2)) {
                preloadPresetTemplates(pageContext2, preloadTemplateKey, preloadTemplatesTracker);
                return;
            }

            // Stays null when the page-templates file is missing or empty, and is created below
            // only if always-preload entries exist.
            JSONArray array = null;
            if (!TextUtils.isEmpty(jsonContent)) {
                array = JSON.parseArray(jsonContent);
            }

            // Always-preload templates are put at the front
            if (!TextUtils.isEmpty(jsonContent2)) {
                JSONObject object2 = JSON.parseObject(jsonContent2);
                if (object2 != null && !object2.isEmpty()) {
                    if (array == null) {
                        array = new JSONArray();
                    }
                    for (String key : object2.keySet()) {
                        JSONObject item = object2.getJSONObject(key);
                        // Each entry is inserted at index 0, so an entry visited later in the loop
                        // ends up ahead of one visited earlier, and all of them come before the
                        // stored list.
                        array.add(0, item);
                    }
                }
            }

            // Also covers files whose JSON parses to nothing usable.
            if (array == null || array.isEmpty()) {
                preloadPresetTemplates(pageContext2, preloadTemplateKey, preloadTemplatesTracker);
                return;
            }

            // Sized from the merged array, so non-object and empty entries decrement it at once
            // and real entries decrement it when their render finishes.
            AtomicInteger preloadTemplataCount = new AtomicInteger(array.size());
            final Runnable callback = new Runnable() {
                @Override
                public void run() {
                    if (preloadTemplataCount.decrementAndGet() == 0) {
                        preloadTemplatesTracker.end();
                    }
                }
            };

            for (Object preloadTemplateObj : array) {
                if (!(preloadTemplateObj instanceof JSONObject)) {
                    callback.run();
                    continue;
                }

                JSONObject preloadTemplateInfo = (JSONObject) preloadTemplateObj;
                if (preloadTemplateInfo.isEmpty()) {
                    callback.run();
                    continue;
                }

                String name = preloadTemplateInfo.getString("name");
                // getIntValue gives 0 when "version" is missing.
                int version = preloadTemplateInfo.getIntValue("version");
                String type = preloadTemplateInfo.getString("type");
                String md5 = preloadTemplateInfo.getString("md5");
                String url = preloadTemplateInfo.getString("url");
                String downloadStrategy = preloadTemplateInfo.getString("downloadStrategy");
                String downgradeStrategy = preloadTemplateInfo.getString("downgradeStrategy");

                String cacheKey = preloadTemplateInfo.getString("cacheKey");
                // This is always the stored type rather than a fixed "mist", unlike
                // findPresetTemplate.
                TemplateModel2 template = new TemplateModel2(type, name, version);
                template.downgradeStrategy = downgradeStrategy;
                template.downloadStrategy = downloadStrategy;
                template.md5 = md5;
                template.url = url;
                // Marks the model as coming from a preload rather than from a page render.
                template.isPreloadTemplate = true;
                template.cacheKey = cacheKey;

                // The file fields are restored only for cache-keyed entries, matching the save
                // side, which writes them only when a cache key is set.
                if (!TextUtils.isEmpty(cacheKey)) {
                    String fileData = preloadTemplateInfo.getString("fileData");
                    int fileVersion = preloadTemplateInfo.getIntValue("fileVersion");
                    String fileUniqueId = preloadTemplateInfo.getString("fileUniqueId");
                    String fileMd5 = preloadTemplateInfo.getString("fileMd5");
                    boolean isPreset = preloadTemplateInfo.getBooleanValue("isPreset");

                    template.fileData = fileData;
                    template.fileVersion = fileVersion;
                    template.fileUniqueId = fileUniqueId;
                    template.fileMd5 = fileMd5;
                    template.isPreset = isPreset;
                }

                // name, template and callback are captured per iteration; each task loads one
                // template independently of the others.
                LMagexSchedulers.preLoadScheduler().scheduleDirect(() -> {
                    renderTemplate(name, pageContext2, template, preloadTemplatesTracker, callback);
                });
            }
        } finally {
            // Also runs on the early returns to the preset path; the closing log below is skipped
            // on those paths.
            TraceUtil2.flushNow();
        }

        MagexLogger.logInfo(TAG, "\u9884\u52a0\u8f7d\u4e0a\u4e00\u6b21\u9875\u9762\u6240\u52a0\u8f7d\u7684\u6a21\u7248\u5b8c\u6210 \u573a\u666f\u540d:" + pageContext2.getBizName());
    }

    /**
     * Loads one restored template. As in renderPresetTemplate, the callback runs in finally so
     * that a thrown load still decrements the batch counter.
     */
    private static void renderTemplate(String templateName, PageContext2 pageContext2,
            TemplateModel2 template, TrackerFactory.Tracker preloadTemplatesTracker, Runnable callback) {

        TraceUtil2.logEvent("preload#" + templateName);

        try {
            TemplateLoadManager.loadTemplateTraced(pageContext2, template, preloadTemplatesTracker);
        } catch (Exception e) {
            TraceUtil2.logEvent("preloaderror");
            e.printStackTrace();
            TraceUtil2.flushNow();
        } finally {
            callback.run();
            TraceUtil2.flushNow();
        }
    }

    /**
     * Builds a model for the "mist" preset of templateName from the resource info store, or
     * returns null when none is registered.
     */
    private static TemplateModel2 findPresetTemplate(String templateName) {
        // The lookup id leaves out the version, because the version is only learned from the
        // preset record found here.
        String templateInfo = TemplateModel2.uniqueIdWithoutVersion("mist", templateName);
        ResModel presetInfo = ResInfoManager.getInstance().getPresetResInfo(templateInfo);

        if (presetInfo == null) {
            return null;
        }

        TemplateModel2 template = new TemplateModel2("mist", templateName, presetInfo.version);
        template.version = presetInfo.version;
        // The full uniqueId includes the preset's version, so it differs from the version-less
        // lookup id above.
        template.uniqueId = TemplateModel2.uniqueId("mist", templateName, presetInfo.version);
        template.downgradeStrategy = "preset";
        template.downloadStrategy = "async";
        template.md5 = presetInfo.md5;
        template.isPreloadTemplate = true;
        return template;
    }

    private static void ensurePageScheduler() {
        // This is double-checked creation. The unsynchronized check skips the lock once the
        // scheduler exists, and the check inside the lock stops two threads from each creating
        // one.
        if (pageScheduler == null) {
            synchronized (lock) {
                if (pageScheduler == null) {
                    pageScheduler = LMagexSchedulers.newNamedSingleScheduler("PreLoadTemplate");
                }
            }
        }
    }

    private static void ensureViewScheduler() {
        if (viewScheduler == null) {
            synchronized (lock) {
                if (viewScheduler == null) {
                    // Two fixed threads with the "PreloadView" name prefix, so at most two
                    // batchCreate calls run at once. The pool is never shut down by this class.
                    viewScheduler = Schedulers.from(Executors.newFixedThreadPool(2,
                            new RxThreadFactory("PreloadView", Thread.NORM_PRIORITY)));
                }
            }
        }
    }

}
