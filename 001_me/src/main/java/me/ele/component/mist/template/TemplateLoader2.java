/*
 * Resolves a Mist template from local sources in a fixed order: debug dev files, then the
 * in-memory TemplateCache, then downloaded files, then bundled assets, returning null when none
 * fits. Templates read from files, assets or ZCache are put into TemplateCache through
 * cacheTemplate, and cache hits are handed out as fresh copies. checkTemplate decides whether a
 * candidate is accepted for the requested version or md5. Two pieces of static state are shared:
 * downloadedKeys, which records id@version pairs whose file lookup missed, and presetInfos, the
 * version and md5 table read once from a JSON asset.
 */
package me.ele.component.mist.template;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.util.FileUtil;
import com.orhanobut.hawk.Hawk;
import com.taobao.zcache.ZCacheManager;
import com.taobao.zcache.model.ZCacheResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.base.BaseApplication;
import me.ele.base.AppState;
import me.ele.component.mist.download2.MistTemplateDownloader;
import me.ele.component.mist.provider.MistMonitor;
import me.ele.component.mist.provider.MistRemoteConfig;

public class TemplateLoader2 {

    private static final String DEBUG_ONLY_ASSET_KEY = "debug_mist_only_asset";
    private static final String DEBUG_SUPPORT_PREVIEW_KEY = "debug_mist_support_preview";
    private static final String DEV_TEMPLATES_DIR = "mist_dev_templates";
    private static final String DEV_SOURCE = "dev";
    private static final String ZCACHE_SOURCE = "zcache";
    private static final String MEMORY_SOURCE = "memory";
    private static final String FILE_SOURCE = "file";
    private static final String PRESET_SOURCE = "preset";
    private static final String PRESET_INFO_FILE = "__mistPresetInfo_.json";
    /**
     * Keys have the form "templateId@version". A value of true is written only after both file
     * lookups in loadDownloadTemplate miss. When the IO optimization switch is on, a marked key
     * makes later calls skip the disk entirely.
     */
    private static final Map<String, Boolean> downloadedKeys = new ConcurrentHashMap<>();
    /**
     * Stays null until the first getPresetInfo call. After that it holds either the parsed map or
     * an empty map, and it never returns to null.
     */
    private static Map<String, TemplateInfo> presetInfos = null;

    /**
     * Tries each source in turn and returns the first non-null result. `use` is forwarded as
     * forcePresetMd5 to the asset step and to monitoring. The timing for a stage that did not run
     * is reported as -1, and a dev hit returns without any monitor report.
     */
    public static Template getLocalTemplate(String templateId, String version, String url, String md5, boolean use, boolean needLog) {
        long start = SystemClock.uptimeMillis();
        TemplateLog.logDebug("getLocalTemple id = " + templateId + ",version=" + version + ",md5=" + md5 + ",forcePresetMd5=" + use + ",needLog=" + needLog);
        String basename = templateId;
        // Keeps only the text before the first dot: "shop.mist" becomes "shop", and "a.b.mist"
        // becomes "a". Ids without the ".mist" suffix keep their dots.
        if (basename.endsWith(".mist")) {
            basename = basename.split("\\.")[0];
        }

        MonitorUtil.commitPresetTemplateUseCount(basename, null);

        // 判断开发资源是否存在
        Template template = loadDevTemplate(BaseApplication.get(), templateId, basename, version, md5, needLog);
        if (template != null) {
            if (needLog) {
                TemplateLog.logLoaded(template, DEV_SOURCE);
            }

            return template;
        }

        // 判断内存缓存是否存在
        template = loadMemoryTemplate(templateId, version, md5, needLog);
        if (template != null) {
            if (needLog) {
                TemplateLog.logLoaded(template, template.data instanceof byte[] ?
                        MEMORY_SOURCE + " " + "java template" : MEMORY_SOURCE);
            }

            MistMonitor.reportLocalLoad(basename, version, use, SystemClock.uptimeMillis() - start, -1, -1, -1);

            return template;
        }

        // 判断本地存储目录是否存在
        long fileCost = SystemClock.uptimeMillis();
        // This can return null at once, without touching the disk, when the pair was marked
        // earlier. In that case fileCost comes out close to zero.
        template = loadDownloadTemplate(templateId, basename, version, md5, needLog);
        fileCost = SystemClock.uptimeMillis() - fileCost;

        // 从 FILE 读模版的速度
        if (template != null) {
            if (needLog) {
                TemplateLog.logLoaded(template, FILE_SOURCE);
            }

            MistMonitor.reportLocalLoad(basename, version, use, SystemClock.uptimeMillis() - start, -1, fileCost, -1);

            return template;
        }

        // 判断基础包模板资源是否存在
        long assetCost = SystemClock.uptimeMillis();
        template = loadAssetTemplate(BaseApplication.get(), templateId, basename, version, md5, use, needLog);
        assetCost = SystemClock.uptimeMillis() - assetCost;

        // 从 ASSET 读模版的速度
        if (template != null) {
            if (needLog) {
                TemplateLog.logLoaded(template, PRESET_SOURCE);
            }

            MistMonitor.reportLocalLoad(basename, version, use, SystemClock.uptimeMillis() - start, -1, fileCost, assetCost);

            return template;
        }

        if (needLog) {
            TemplateLog.logLoadError(basename, version);
        }

        // A miss on every source is still reported, with both the file and asset timings.
        MistMonitor.reportLocalLoad(basename, version, use, SystemClock.uptimeMillis() - start, -1, fileCost, assetCost);

        return null;

    }

    /**
     * Fetches the resource for the given URL from ZCache and reads its stream into a string. The
     * md5 is computed from that content. The result is cached but is not checked against any
     * version or md5.
     */
    public static Template loadZCacheTemplate(String templateId, String version, String https, boolean needLog) {
        ZCacheResourceResponse response = ZCacheManager.instance().getZCacheResource(https);
        if (response != null && response.isSuccess) {
            String templateData = FileUtil.readInputStream(response.inputStream);
            if (templateData == null) {
                if (needLog) {
                    TemplateLog.logDebug("zcache is load fail, content is null, templateName = " + templateId + ", version = " + version + ",templateUrl = " + https);
                }
                return null;
            }
            Template template = createTemplate(templateId, version, templateData);
            cacheTemplate(template);
            return template;
        } else {
            if (needLog) {
                TemplateLog.logDebug("zcache is load fail, templateName = " + templateId + ", version = " + version + ",templateUrl = " + https);
            }
            return null;
        }
    }

    public static Template loadAssetTemplate(Context context, String templateName, String basename, String version, String md5, boolean forcePresetMd5, boolean needLog) {
        Template template = null;

        String presetTemplateName = basename + "@" + version + ".mist";
        String content = FileUtil.readAssetFile(context.getResources(), presetTemplateName);
        if (!TextUtils.isEmpty(content)) {
            template = createTemplate(templateName, version, content);
            templateName = presetTemplateName;
        } else {
            // Without an exact-version asset, the method tries three things in order: the cache at
            // the requested version, then the cache entry stored under version "preset", then the
            // asset named templateName itself.
            Template t = TemplateCache.get(templateName, version);
            if (t != null) {
                if (needLog) {
                    TemplateLog.logLoaded(t, t.data instanceof byte[] ?
                            MEMORY_SOURCE + " " + "java template" : MEMORY_SOURCE);
                }

                return copyTemplate(t);
            }
            if(MistRemoteConfig.isOptimizationIoEnabled() &&
                    !forcePresetMd5) {
                // 无论版本和当前版本是否一致，直接使用memory里面的预置模板
                t = TemplateCache.get(templateName, PRESET_SOURCE);
                if (t != null) {
                    if (needLog) {
                        TemplateLog.logLoaded(t, t.data instanceof byte[] ?
                                MEMORY_SOURCE + " preset " + " java template" : MEMORY_SOURCE + " preset ");
                    }
                    return copyTemplate(t);
                }
            }

            // Reads the asset named exactly as passed in, for example "shop.mist" when the caller
            // included the extension.
            content = FileUtil.readAssetFile(context.getResources(), templateName);
            if (content != null) {
                TemplateInfo info = getPresetInfo(context, basename);

                String templateVersion = info == null ? null : info.getVersion();
                String templateMd5 = info == null ? null : info.getMd5();

                // The version falls back to "preset" when the info table lacks one. createTemplate
                // computes the md5 from the content when the info has no md5.
                template = createTemplate(templateName, TextUtils.isEmpty(templateVersion) ? PRESET_SOURCE : templateVersion, templateMd5, content);
            }
        }

        if (template != null) {
            // Caching happens before the check, so a template rejected by checkTemplate below is
            // still stored under its own version.
            cacheTemplate(template);

            // When forcing, the template survives if its version equals the requested one, if the
            // requested md5 is empty, or if the md5 values match. A survivor is relabelled with
            // the requested version.
            if (forcePresetMd5) {
                template = checkTemplate(version, md5, template, needLog);
                if(template != null) {
                    template.version = version;
                }
            }
        }

        if (template != null && needLog) {
            TemplateLog.logPresetLoad(templateName);
        }
        return template;
    }

    @Nullable
    public static String getPresetMd5(Context context, String templateId) {
        TemplateInfo info = getPresetInfo(context, templateId);

        return info == null ? null : info.getMd5();
    }

    @Nullable
    public static String getPresetVersion(Context context, String templateId) {
        TemplateInfo info = getPresetInfo(context, templateId);

        return info == null ? null : info.getVersion();
    }

    @Nullable
    public static TemplateInfo getPresetInfo(Context context, String templateId) {
        // Double-checked lock, so the asset is read and parsed at most once by this path, even
        // when callers race on first use.
        if (presetInfos == null) {
            synchronized (TemplateLoader2.class) {
                if (presetInfos == null) {
                    long ts = System.currentTimeMillis();

                    String infoString = FileUtil.readAssetFile(context.getResources(), PRESET_INFO_FILE);
                    if (!TextUtils.isEmpty(infoString)) {
                        try {
                            // Expects a JSON object that maps each template id to a TemplateInfo.
                            presetInfos = JSON.parseObject(infoString, new TypeReference<Map<String, TemplateInfo>>() {
                            }.getType());
                        } catch (Exception e) {
                            String msg = String.format("Error parsing %s: %s", PRESET_INFO_FILE, e.getMessage());
                            TemplateLog.logDebug(msg);
                            TemplateLog.logThrowable(e);
                        }
                    }

                    // A missing, empty or unparseable info file leaves an empty map. Every lookup
                    // then returns null instead of re-reading the asset.
                    if (presetInfos == null) {
                        presetInfos = Collections.emptyMap();
                    }

                    long duration = System.currentTimeMillis() - ts;
                    String message = String.format(Locale.getDefault(), "It took %d milliseconds to load %d TemplateInfo.", duration, presetInfos.size());
                    TemplateLog.logDebug(message);
                }
            }
        }
        // loadAssetTemplate looks entries up by basename, while getPresetMd5 and getPresetVersion
        // use the id they are given unchanged.
        return presetInfos.get(templateId);
    }

    public static Template loadDownloadTemplate(String templateId, String basename, String version, String md5, boolean needLog) {
        boolean isDownloaded = isDownloaded(templateId, version);
        if (MistRemoteConfig.isOptimizationIoEnabled() && isDownloaded) {
            if (needLog) {
                TemplateLog.logDebug("Template readDownloadTemplate is readed, ret null");
            }
            return null;
        }
        String filename = basename + "@" + version + ".mist";
        Template template = loadFileTemplate(templateId, version, null, filename, needLog);
        if (template == null) {
            filename = md5 + ".mist";
            template = loadFileTemplate(templateId, version, md5, filename, needLog);
        }
        if (template != null) {
            if (needLog) {
                TemplateLog.logDownloadLoad(filename);
            }
            cacheTemplate(template);
            return template;
        }

        // Marks the pair only after both files miss. With the IO optimization on, later calls for
        // the same id and version skip the disk until unmarkDownloaded removes the mark.
        markDownloaded(templateId, version);

        return null;
    }

    public static boolean isDownloaded(String templateId, String version) {
        // An absent key counts as false.
        Boolean value = downloadedKeys.get(downloadKey(templateId, version));
        return value != null ? value : false;
    }

    private static void markDownloaded(String templateId, String version) {
        downloadedKeys.put(downloadKey(templateId, version), true);
    }

    /**
     * Clears the mark so the next loadDownloadTemplate call reads the disk again.
     */
    public static void unmarkDownloaded(String templateId, String version) {
        downloadedKeys.remove(downloadKey(templateId, version));
    }

    private static String downloadKey(String templateId, String version) {
        return templateId + "@" + version;
    }


    /**
     * Resolves the path through MistTemplateDownloader.getTemplateFile and records it on the
     * template. Any read or creation error is logged and turned into null, so callers treat it as
     * a miss.
     */
    private static Template loadFileTemplate(String templateName, String version, String md5, String filename, boolean needLog) {
        if (!TextUtils.isEmpty(filename)) {
            File file = MistTemplateDownloader.getTemplateFile(filename);
            if (file.exists()) {
                try {
                    Template template = createTemplate(templateName, version, FileUtil.readInputStream(new FileInputStream(file)));
                    template.file = file.getPath();
                    return checkTemplate(version, md5, template, needLog);
                } catch (Throwable e) {
                    TemplateLog.logThrowable(e);
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Returns null outside debug mode. With preview on, it reads the extension-less file
     * "eleme@<basename>" from the mist_dev_templates folder in external files and labels it
     * version "dev". With asset-only on and no dev file, it goes straight to assets without
     * forcing the md5, bypassing the cache and download lookups.
     */
    public static Template loadDevTemplate(Context context, String templateId, String basename, String version, String md5, boolean needLog) {
        if (!AppState.isDebugMode) {
            return null;
        }

        Template template = null;

        if (isPreviewSupported()) {
            String filename = "eleme@" + basename;
            File file = new File(context.getExternalFilesDir(DEV_TEMPLATES_DIR), filename);
            if (file.exists()) {
                try {
                    template = createTemplate(templateId, DEV_SOURCE, FileUtil.readInputStream(new FileInputStream(file)));
                    template.file = file.getPath();
                } catch (Throwable e) {
                    TemplateLog.logThrowable(e);
                }
            }
        }

        if (template == null && isAssetOnly()) {
            return loadAssetTemplate(context, templateId, basename, version, md5, false, needLog);
        }

        return template;
    }

    /**
     * Builds a new TemplateData that shares the same data reference. The md5 is copied from a
     * TemplateData, or computed for String data; other types with byte[] data get no md5.
     */
    private static TemplateData copyTemplate(Template t) {
        if (t == null) {
            return null;
        }
        TemplateData template = new TemplateData();
        template.id = t.id;
        if (t instanceof TemplateData) {
            template.md5 = ((TemplateData) t).md5;
        } else if (t.data instanceof String) {
            template.md5 = Md5Utils.md5((String) t.data);
        }
        template.data = t.data;
        template.file = t.file;
        template.engineVersion = t.engineVersion;
        template.publishVersion = t.publishVersion;
        template.version = t.version;
        return template;
    }

    public static TemplateData createTemplate(String templateName, String version, String content) {
        return createTemplate(templateName, version, null, content);
    }

    /**
     * An empty or null md5 is replaced by one computed from the content.
     */
    public static TemplateData createTemplate(String templateName, String version, String md5, String content) {
        TemplateData template = new TemplateData();
        template.id = templateName;
        template.data = content;
        template.version = version;
        template.md5 = TextUtils.isEmpty(md5) ? Md5Utils.md5(content) : md5;
        return template;
    }

    public static void cacheTemplate(Template template) {
        TemplateCache.put(template.id, template);
    }

    /**
     * A cached entry that is not a TemplateData is logged as an error but still copied and
     * checked. A cache miss passes null to checkTemplate, which returns null.
     */
    public static Template loadMemoryTemplate(String templateName, String version, String md5, boolean needLog) {
        Template template = null;
        Template temp = TemplateCache.get(templateName, version);
        if (temp != null) {
            if (!(temp instanceof TemplateData)) {
                TemplateLog.logError("readed cache template is not ElemeTemplate, templateName = " + temp.id);
            }
            template = copyTemplate(temp);
        }
        return checkTemplate(version, md5, template, needLog);
    }

    public static Template checkTemplateVersion(String version, Template template, boolean needLog) {
        return checkTemplate(null, version, template, needLog);
    }

    /**
     * A null template or null data gives null. byte[] data is accepted without checks. String data
     * is accepted when the version matches. Otherwise it is rejected only when a non-empty md5
     * differs: for example, version "2" against "1", with md5 "abc" against "abd", gives null.
     * Data of any other type gives null after optional logging.
     */
    public static Template checkTemplate(String version, String md5, Template template, boolean needLog) {
        if (template != null && template.data != null) {
            if (template.data instanceof byte[]) {
                return template;
            }
            if (template.data instanceof String) {
                if (TextUtils.equals(version, template.version)) {
                    return template;
                }
                if (!TextUtils.isEmpty(md5)) {
                    // The cast relies on String-data templates reaching here as TemplateData.
                    String tempMd5 = ((TemplateData) template).md5;
                    if (!TextUtils.equals(md5, tempMd5)) {
                        if (needLog) {
                            TemplateLog.logMd5Mismatch(md5, tempMd5, template);
                        }
                        return null;
                    }
                }
                return template;
            } else if (needLog) {
                TemplateLog.logMd5CheckError(template);
            }
        }
        return null;
    }

    public static boolean isPreviewSupported() {
        if (!AppState.isDebugMode) {
            return false;
        }
        // Preview defaults to on when the Hawk key is unset. Outside debug mode it is always off.
        return Hawk.get(DEBUG_SUPPORT_PREVIEW_KEY, true);
    }

    public static boolean isAssetOnly() {
        if (!AppState.isDebugMode) {
            return false;
        }
        // Asset-only defaults to off and is honoured only in debug mode.
        return Hawk.get(DEBUG_ONLY_ASSET_KEY, false);
    }

    public static boolean hasAsset(Context context, String fileName) {
        // Appends ".mist" when it is missing, so "shop" and "shop.mist" both match "shop.mist".
        // Only the root of the asset tree is listed.
        if (!TextUtils.isEmpty(fileName) && !fileName.endsWith(".mist")) {
            fileName += ".mist";
        }
        AssetManager am = context.getAssets();
        try {
            String[] names = am.list("");
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(fileName.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
        }

        return false;
    }
}
