/*
 * Resolves a template by name and version, trying four local sources in a fixed order and
 * returning the first hit: a debug-only dev file, the in-memory TemplateCache, a downloaded file,
 * then a bundled asset. Each hit is wrapped as an ElemeTemplate, which carries an md5 that is
 * computed from the text when none is given. Hits from files, assets and ZCache are stored in
 * TemplateCache by id. validateTemplate decides whether a candidate matches the requested version
 * or md5. Two pieces of static state are shared: downloadedMarks, which lets failed file reads be
 * skipped later, and presetInfos, which is parsed once from an asset JSON file.
 */
package me.ele.component.mist.template;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.util.FileUtil;
import com.orhanobut.hawk.Hawk;
import com.taobao.zcache.ZCacheManager;
import com.taobao.zcache.model.ZCacheResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.base.BaseApplication;
import me.ele.base.AppConfig3;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.queue.MistDownloader;

public class TemplateLoader {
    /**
     * Every method in the class starts the same way: if AndroidInstantRuntime.support reports a
     * handler for the method's key, the arguments are handed to ipChange.ipc$dispatch and its
     * result is returned instead of running the body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Hawk keys for two debug switches, read only when AppConfig3.isDebug is set.
     */
    private static final String DEBUG_ONLY_ASSET = "debug_mist_only_asset";
    private static final String DEBUG_SUPPORT_PREVIEW = "debug_mist_support_preview";

    private static final String DEV_TEMPLATES_DIR = "mist_dev_templates";
    /**
     * Source labels passed to TemplateLog.logLoaded. DEV_SOURCE also serves as the version of dev
     * templates, and PRESET_SOURCE serves as the version of asset templates that have no preset
     * version.
     */
    private static final String DEV_SOURCE = "dev";
    private static final String ZCACHE_SOURCE = "zcache";
    private static final String MEMORY_SOURCE = "memory";
    private static final String FILE_SOURCE = "file";
    private static final String PRESET_SOURCE = "preset";

    /**
     * 记录读取下载模板文件失败的 mist 模板
     * Key : templateName@version （e.g. eleme.mist@1）
     * Value: 是否已下载
     */
    private static final Map<String, Boolean> downloadedMarks = new ConcurrentHashMap<>();

    /**
     * Returns null when no source yields a template. templateUrl is not read here; ZCache loading
     * is done separately by loadZCacheTemplate.
     */
    public static Template getLocalTemplate(String templateName, String version, String templateUrl, String md5, boolean forcePresetMd5, boolean log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47451")) {
            return (Template) ipChange.ipc$dispatch("47451", new Object[]{templateName, version, templateUrl, md5, Boolean.valueOf(forcePresetMd5), Boolean.valueOf(log)});
        }
        long startMs = SystemClock.uptimeMillis();
        TemplateLog.logDebug("getLocalTemple id = " + templateName + ",version=" + version + ",md5=" + md5 + ",forcePresetMd5=" + forcePresetMd5 + ",needLog=" + log);
        String realName = templateName;
        // Everything before the first dot is kept, so "card.mist" becomes "card" and "a.b.mist"
        // becomes "a". realName is used for asset, preset-info and dev-file lookups, while
        // templateName keys the cache and the download marks.
        if (templateName.endsWith(".mist")) {
            realName = templateName.split("\\.")[0];
        }
        MonitorUtil.commitPresetTemplateUseCount(realName, (HashMap) null);

        // In release builds this returns null at once, so the chain starts at the memory cache.
        Template template = loadDevTemplate(BaseApplication.get(), templateName, realName, version, md5, log);
        if (template != null) {
            if (log) {
                TemplateLog.logLoaded(template, DEV_SOURCE);
            }
            return template;
        }
        // template memory cache
        template = loadCachedTemplate(templateName, version, md5, log);
        if (template != null) {
            if (log) {
                boolean isByte = template.data instanceof byte[];
                TemplateLog.logLoaded(template, MEMORY_SOURCE + (isByte ? " java template" : ""));
            }
            // A -1 marks a stage whose time was not measured on this path. Later commits fill in
            // the file and preset timings as those stages run.
            MistMonitor.commitLocalLoad(realName, version, forcePresetMd5, SystemClock.uptimeMillis() - startMs, -1L, -1L, -1L);
            return template;
        }

        // template file cache
        long fileLoadStart = SystemClock.uptimeMillis();
        template = loadDownloadTemplate(templateName, realName, version, md5, log);
        long fileLoadTime = SystemClock.uptimeMillis() - fileLoadStart;
        if (template != null) {
            if (log) {
                TemplateLog.logLoaded(template, FILE_SOURCE);
            }
            MistMonitor.commitLocalLoad(realName, version, forcePresetMd5, SystemClock.uptimeMillis() - startMs, -1L, fileLoadTime, -1L);
            return template;
        }

        long presetLoadStart = SystemClock.uptimeMillis();
        // preset template
        template = loadAssetTemplate(BaseApplication.get(), templateName, realName, version, md5, forcePresetMd5, log);
        long presetLoadTime = SystemClock.uptimeMillis() - presetLoadStart;
        if (template != null) {
            if (log) {
                TemplateLog.logLoaded(template, PRESET_SOURCE);
            }
            MistMonitor.commitLocalLoad(realName, version, forcePresetMd5, SystemClock.uptimeMillis() - startMs, -1L, fileLoadTime, presetLoadTime);
            return template;
        }
        // load error
        if (log) {
            TemplateLog.logLoadError(realName, version);
        }
        // Timings are reported on failure as well, so the monitor sees misses alongside hits.
        MistMonitor.commitLocalLoad(realName, version, forcePresetMd5, SystemClock.uptimeMillis() - startMs, -1L, fileLoadTime, presetLoadTime);
        return null;
    }

    /**
     * The resource is looked up by URL only. A null or unsuccessful response, or an unreadable
     * stream, gives null. The result is cached but not validated against any md5.
     */
    public static Template loadZCacheTemplate(String templateName, String version, String templateUrl, boolean log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47758")) {
            return (Template) ipChange.ipc$dispatch("47758", new Object[]{templateName, version, templateUrl, Boolean.valueOf(log)});
        }
        ZCacheResourceResponse response = ZCacheManager.instance().getZCacheResource(templateUrl);
        if (response == null || !response.isSuccess) {
            if (log) {
                TemplateLog.logDebug("zcache is load fail, templateName = " + templateName + ", version = " + version + ",templateUrl = " + templateUrl);
            }
            return null;
        }

        String content = FileUtil.readInputStream(response.inputStream);
        if (content == null) {
            if (log) {
                TemplateLog.logDebug("zcache is load fail, content is null, templateName = " + templateName + ", version = " + version + ",templateUrl = " + templateUrl);
            }
            return null;
        } else {
            Template template = createElemeTemplate(templateName, version, content);
            cacheTemplate(template);
            return template;
        }
    }

    public static Template loadAssetTemplate(Context context, String templateName, String realName, String version, String md5, boolean forcePresetMd5, boolean log) {
        Template template;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47732")) {
            return (Template) ipChange.ipc$dispatch("47732", new Object[]{context, templateName, realName, version, md5, Boolean.valueOf(forcePresetMd5), Boolean.valueOf(log)});
        }
        String templateIdWithVersion = realName + "@" + version + ".mist";
        String content = FileUtil.readAssetFile(context.getResources(), templateIdWithVersion);
        if (TextUtils.isEmpty(content)) {
            // A cache hit on this path is returned converted but without md5 validation, and it is
            // not cached again.
            template = TemplateCache.getTemplate(templateName, version);
            if (template != null) {
                if (log) {
                    boolean isByte = template.data instanceof byte[];
                    TemplateLog.logLoaded(template, MEMORY_SOURCE + (isByte ? " java template" : ""));
                }
                return toElemeTemplate(template);
            } else if (MistRemoteConfig.isOptimizationIoEnabled() && !forcePresetMd5) {
                // 查询 现在缓存中 是否存在 Preset 版本的缓存
                Template cacheTemplate = TemplateCache.getTemplate(templateName, PRESET_SOURCE);
                if (cacheTemplate != null) {
                    if (log) {
                        boolean isByte = cacheTemplate.data instanceof byte[];
                        TemplateLog.logLoaded(cacheTemplate, MEMORY_SOURCE + " " + PRESET_SOURCE + " " + (isByte ? " java template" : ""));
                    }
                    return toElemeTemplate(cacheTemplate);
                }
            }
            content = FileUtil.readAssetFile(context.getResources(), templateName);
            template = null;
            if (content != null) {
                TemplateInfo templateInfo = getPresetInfo(context, realName);
                String presetVersion = templateInfo == null ? null : templateInfo.getVersion();
                String presetMd5 = templateInfo == null ? null : templateInfo.getMd5();
                templateIdWithVersion = templateName;
                // The version comes from the preset info file. When that has none, the literal
                // "preset" is used, which is the same value the IO-optimized branch above queries
                // the cache with.
                template = createElemeTemplate(templateName, TextUtils.isEmpty(presetVersion) ? PRESET_SOURCE : presetVersion, presetMd5, content);
            }
        } else {
            template = createElemeTemplate(templateName, version, content);
        }
        if (template != null) {
            // The template is cached before validation, so a template rejected below still ends up
            // in TemplateCache.
            cacheTemplate(template);
            if (forcePresetMd5) {
                // With forcePresetMd5, an asset whose version differs from the request is kept
                // only if its md5 equals the expected one. It is then relabelled with the
                // requested version so later cache lookups by that version can match.
                template = validateTemplate(version, md5, template, log);
                if (template != null) {
                    template.version = version;
                }
            }
        }
        if (template != null && log) {
            TemplateLog.logPresetLoad(templateIdWithVersion);
        }
        return template;
    }

    /**
     * Returns null when the preset info file has no entry for realName.
     */
    @Nullable
    public static String getPresetMd5(Context context, String realName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47477")) {
            return (String) ipChange.ipc$dispatch("47477", new Object[]{context, realName});
        }
        TemplateInfo info = getPresetInfo(context, realName);
        if (info != null) {
            return info.getMd5();
        }
        return null;
    }

    /**
     * Returns null when the preset info file has no entry for realName.
     */
    @Nullable
    public static String getPresetVersion(Context context, String realName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47517")) {
            return (String) ipChange.ipc$dispatch("47517", new Object[]{context, realName});
        }
        TemplateInfo info = getPresetInfo(context, realName);
        if (info != null) {
            return info.getVersion();
        }
        return null;
    }

    private static final String PRESET_INFO_FILE = "__mistPresetInfo_.json";

    /**
     * Null until the first getPresetInfo call. After that it holds the parsed map, or an empty
     * map, for the rest of the process.
     */
    private static Map<String, TemplateInfo> presetInfos = null;

    @Nullable
    public static TemplateInfo getPresetInfo(Context context, String realName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47490")) {
            return (TemplateInfo) ipChange.ipc$dispatch("47490", new Object[]{context, realName});
        }
        // The double null check lets only the first caller read and parse the asset while holding
        // the class lock. Later callers skip the lock entirely.
        if (presetInfos == null) {
            synchronized (TemplateLoader.class) {
                if (presetInfos == null) {
                    long start = System.currentTimeMillis();
                    String content = FileUtil.readAssetFile(context.getResources(), PRESET_INFO_FILE);
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            presetInfos = JSON.parseObject(content, new TypeReference<Map<String, TemplateInfo>>() {
                            }.getType());
                        } catch (Exception e) {
                            TemplateLog.logDebug(String.format("Error parsing %s: %s", PRESET_INFO_FILE, e.getMessage()));
                            TemplateLog.logThrowable(e);
                        }
                    }
                    // A missing or empty file, or a parse error, leaves an empty map rather than
                    // null, so the asset is not read again and the lookup below returns null.
                    if (presetInfos == null) {
                        presetInfos = Collections.emptyMap();
                    }
                    long cost = System.currentTimeMillis() - start;
                    TemplateLog.logDebug(String.format(Locale.getDefault(), "It took %d milliseconds to load %d TemplateInfo.", cost, presetInfos.size()));
                }
            }
        }
        return presetInfos.get(realName);
    }

    /**
     * Returns null without touching disk when the IO optimization is on and a previous call
     * already failed for this name and version.
     */
    public static Template loadDownloadTemplate(String templateName, String realName, String version, String md5, boolean log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47703")) {
            return (Template) ipChange.ipc$dispatch("47703", new Object[]{templateName, realName, version, md5, Boolean.valueOf(log)});
        }
        boolean downloaded = isDownloaded(templateName, version);
        if (MistRemoteConfig.isOptimizationIoEnabled() && downloaded) {
            if (log) {
                TemplateLog.logDebug("Template readDownloadTemplate is readed, ret null");
            }
            return null;
        }

        Template template = null;
        // The first attempt passes a null md5. Because loadFileTemplate builds the template with
        // the same version it then validates against, the version check passes and no md5 is
        // compared.
        String templateIdWithVersion = realName + "@" + version + ".mist";
        template = loadFileTemplate(templateName, version, null, templateIdWithVersion, log);
        if (template == null) {
            // The fallback file is named by md5, for example "abc123.mist", and that md5 is passed
            // on for validation.
            templateIdWithVersion = md5 + ".mist";
            // 容错处理：兼容通过 md5 命名的模板文件读取
            template = loadFileTemplate(templateName, version, md5, templateIdWithVersion, log);
        }
        if (template != null) {
            if (log) {
                TemplateLog.logDownloadLoad(templateIdWithVersion);
            }
            cacheTemplate(template);
            return template;
        } else {
            // Both reads failed, so the pair is marked and, with the IO optimization on, later
            // calls skip the disk until unmarkDownloaded clears the mark.
            markDownloaded(templateName, version);
            return null;
        }
    }

    /**
     * Despite the name, this reports whether a file read was already attempted and failed. It
     * returns false when no mark exists.
     */
    public static boolean isDownloaded(String templateName, String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47525")) {
            return ((Boolean) ipChange.ipc$dispatch("47525", new Object[]{templateName, version})).booleanValue();
        }
        Boolean isDownloaded = downloadedMarks.get(downloadKey(templateName, version));
        if (isDownloaded != null) {
            return isDownloaded.booleanValue();
        }
        return false;
    }

    private static void markDownloaded(String templateName, String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47800")) {
            ipChange.ipc$dispatch("47800", new Object[]{templateName, version});
        } else {
            downloadedMarks.put(downloadKey(templateName, version), true);
        }
    }

    public static void unmarkDownloaded(String templateName, String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47791")) {
            ipChange.ipc$dispatch("47791", new Object[]{templateName, version});
        } else {
            downloadedMarks.remove(downloadKey(templateName, version));
        }
    }

    /**
     * Uses the full templateName, so "card.mist" with version "3" gives "card.mist@3".
     */
    private static String downloadKey(String templateName, String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47530")) {
            return (String) ipChange.ipc$dispatch("47530", new Object[]{templateName, version});
        }
        return templateName + "@" + version;
    }

    /**
     * The file location comes from MistDownloader.getTemplateFile. A missing file or an empty name
     * gives null, and any read or build error is logged and also gives null.
     */
    private static Template loadFileTemplate(String templateName, String templateVersion, String templateMd5, String templateIdWithVersion, boolean log) {
        Template template;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47719")) {
            return (Template) ipChange.ipc$dispatch("47719", new Object[]{templateName, templateVersion, templateMd5, templateIdWithVersion, Boolean.valueOf(log)});
        }
        if (!TextUtils.isEmpty(templateIdWithVersion)) {
            File file = MistDownloader.getTemplateFile(templateIdWithVersion);
            if (file.exists()) {
                try {
                    // The template is built with templateVersion as its version, so
                    // validateTemplate below sees matching versions. It rejects only when the read
                    // produced no data.
                    template = createElemeTemplate(templateName, templateVersion, FileUtil.readInputStream(new FileInputStream(file)));
                    template.file = file.getPath();
                    return validateTemplate(templateVersion, templateMd5, template, log);
                } catch (Throwable e) {
                    TemplateLog.logThrowable(e);
                }
            }
        }
        return null;
    }

    /**
     * Debug builds only. With preview enabled, the method reads "eleme@" plus realName from the
     * app's external "mist_dev_templates" directory, tagging the template with version "dev".
     */
    public static Template loadDevTemplate(Context context, String templateName, String realName, String version, String md5, boolean log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47680")) {
            return (Template) ipChange.ipc$dispatch("47680", new Object[]{context, templateName, realName, version, md5, Boolean.valueOf(log)});
        } else if (!AppConfig3.isDebug) {
            return null;
        } else {
            Template template = null;
            if (isSupportPreview()) {
                String filename = "eleme@" + realName;
                File file = new File(context.getExternalFilesDir(DEV_TEMPLATES_DIR), filename);
                if (file.exists()) {
                    try {
                        template = createElemeTemplate(templateName, DEV_SOURCE, FileUtil.readInputStream(new FileInputStream(file)));
                        template.file = file.getPath();
                    } catch (Throwable e) {
                        TemplateLog.logThrowable(e);
                    }
                }
            }
            // If no dev file was found and the only-asset switch is on, the asset loader is used
            // directly with forcePresetMd5 false. The caller then reports that result under the
            // dev source. Otherwise the dev result, possibly null, is returned.
            return (template != null || !isOnlyAsset()) ? template : loadAssetTemplate(context, templateName, realName, version, md5, false, log);
        }
    }

    /**
     * Always builds a new ElemeTemplate, even from an ElemeTemplate. The md5 is copied from an
     * ElemeTemplate, computed from String data, and left null for byte[] data.
     */
    private static ElemeTemplate toElemeTemplate(Template template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47414")) {
            return (ElemeTemplate) ipChange.ipc$dispatch("47414", new Object[]{template});
        } else if (template == null) {
            return null;
        } else {
            ElemeTemplate elemeTemplate = new ElemeTemplate();
            elemeTemplate.id = template.id;
            if (template instanceof ElemeTemplate) {
                elemeTemplate.md5 = ((ElemeTemplate) template).md5;
            } else if (template.data instanceof String) {
                elemeTemplate.md5 = Md5Utils.md5Hex((String) template.data);
            }
            elemeTemplate.data = template.data;
            elemeTemplate.file = template.file;
            elemeTemplate.engineVersion = template.engineVersion;
            elemeTemplate.publishVersion = template.publishVersion;
            elemeTemplate.version = template.version;
            return elemeTemplate;
        }
    }

    /**
     * The md5 is always computed from data here, since null is passed as md5.
     */
    public static ElemeTemplate createElemeTemplate(String id, String version, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47427")) {
            return (ElemeTemplate) ipChange.ipc$dispatch("47427", new Object[]{id, version, data});
        } else {
            return createElemeTemplate(id, version, null, data);
        }
    }

    public static ElemeTemplate createElemeTemplate(String id, String version, String md5, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47435")) {
            return (ElemeTemplate) ipChange.ipc$dispatch("47435", new Object[]{id, version, md5, data});
        } else {
            ElemeTemplate elemeTemplate = new ElemeTemplate();
            elemeTemplate.id = id;
            elemeTemplate.data = data;
            elemeTemplate.version = version;
            // An empty or null md5 is replaced by the hex md5 of data, so every template built
            // here carries an md5 for validateTemplate to compare.
            elemeTemplate.md5 = TextUtils.isEmpty(md5) ? Md5Utils.md5Hex(data) : md5;
            return elemeTemplate;
        }
    }

    /**
     * The template must not be null. It is keyed by id alone; its version is carried inside the
     * template, not in the key.
     */
    public static void cacheTemplate(Template elemeTemplate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47806")) {
            ipChange.ipc$dispatch("47806", new Object[]{elemeTemplate});
        } else {
            TemplateCache.putTemplate(elemeTemplate.id, elemeTemplate);
        }
    }

    public static Template loadCachedTemplate(String templateName, String version, String md5, boolean log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47560")) {
            return (Template) ipChange.ipc$dispatch("47560", new Object[]{templateName, version, md5, Boolean.valueOf(log)});
        }
        // A non-ElemeTemplate entry is logged as an error but still converted and validated. A
        // miss passes null on, which validateTemplate turns into null.
        Template template = TemplateCache.getTemplate(templateName, version);
        if (template != null) {
            if (!(template instanceof ElemeTemplate)) {
                TemplateLog.logError("readed cache template is not ElemeTemplate, templateName = " + template.id);
            }
            template = toElemeTemplate(template);
        }
        return validateTemplate(version, md5, template, log);
    }

    /**
     * Because version is null, an md5 mismatch is accepted only when the template's own version is
     * also null, since TextUtils.equals treats two nulls as equal.
     */
    public static Template validateTemplateVersion(String expectedMd5, Template template, boolean log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47381")) {
            return (Template) ipChange.ipc$dispatch("47381", new Object[]{expectedMd5, template, Boolean.valueOf(log)});
        }
        return validateTemplate((String) null, expectedMd5, template, log);
    }

    /**
     * Checks run in order: missing template or data is rejected; byte[] data is accepted
     * unchecked; String data is accepted if versions are equal or no md5 is expected, otherwise
     * only on an exact md5 match; any other data type is rejected.
     */
    public static Template validateTemplate(String version, String expectedMd5, Template template, boolean log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47397")) {
            return (Template) ipChange.ipc$dispatch("47397", new Object[]{version, expectedMd5, template, Boolean.valueOf(log)});
        } else if (template == null || template.data == null) {
            return null;
        } else {
            if (template.data instanceof byte[]) {
                return template;
            }
            if (template.data instanceof String) {
                if (TextUtils.equals(version, template.version)) {
                    // 模板版本一致，不校验 md5
                    return template;
                }
                if (TextUtils.isEmpty(expectedMd5)) {
                    // 没有 md5，不校验
                    return template;
                }
                // The cast assumes String templates reaching here are ElemeTemplate instances,
                // which every caller in this class ensures by building or converting them. With
                // expected "abc" and real "def", the method returns null.
                String realMd5 = ((ElemeTemplate) template).md5;
                if (TextUtils.equals(expectedMd5, realMd5)) {
                    return template;
                }
                if (log) {
                    TemplateLog.logMd5Mismatch(expectedMd5, realMd5, template);
                }
                return null;
            }
            if (log) {
                TemplateLog.logMd5CheckError(template);
            }
            return null;
        }
    }

    /**
     * Always false in release builds. In debug builds preview is on unless it was explicitly
     * stored as false.
     */
    public static boolean isSupportPreview() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47553")) {
            return ((Boolean) ipChange.ipc$dispatch("47553", new Object[0])).booleanValue();
        } else if (!AppConfig3.isDebug) {
            return false;
        } else {
            return ((Boolean) Hawk.get(DEBUG_SUPPORT_PREVIEW, true)).booleanValue();
        }
    }

    /**
     * Always false in release builds. In debug builds it is off unless it was explicitly stored as
     * true.
     */
    public static boolean isOnlyAsset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47547")) {
            return ((Boolean) ipChange.ipc$dispatch("47547", new Object[0])).booleanValue();
        } else if (!AppConfig3.isDebug) {
            return false;
        } else {
            return ((Boolean) Hawk.get(DEBUG_ONLY_ASSET, false)).booleanValue();
        }
    }


    /**
     * Appends ".mist" when missing, so "card" is checked as "card.mist". Only the root of the
     * assets folder is listed, and the trimmed name must match a file name exactly. An IOException
     * from listing counts as not found.
     */
    public static boolean isAssetExists(Context context, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47541")) {
            return ((Boolean) ipChange.ipc$dispatch("47541", new Object[]{context, name})).booleanValue();
        } else if (!TextUtils.isEmpty(name) && !name.endsWith(".mist")) {
            name = name + ".mist";
        }
        AssetManager am = context.getAssets();
        try {
            String[] ns = am.list("");
            for (int i = 0; i < ns.length; i++) {
                if (ns[i].equals(name.trim())) {
                    // 判断 assets 文件夹中是否含有该项目中的 .mist 结尾的文件，有返回 true
                    return true;
                }
            }
        } catch (IOException e) {
            // ignore
        }
        return false;
    }
}
