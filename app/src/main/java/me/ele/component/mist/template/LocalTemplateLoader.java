/*
 * Finds a Mist template by id, version and md5 and returns it as a Template. getLocalTemplate
 * tries four sources in a fixed order: the debug dev directory, the in-memory TemplateCache,
 * downloaded files from TemplateDownloader2, and then the APK assets. The first source that gives
 * a non-null result wins, and each later stage runs only when the ones before it return null. Most
 * loaders copy or create TextTemplate objects whose text field holds an md5. validateTemplate
 * checks that md5, and cacheTemplate stores hits back in TemplateCache by id. Two pieces of shared
 * static state sit across calls: the readMarks set of failed file lookups and the lazily parsed
 * presetInfos map.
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
import me.ele.base.DebugConfig;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.download2.TemplateDownloader2;

public class LocalTemplateLoader {
    /**
     * Every method first passes this field and its own string key to
     * AndroidInstantRuntime.support. When that returns true, the whole call goes to ipc$dispatch
     * with the arguments packed into an array, its result is returned, and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Hawk keys that are read only when DebugConfig.debug is set. Only-asset defaults to false and
     * preview defaults to true.
     */
    private static final String DEBUG_ONLY_ASSET_KEY = "debug_mist_only_asset";
    private static final String DEBUG_SUPPORT_PREVIEW_KEY = "debug_mist_support_preview";
    /**
     * Subdirectory of the app's external files dir that loadDevTemplate scans for files named
     * "eleme@" plus the template name.
     */
    private static final String DEV_TEMPLATES_DIR = "mist_dev_templates";
    /**
     * Source tags passed to TemplateLog. The "dev" and "preset" tags also serve as version values
     * for templates created without a real version.
     */
    private static final String DEV_SOURCE_TAG = "dev";
    private static final String ZCACHE_SOURCE_TAG = "zcache";
    private static final String MEMORY_SOURCE_TAG = "memory";
    private static final String FILE_SOURCE_TAG = "file";
    private static final String PRESET_SOURCE_TAG = "preset";
    /**
     * Asset JSON that maps a template name to its TemplateInfo (version and md5). getPresetInfo
     * parses it at most once per process.
     */
    private static final String PRESET_INFO_FILE = "__mistPresetInfo_.json";

    /**
     * key: templateName@templateVersion
     * value: true if read marked.
     */
    private static final Map<String, Boolean> readMarks = new ConcurrentHashMap<>();
    /**
     * Map of presetInfos.
     */
    private static Map<String, TemplateInfo> presetInfos = null;

    /**
     * Returns null when every source misses. Timings go to MistMonitor only for memory, file,
     * asset and total-miss outcomes; a dev hit returns without a report. In each report the
     * argument after the total time is -1; the last two are the file and asset durations, with -1
     * when that phase did not run.
     */
    public static Template getLocalTemplate(String id, String version, String url, String md5, boolean forcePresetMd5, boolean needLog) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57173")) {
            return (Template) ipChange1.ipc$dispatch("57173", new Object[]{id, version, url, md5, Boolean.valueOf(forcePresetMd5), Boolean.valueOf(needLog)});
        }
        long start = SystemClock.uptimeMillis();

        TemplateLog.logDebug("getLocalTemple id = " + id + ",version=" + version + ",md5=" + md5 + ",forcePresetMd5=" + forcePresetMd5 + ",needLog=" + needLog);

        String name = id;
        // Strips the suffix for name-based lookups, so "home.mist" becomes "home". Because this
        // keeps the text before the first dot, "a.b.mist" becomes "a". The unchanged id is still
        // used for cache keys.
        if (id.endsWith(".mist")) {
            // 兼容带.mist后缀的id
            name = id.split("\\.")[0];
        }

        MonitorUtil.commitPresetTemplateUseCount(name, (HashMap) null);

        Template ret;

        Context context = BaseApplication.get();

        // 优先使用调试模式下的本地开发模板，不做md5校验
        ret = loadDevTemplate(context, id, name, version, md5, needLog);
        if (ret != null) {
            if (needLog) {
                TemplateLog.logLoaded(ret, DEV_SOURCE_TAG);
            }
            return ret;
        }

        // 其次读取内存缓存
        ret = loadTemplate(id, version, md5, needLog);
        if (ret != null) {
            if (needLog) {
                TemplateLog.logLoaded(ret, MEMORY_SOURCE_TAG + (ret.data instanceof byte[] ? " java template" : ""));
            }
            MistMonitor.reportLocalLoad(name, version, forcePresetMd5, SystemClock.uptimeMillis() - start, -1, -1, -1);
            return ret;
        }

        // The timestamps are taken outside the if blocks so that later reports, including the
        // final miss report, can still use the file-phase duration.
        final long fileLoadStart = SystemClock.uptimeMillis();
        // 如果在内存中没有找到，就走本地文件系统
        ret = loadDownloadTemplate(id, name, version, md5, needLog);
        final long fileLoadEnd = SystemClock.uptimeMillis();
        if (ret != null) {
            if (needLog) {
                TemplateLog.logLoaded(ret, FILE_SOURCE_TAG);
            }
            MistMonitor.reportLocalLoad(name, version, forcePresetMd5, SystemClock.uptimeMillis() - start, -1, fileLoadEnd - fileLoadStart, -1);
            return ret;
        }

        // 如果文件系统没有，再看看assets里有没有
        final long assetLoadStart = SystemClock.uptimeMillis();
        // Only this stage gets forcePresetMd5. The earlier stages validate against version and md5
        // alone.
        ret = loadFromAssets(context, id, name, version, md5, forcePresetMd5, needLog);
        final long assetLoadEnd = SystemClock.uptimeMillis();
        if (ret != null) {
            if (needLog) {
                TemplateLog.logLoaded(ret, PRESET_SOURCE_TAG);
            }
            MistMonitor.reportLocalLoad(name, version, forcePresetMd5, SystemClock.uptimeMillis() - start, -1, fileLoadEnd - fileLoadStart, assetLoadEnd - assetLoadStart);
            return ret;
        }

        if (needLog) {
            TemplateLog.logLoadError(name, version);
        }
        // A full miss is still reported, with both the file and asset durations filled in.
        MistMonitor.reportLocalLoad(name, version, forcePresetMd5, SystemClock.uptimeMillis() - start, -1, fileLoadEnd - fileLoadStart, assetLoadEnd - assetLoadStart);

        return null;
    }

    /**
     * Fetches the resource at url from ZCache. It returns null when the response is missing, not
     * successful, or its stream reads as null. A hit is wrapped with an md5 computed from its text
     * and cached under id without any md5 validation.
     */
    public static Template loadFromZCache(String id, String version, String url, boolean needLog) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57280")) {
            return (Template) ipChange1.ipc$dispatch("57280", new Object[]{id, version, url, Boolean.valueOf(needLog)});
        }
        ZCacheResourceResponse zCacheResourceResponse = ZCacheManager.instance().getZCacheResource(url);
        if (null == zCacheResourceResponse || !zCacheResourceResponse.isSuccess) {
            if (needLog) {
                TemplateLog.logDebug("zcache is load fail, templateName = " + id + ", version = " + version + ",templateUrl = " + url);
            }
            return null;
        }

        String text = FileUtil.readInputStream(zCacheResourceResponse.inputStream);
        if (text == null) {
            if (needLog) {
                TemplateLog.logDebug("zcache is load fail, content is null, templateName = " + id + ", version = " + version + ",templateUrl = " + url);
            }
            return null;
        }

        TextTemplate template = createTemplate(id, version, text);
        cacheTemplate(template);
        return template;
    }

    public static Template loadFromAssets(Context context, String id, String name, String version, String md5, boolean forcePresetMd5, boolean needLog) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57262")) {
            return (Template) ipChange1.ipc$dispatch("57262", new Object[]{context, id, name, version, md5, Boolean.valueOf(forcePresetMd5), Boolean.valueOf(needLog)});
        }

        String assetName = name + "@" + version + ".mist";
        String content = FileUtil.readAssetFile(context.getResources(), assetName);
        String loadedName = id;
        Template ret = null;
        // TextUtils.isEmpty treats both a missing and an empty versioned asset as absent.
        if (TextUtils.isEmpty(content)) {
            // 检查内存中是否有对应的模板
            ret = TemplateCache.get(id, version);
            if (ret != null) {
                if (needLog) {
                    TemplateLog.logLoaded(ret, MEMORY_SOURCE_TAG + (ret.data instanceof byte[] ? " java template" : ""));
                }
                // The early memory returns hand back a copy and skip the forcePresetMd5 check
                // below.
                return copyTemplate(ret);
            }
            // 开启预置资源优化且未强制校验md5时，先检查内存中的预置模板
            if (MistRemoteConfig.isOptimizationIoEnabled() && !forcePresetMd5) {
                ret = TemplateCache.get(id, PRESET_SOURCE_TAG);
                if (ret != null) {
                    if (needLog) {
                        TemplateLog.logLoaded(ret, MEMORY_SOURCE_TAG + " preset " + (ret.data instanceof byte[] ? " java template" : ""));
                    }
                    return copyTemplate(ret);
                }
            }
            // 读取assets中不带版本号的预置模板
            String preset = FileUtil.readAssetFile(context.getResources(), id);
            ret = null;
            if (preset != null) {
                TemplateInfo templateInfo = getPresetInfo(context, name);
                String presetVersion = templateInfo == null ? null : templateInfo.getVersion();
                String presetMd5 = templateInfo == null ? null : templateInfo.getMd5();
                // Passing presetMd5 as text makes validation compare against the md5 recorded in
                // the preset info. When that md5 is empty, createTemplate computes it from the
                // content.
                ret = createTemplate(id, TextUtils.isEmpty(presetVersion) ? PRESET_SOURCE_TAG : presetVersion, presetMd5, preset);
            }
        } else {
            ret = createTemplate(id, version, content);
            loadedName = assetName;
        }

        if (ret != null) {
            // The template is cached before the md5 check, so a preset that fails validation still
            // stays in TemplateCache under its id.
            cacheTemplate(ret);
            if (forcePresetMd5) {
                // 校验md5，不一致时返回null
                ret = LocalTemplateLoader.validateTemplate(version, md5, ret, needLog);
                if (ret != null) {
                    // ret is the same object that was just given to cacheTemplate, and its version
                    // is overwritten with the requested one.
                    ret.version = version;
                }
            }
        }

        if (ret != null && needLog) {
            TemplateLog.logPresetLoad(loadedName);
        }
        return ret;
    }


    /**
     * Returns the md5 from the preset info, or null when the name has no entry.
     */
    @Nullable
    public static String getPresetMd5(Context context, String name) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57188")) {
            return (String) ipChange1.ipc$dispatch("57188", new Object[]{context, name});
        }
        TemplateInfo templateInfo = getPresetInfo(context, name);
        return templateInfo != null ? templateInfo.getMd5() : null;
    }

    /**
     * Returns the version from the preset info, or null when the name has no entry.
     */
    @Nullable
    public static String getPresetVersion(Context context, String name) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57198")) {
            return (String) ipChange1.ipc$dispatch("57198", new Object[]{context, name});
        }
        TemplateInfo templateInfo = getPresetInfo(context, name);
        return templateInfo != null ? templateInfo.getVersion() : null;
    }

    /**
     * Parses the preset info asset under a class lock with a second null check, so concurrent
     * first callers parse it only once. A missing, empty or unparsable file leaves an empty map.
     * Later calls then never retry and simply return null for every name.
     */
    @Nullable
    public static TemplateInfo getPresetInfo(Context context, String name) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57192")) {
            return (TemplateInfo) ipChange1.ipc$dispatch("57192", new Object[]{context, name});
        }
        if (presetInfos == null) {
            synchronized (LocalTemplateLoader.class) {
                if (presetInfos == null) {
                    long startTime = System.currentTimeMillis();
                    String presetInfoContent = FileUtil.readAssetFile(context.getResources(), PRESET_INFO_FILE);
                    if (!TextUtils.isEmpty(presetInfoContent)) {
                        try {
                            // The anonymous TypeReference keeps the generic Map<String,
                            // TemplateInfo> type, so fastjson builds TemplateInfo values instead
                            // of plain JSON objects.
                            presetInfos = JSON.parseObject(presetInfoContent, new TypeReference<Map<String, TemplateInfo>>() {
                            }.getType());
                        } catch (Exception e) {
                            TemplateLog.logDebug(String.format("Error parsing %s: %s", PRESET_INFO_FILE, e.getMessage()));
                            TemplateLog.logThrowable(e);
                        }
                    }
                    if (presetInfos == null) {
                        presetInfos = Collections.emptyMap();
                    }
                    long loadTime = System.currentTimeMillis() - startTime;
                    TemplateLog.logDebug(String.format(Locale.getDefault(), "It took %d milliseconds to load %d TemplateInfo.", loadTime, presetInfos.size()));
                }
            }
        }
        return presetInfos.get(name);
    }

    public static Template loadDownloadTemplate(String id, String templateName, String version, String md5, boolean needLog) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57254")) {
            return (Template) ipChange1.ipc$dispatch("57254", new Object[]{id, templateName, version, md5, Boolean.valueOf(needLog)});
        }
        boolean isRead = isReadMarked(templateName, version);
        // 开启优化时，已标记读取失败的模板不再走文件系统
        if (MistRemoteConfig.isOptimizationIoEnabled() && isRead) {
            if (needLog) {
                TemplateLog.logDebug("Template readDownloadTemplate is readed, ret null");
            }
            return null;
        }
        // try <templateName>@<templateVersion>.mist
        String targetFileName = templateName + "@" + version + ".mist";
        Template template = loadFromFile(id, version, null, targetFileName, needLog);
        if (template == null) {
            // 读取md5.mist模板文件
            targetFileName = md5 + ".mist";
            template = loadFromFile(id, version, md5, targetFileName, needLog);
        }
        if (template != null) {
            if (needLog) {
                TemplateLog.logDownloadLoad(targetFileName);
            }
            LocalTemplateLoader.cacheTemplate(template);
            return template;
        }
        markRead(templateName, version);
        return null;
    }

    /**
     * Reports whether name@version previously missed on disk. An absent key counts as false.
     */
    public static boolean isReadMarked(String templateName, String templateVersion) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57202")) {
            return ((Boolean) ipChange1.ipc$dispatch("57202", new Object[]{templateName, templateVersion})).booleanValue();
        }
        String key = readMarkKey(templateName, templateVersion);
        Boolean marked = readMarks.get(key);
        return marked != null ? marked : false;
    }

    /**
     * Stored in the ConcurrentHashMap readMarks, so marks can be set and read from any thread.
     */
    private static void markRead(String templateName, String templateVersion) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57293")) {
            ipChange1.ipc$dispatch("57293", new Object[]{templateName, templateVersion});
            return;
        }
        String key = readMarkKey(templateName, templateVersion);
        readMarks.put(key, true);
    }

    /**
     * Removing the mark is the only way the shown code lets loadDownloadTemplate touch the file
     * system again for that key.
     */
    public static void clearRead(String templateName, String templateVersion) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57288")) {
            ipChange1.ipc$dispatch("57288", new Object[]{templateName, templateVersion});
            return;
        }
        String key = readMarkKey(templateName, templateVersion);
        readMarks.remove(key);
    }

    private static String readMarkKey(String templateName, String templateVersion) {
        IpChange ipChange1 = $ipChange;
        return AndroidInstantRuntime.support(ipChange1, "57211") ? (String) ipChange1.ipc$dispatch("57211", new Object[]{templateName, templateVersion}) : templateName + "@" + templateVersion;
    }


    /**
     * Resolves fileName through TemplateDownloader2.getTemplateFile. It returns null for an empty
     * name, a missing file, any Throwable while reading or building, or a template that fails
     * validateTemplate.
     */
    @Nullable
    private static Template loadFromFile(String id, String version, String md5, String fileName, boolean needLog) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57256")) {
            return (Template) ipChange1.ipc$dispatch("57256", new Object[]{id, version, md5, fileName, Boolean.valueOf(needLog)});
        }
        Template ret = null;
        if (!TextUtils.isEmpty(fileName)) {
            File file = TemplateDownloader2.getTemplateFile(fileName);
            if (file.exists()) {
                try {
                    ret = createTemplate(id, version, FileUtil.readInputStream(new FileInputStream(file)));
                    // The file path is recorded before validation, so a returned template always
                    // carries the path it was read from.
                    ret.file = file.getPath();
                    ret = validateTemplate(version, md5, ret, needLog);
                } catch (Throwable t) {
                    TemplateLog.logThrowable(t);
                    ret = null;
                }
            }
        }
        return ret;
    }

    /**
     * Try to load TextTemplate under dev template directory(external/mist_dev_templates).
     * Only in debug mode with preview enabled; falls back to assets when only-asset mode is enabled.
     */
    public static Template loadDevTemplate(Context context, String id, String templateName, String version, String md5, boolean needLog) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57248")) {
            return (Template) ipChange1.ipc$dispatch("57248", new Object[]{context, id, templateName, version, md5, Boolean.valueOf(needLog)});
        }
        if (!DebugConfig.debug) {
            return null;
        }
        Template template = null;
        if (isDevPreviewEnabled()) {
            String fileName = "eleme@" + templateName;
            File file = new File(context.getExternalFilesDir(DEV_TEMPLATES_DIR), fileName);
            if (file.exists()) {
                try {
                    template = createTemplate(id, DEV_SOURCE_TAG, FileUtil.readInputStream(new FileInputStream(file)));
                    template.file = file.getPath();
                } catch (Throwable t) {
                    // A read failure is only logged, and template stays null so the only-asset
                    // fallback can still run.
                    TemplateLog.logThrowable(t);
                }
            }
        }

        if (template == null && isOnlyAssetEnabled()) {
            template = loadFromAssets(context, id, templateName, version, md5, false, needLog);
        }

        return template;
    }


    /**
     * 复制模板
     *
     * @param source 源模板
     * @return 复制的新模板
     */
    private static TextTemplate copyTemplate(Template source) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57151")) {
            return (TextTemplate) ipChange1.ipc$dispatch("57151", new Object[]{source});
        }
        if (source == null) {
            return null;
        }
        TextTemplate result = new TextTemplate();
        result.id = source.id;
        if (source instanceof TextTemplate) {
            result.text = ((TextTemplate) source).text;
        } else if (source.data instanceof String) {
            result.text = Md5Util2.md5OfString((String) source.data);
        }
        result.data = source.data;
        result.file = source.file;
        result.engineVersion = source.engineVersion;
        result.publishVersion = source.publishVersion;
        result.version = source.version;
        return result;
    }

    /**
     * Delegates with a null text, so the md5 is always computed from content.
     */
    public static TextTemplate createTemplate(String id, String version, String content) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57159")) {
            return (TextTemplate) ipChange1.ipc$dispatch("57159", new Object[]{id, version, content});
        }
        return createTemplate(id, version, null, content);
    }

    /**
     * text acts as the expected md5 used by validateTemplate. An empty text is replaced by the md5
     * of content; for example, a null presetMd5 leads to a hashed preset body.
     */
    public static TextTemplate createTemplate(String id, String version, String text, String content) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57167")) {
            return (TextTemplate) ipChange1.ipc$dispatch("57167", new Object[]{id, version, text, content});
        }
        TextTemplate template = new TextTemplate();
        template.id = id;
        template.data = content;
        template.version = version;
        template.text = TextUtils.isEmpty(text) ? Md5Util2.md5OfString(content) : text;
        return template;
    }

    /**
     * Caches under template.id only. TemplateCache.get receives the version separately, as seen in
     * loadTemplate and loadFromAssets.
     */
    public static void cacheTemplate(Template template) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57297")) {
            ipChange1.ipc$dispatch("57297", new Object[]{template});
            return;
        }

        TemplateCache.put(template.id, template);
    }

    /**
     * A null cache result still goes through validateTemplate, which returns null for it.
     */
    public static Template loadTemplate(String id, String version, String md5, boolean needLog) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57242")) {
            return (Template) ipChange1.ipc$dispatch("57242", new Object[]{id, version, md5, Boolean.valueOf(needLog)});
        }
        Template ret = TemplateCache.get(id, version);
        if (ret != null) {
            // A non-TextTemplate entry is only logged. The copy made below still turns it into a
            // TextTemplate.
            if (!(ret instanceof TextTemplate)) {
                TemplateLog.logError("readed cache template is not ElemeTemplate, templateName = " + ret.id);
            }
            ret = copyTemplate(ret);
        }
        ret = validateTemplate(version, md5, ret, needLog);
        return ret;
    }


    /**
     * Passes a null version, so the version shortcut applies only when the template's own version
     * is also null.
     */
    public static Template validateTemplate(String md5, Template template, boolean needLog) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57136")) {
            return (Template) ipChange1.ipc$dispatch("57136", new Object[]{md5, template, Boolean.valueOf(needLog)});
        }
        return validateTemplate(null, md5, template, needLog);
    }

    /**
     * 验证加载的模板是否符合MD5预期
     * 如果不符合返回null
     *
     * @param template 要验证的模板
     * @return 校验通过的模板，否则为null
     */
    public static Template validateTemplate(String version, String md5, Template template, boolean needLog) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57142")) {
            return (Template) ipChange1.ipc$dispatch("57142", new Object[]{version, md5, template, Boolean.valueOf(needLog)});
        }
        if (template != null && template.data != null) {
            if (template.data instanceof byte[]) {
                return template;
            }
            if (template.data instanceof String) {
                // 版本一致时直接使用，不做md5校验
                if (TextUtils.equals(version, template.version)) {
                    return template;
                }
                // 如果空MD5不用校验
                if (TextUtils.isEmpty(md5)) {
                    return template;
                }
                TextTemplate textTemplate = (TextTemplate) template;
                String templateMd5 = textTemplate.text;
                if (TextUtils.equals(md5, templateMd5)) {
                    return template;
                }
                if (needLog) {
                    TemplateLog.logMd5Mismatch(md5, templateMd5, template);
                }
            } else {
                if (needLog) {
                    TemplateLog.logMd5CheckError(template);
                }
            }
        }
        return null;
    }


    public static boolean isDevPreviewEnabled() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57237")) {
            return ((Boolean) ipChange1.ipc$dispatch("57237", new Object[0])).booleanValue();
        } else if (!DebugConfig.debug) {
            return false;
        }
        // In debug builds preview is on unless it has been explicitly stored as false.
        return Hawk.get(DEBUG_SUPPORT_PREVIEW_KEY, true);
    }

    public static boolean isOnlyAssetEnabled() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57230")) {
            return ((Boolean) ipChange1.ipc$dispatch("57230", new Object[0])).booleanValue();
        }
        if (DebugConfig.debug) {
            // Only-asset mode must be switched on explicitly, and only in debug builds.
            return Hawk.get(DEBUG_ONLY_ASSET_KEY, false);
        }
        return false;
    }


    /**
     * Appends ".mist" when absent, so "home" becomes "home.mist". It then compares the trimmed
     * name exactly against entries in the asset root only, without looking into subdirectories. An
     * IOException from listing leaves the result false.
     */
    public static boolean existsInAssets(Context context, String fileName) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "57217")) {
            return ((Boolean) ipChange1.ipc$dispatch("57217", new Object[]{context, fileName})).booleanValue();
        }
        if (!TextUtils.isEmpty(fileName) && !fileName.endsWith(".mist")) {
            fileName += ".mist";
        }
        boolean exist = false;
        AssetManager assetManager = context.getAssets();
        try {
            String[] assets = assetManager.list("");
            for (int i = 0; i < assets.length; i++) {
                if (assets[i].equals(fileName.trim())) {
                    exist = true;
                    break;
                }
            }
        } catch (IOException e) {
        }
        return exist;
    }
}
