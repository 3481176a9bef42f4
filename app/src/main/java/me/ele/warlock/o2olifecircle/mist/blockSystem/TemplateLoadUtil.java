/*
 * Resolves Mist templates by id and version from a chain of local sources, and downloads missing
 * ones through the multimedia file service. getLocalTemple tries a debug-only file in external
 * storage, then the in-memory TemplateCacheUtil, then readDbTemplate, then bundled assets, then
 * the file service's local cache, and returns the first non-null hit. downloadTemplate starts one
 * download per TemplateModel, blocks the calling thread on a latch for up to 30 seconds, and
 * records each outcome in the caller's status map. createTemplate turns raw file text into a
 * Template and is the common exit of every read path, unwrapping a JSON envelope when one is
 * present. The static presets and fullClientVersion fields are lazily filled caches shared by all
 * callers.
 */
package me.ele.warlock.o2olifecircle.mist.blockSystem;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2olifecircle.adapter.impl.ConfigService;
import me.ele.warlock.o2olifecircle.mist.TemplateCacheUtil;
import me.ele.warlock.o2olifecircle.utils.StringUtils;

public class TemplateLoadUtil {
    private static transient IpChange $ipChange;
    private static final String BIZ_CODE = "O2O_TPL";
    private static final String BIZ_CODE_DEFAULT = "DEFAULT";
    private static final String BIZ_CODE_PREFIX = "TPL_";
    public static final String CONFIG_KEY_HTTPS = "O2O_MIST_FILE_DOWNLOAD_HTTPS";
    public static final String CONFIG_KEY_RETRY = "O2O_MIST_FILE_RETRY_TIME";
    /**
     * Milliseconds to sleep before the single re-read of a downloaded file when the config gives
     * no value.
     */
    public static final long DEFAULT_RETRY_TIME = 200;
    public static final String DEV_TPL_DIR = "mist_dev_templates";
    private static final String KEY_FILEID = "file_id";
    private static final String KEY_FILEURL = "file_url";
    private static final String KEY_MD5 = "file_md5";
    private static final String KEY_VERSION = "v";
    /**
     * Seconds downloadTemplate waits on its latch before it stops waiting for unfinished
     * downloads.
     */
    private static final int TIMEOUT_REMOTE = 30;
    /**
     * Only this exact config value turns HTTPS off; a null result or any other string keeps it on.
     */
    public static final String VALUE_FALSE = "0";
    /**
     * Stays empty until getFullClientVersion succeeds, so a failed lookup is tried again on the
     * next call.
     */
    private static String fullClientVersion;
    /**
     * Parsed content of the template_version.list asset, mapping a template id to its bundled
     * version; null until the first successful parse.
     */
    private static JSONObject presets;

    static {
        ReportUtil.addClassCallTime(-1223653524);
        fullClientVersion = "";
        presets = null;
    }

    private static MultimediaFileService getFileService() {
        IpChange ipChange = $ipChange;
        // Every method starts this way: when the runtime hook supports this key, the call is
        // forwarded to it and its result is used instead of the body below.
        if (AndroidInstantRuntime.support(ipChange, "41590")) {
            return (MultimediaFileService) ipChange.ipc$dispatch("41590", new Object[0]);
        }
        return MultimediaFileService.getInstance();
    }

    /**
     * Returns null when no ConfigService is available, which downloadTemplate treats the same as
     * HTTPS on.
     */
    private static String getHttpsConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41599")) {
            return (String) ipChange.ipc$dispatch("41599", new Object[0]);
        }
        ConfigService configService = ConfigService.get();
        if (configService == null) {
            return null;
        }
        String string = configService.getString(CONFIG_KEY_HTTPS);
        KbdLog.i("GET config: O2O_MIST_FILE_DOWNLOAD_HTTPS :@: " + string);
        return string;
    }

    private static long getRetryConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41611")) {
            return ((Long) ipChange.ipc$dispatch("41611", new Object[0])).longValue();
        }
        // Read again on every failed download read, so a config change applies to the next retry;
        // falls back to 200 ms.
        return ConfigService.get().getLong(CONFIG_KEY_RETRY, DEFAULT_RETRY_TIME);
    }

    private static String getFullClientVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41592")) {
            return (String) ipChange.ipc$dispatch("41592", new Object[0]);
        }
        // Reads the app's versionName from the package manager; on an exception it logs and
        // returns the still-empty string.
        if (TextUtils.isEmpty(fullClientVersion)) {
            Application application = BaseApplication.get();
            try {
                fullClientVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
                KbdLog.i("get full client version." + fullClientVersion);
            } catch (Exception e) {
                KbdLog.e("error occur while get client version.", e);
            }
        }
        return fullClientVersion;
    }

    /**
     * Fills TemplateCacheUtil on a pool thread for ids that are not cached yet, and returns at
     * once; a null env or a null or empty id array does nothing.
     */
    public static void preloadTemplateToCache(final Env env, final String[] templateIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41619")) {
            ipChange.ipc$dispatch("41619", new Object[]{env, templateIds});
            return;
        }
        if (env != null && templateIds != null && templateIds.length > 0) {
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(890003705);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41537")) {
                        ipChange.ipc$dispatch("41537", new Object[]{this});
                        return;
                    }
                    List<Template> presetTemplates = new ArrayList<>();
                    for (String templateId : templateIds) {
                        // Ids already in the memory cache are skipped, so this never replaces a
                        // cached template.
                        if (TemplateCacheUtil.get(templateId) == null) {
                            // A null version asks for any version; the database copy is preferred,
                            // and the bundled asset is read only when the database gives nothing.
                            Template template = TemplateLoadUtil.readDbTemplate(env.bizCode, templateId, null);
                            if (template != null) {
                                TemplateCacheUtil.put(template.id, template);
                            } else {
                                template = TemplateLoadUtil.readPresetTemplate(BaseApplication.get(), templateId, null);
                                if (template != null) {
                                    TemplateCacheUtil.put(template.id, template);
                                    // Only asset-sourced templates are collected, so they can be
                                    // written to the database in one batch after the loop.
                                    presetTemplates.add(template);
                                }
                            }
                        }
                    }
                    // The batch save runs only when at least one template came from assets.
                    if (presetTemplates.size() > 0) {
                        TemplateLoadUtil.asyncSaveTemplatesToDb(env, presetTemplates);
                    }
                    KbdLog.d("preloadTemplateToCache finished. Cache digest:" + TemplateCacheUtil.getDigest());
                }
            });
        }
    }

    /**
     * Builds a Template from raw text; the version argument is kept unless it is empty and the
     * text is a JSON envelope carrying a time field.
     */
    public static Template createTemplate(String id, String version, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41576")) {
            return (Template) ipChange.ipc$dispatch("41576", new Object[]{id, version, data});
        }
        Template template = new Template();
        template.id = id;
        // Empty text, or text not starting with { or [, is stored verbatim as the template data.
        if (TextUtils.isEmpty(data) || !(data.startsWith("{") || data.startsWith("["))) {
            template.data = data;
        } else {
            // JSON without a tplVersion key is treated as the template body itself; JSON with both
            // tplVersion and time is an envelope whose data field holds the body.
            JSONObject object = JSON.parseObject(data);
            if (object == null || !object.containsKey("tplVersion")) {
                template.data = data;
            } else if (object.containsKey("time")) {
                // An explicit version wins; for example version null with time "123" gives version
                // "123", while version "dev" stays "dev".
                if (TextUtils.isEmpty(version)) {
                    version = object.getString("time");
                }
                template.data = object.getString("data");
                template.engineVersion = object.getString("tplVersion");
                template.publishVersion = object.getString("publishVersion");
            }
        }
        template.version = version;
        return template;
    }

    /**
     * env must be non-null because its bizCode is read for the database and file-service steps;
     * returns null when every source misses.
     */
    public static Template getLocalTemple(Env env, String tplId, String version, String fileId, String md5) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41604")) {
            return (Template) ipChange.ipc$dispatch("41604", new Object[]{env, tplId, version, fileId, md5});
        }
        Template template = readDevTemplate(BaseApplication.get(), tplId);
        if (template != null) {
            return template;
        }
        template = readCacheTemplate(tplId, version);
        if (template != null) {
            return template;
        }
        template = readDbTemplate(env.bizCode, tplId, version);
        if (template != null) {
            return template;
        }
        template = readPresetTemplate(BaseApplication.get(), tplId, version);
        if (template != null) {
            return template;
        }
        // The literal "md5" is the hash type for the cache query, and md5 is the expected hash
        // value.
        template = getTemplateFromMMCache(env, tplId, version, fileId, "md5", md5);
        if (template != null) {
            // Only a file-service hit is written back to the memory cache here; the other sources
            // return what they found unchanged.
            saveTemplateToCache(template);
            return template;
        }
        return null;
    }

    public static Template readDevTemplate(Context context, String tplId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41626")) {
            return (Template) ipChange.ipc$dispatch("41626", new Object[]{context, tplId});
        }
        // development templates are only read in debug builds
        if (!MistCore.getInstance().isDebug()) {
            return null;
        }
        // The file must be named exactly after the template id inside the app's external
        // mist_dev_templates directory.
        File file = new File(context.getExternalFilesDir(DEV_TPL_DIR), tplId);
        if (file.exists()) {
            try {
                // The version is the non-empty "dev", so an envelope's time never replaces it; the
                // file path is kept on the template.
                Template template = createTemplate(tplId, "dev", FileUtil.readInputStream(new FileInputStream(file)));
                template.file = file.getPath();
                return template;
            } catch (Throwable e) {
                KbdLog.e("Error occur while read file:" + file.getPath(), e);
                return null;
            }
        }
        return null;
    }

    public static Template readPresetTemplate(Context context, String tplId, String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41631")) {
            return (Template) ipChange.ipc$dispatch("41631", new Object[]{context, tplId, version});
        }
        JSONObject presetVersions = getPresetVersions(context.getResources());
        Template template = null;
        String content = null;
        // Without a version, the first asset in listing order whose name starts with tplId is
        // used; the prefix match means id "card" also matches an asset named "cardX".
        if (TextUtils.isEmpty(version)) {
            String[] fileNames = FileUtil.listAssetsFiles(context.getResources(), "");
            for (String fileName : fileNames) {
                if (fileName != null && fileName.startsWith(tplId)) {
                    content = FileUtil.readAssetFile(context.getResources(), fileName);
                    // an asset name may carry the version as its third "@" part
                    String[] parts = fileName.split("@");
                    if (parts.length == 3) {
                        version = parts[2];
                    } else if (presetVersions != null) {
                        version = presetVersions.getString(tplId);
                    }
                    break;
                }
            }
        } else {
            // With a version, the asset named tplId@version is tried first; the bare tplId asset
            // is accepted only when the version list says that is the bundled version.
            content = FileUtil.readAssetFile(context.getResources(), tplId + "@" + version);
            if (TextUtils.isEmpty(content) && presetVersions != null && TextUtils.equals(version, presetVersions.getString(tplId))) {
                content = FileUtil.readAssetFile(context.getResources(), tplId);
            }
        }
        // A null content means no matching asset, and the method returns null.
        if (content != null) {
            template = createTemplate(tplId, version, content);
            KbdLog.i("FileExecutor getPresetTemplate id=" + tplId + ", version=" + version);
        }
        return template;
    }

    private static JSONObject getPresetVersions(Resources resources) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41608")) {
            return (JSONObject) ipChange.ipc$dispatch("41608", new Object[]{resources});
        }
        // Parses only until one parse succeeds; a parse failure returns null and leaves presets
        // null, so the next call reads the asset again.
        JSONObject versions = presets;
        if (versions == null) {
            String content = FileUtil.readAssetFile(resources, "template_version.list");
            try {
                presets = JSON.parseObject(content);
                return presets;
            } catch (Throwable e) {
                KbdLog.e("error occur while read preset template version", e);
                return null;
            }
        }
        return versions;
    }

    /**
     * Consults only the file service's local cache and never starts a download; returns null when
     * the query fails or the cached file cannot be read.
     */
    public static Template getTemplateFromMMCache(Env env, String tplId, String version, String fileId, String hashType, String md5) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41615")) {
            return (Template) ipChange.ipc$dispatch("41615", new Object[]{env, tplId, version, fileId, hashType, md5});
        }
        long startTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("resId", tplId);
        params.put("v", version);
        params.put("fileId", fileId);
        params.put("pageName", env.bizCode);
        FileQueryResult result = getFileService().queryCacheFile(fileId, hashType, md5);
        if (result != null && result.success) {
            long queryTime = System.currentTimeMillis();
            String content = FileUtil.readFile(result.path);
            long readTime = System.currentTimeMillis();
            // downTime here measures the cache query, since no network transfer happens on this
            // path.
            long downloadCost = queryTime - startTime;
            params.put("downTime", String.valueOf(downloadCost));
            long readCost = readTime - queryTime;
            params.put("readTime", String.valueOf(readCost));
            params.put("source", "cache");
            if (content != null) {
                KbdLog.i("get mm file cache success, pageName=" + env.bizCode + ", tplId=" + tplId + ", version=" + version
                        + ", file_id=" + fileId + ", download cost=" + downloadCost + "ms, read cost=" + readCost);
                return createTemplate(tplId, version, content);
            }
            KbdLog.i("read mm file cache failed.");
        }
        return null;
    }

    /**
     * Blocks the calling thread; list and env must be non-null, and statusMap receives one entry
     * per model name by the time this returns.
     */
    public static void downloadTemplate(final Env env, List<TemplateModel> list, final Map<String, TemplateStatus> statusMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41580")) {
            ipChange.ipc$dispatch("41580", new Object[]{env, list, statusMap});
            return;
        }
        // The latch is counted once per model and counted down on each of three paths: unparseable
        // info, download finished, or download error.
        final CountDownLatch countDownLatch = new CountDownLatch(list.size());
        final long startTime = System.currentTimeMillis();
        // The HTTPS choice is read once per batch and applied to every request in it.
        boolean useHttps = !VALUE_FALSE.equals(getHttpsConfig());
        for (TemplateModel model : list) {
            JSONObject object = null;
            try {
                object = JSON.parseObject(model.getInfo());
            } catch (Throwable e) {
                KbdLog.e("download template perform v error:" + e.toString());
            }
            // Models whose info is not JSON are marked FAIL at once and still count down, so the
            // wait is not held up by them.
            if (object == null) {
                statusMap.put(model.getName(), TemplateStatus.FAIL);
                countDownLatch.countDown();
                continue;
            }
            final String tplId = model.getName();
            final String version = object.getString(KEY_VERSION);
            // The value sent as the cloud id is whatever getFileIdInJson returns, which is a query
            // URL when the info has a file_id.
            final String fileId = getFileIdInJson(object);
            final String fileMd5 = object.getString(KEY_MD5);
            FileReq req = new FileReq();
            req.setCloudId(fileId);
            req.setMd5(fileMd5);
            String bizType;
            // For example bizCode "home" gives bizType "TPL_home", and an empty bizCode gives
            // "TPL_DEFAULT"; the same value is used as business id.
            if (StringUtils.isNotEmpty(env.bizCode)) {
                bizType = BIZ_CODE_PREFIX + env.bizCode;
            } else {
                bizType = BIZ_CODE_PREFIX + BIZ_CODE_DEFAULT;
            }
            req.setBizType(bizType);
            req.setBusinessId(bizType);
            req.setHttps(useHttps);
            // downloaded file expires after 60 days
            req.setExpiredTime(System.currentTimeMillis() + 5184000000L);
            MultimediaFileService fileService = getFileService();
            fileService.download(req, new APFileDownloadCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(890003706);
                    ReportUtil.addClassCallTime(1778324610);
                }

                @Override
                public void onDownloadFinished(FileDownloadRsp rsp) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41668")) {
                        ipChange.ipc$dispatch("41668", new Object[]{this, rsp});
                        return;
                    }
                    long finishTime = System.currentTimeMillis();
                    String content = null;
                    Map<String, String> params = new HashMap<>();
                    params.put("resId", tplId);
                    params.put("v", version);
                    params.put("fileId", fileId);
                    params.put("pageName", env.bizCode);
                    params.put("source", "network");
                    KbdLog.i("onDownloadFinished fileId=" + fileId + ", retCode="
                            + (rsp != null ? String.valueOf(rsp.getRetCode()) : "response null"));
                    long readTime;
                    // A retCode of 0 is the only success; the content is then read back from the
                    // service's cache by md5 instead of taken from the response.
                    if (rsp != null && rsp.getRetCode() == 0) {
                        FileQueryResult result = TemplateLoadUtil.getFileService().queryCacheFile(fileId, "md5", fileMd5);
                        if (result != null && result.success) {
                            content = FileUtil.readFile(result.path);
                            readTime = System.currentTimeMillis();
                        } else {
                            // When the cache query fails, the read time equals the finish time, so
                            // the recorded read cost is zero.
                            readTime = finishTime;
                        }
                        KbdLog.i("onDownloadFinished queryCacheFile result="
                                + (result != null ? result.success + ", path=" + result.path : "null"));
                    } else {
                        readTime = finishTime;
                    }
                    if (content == null) {
                        // the cached file may not be ready yet, so wait and read once more
                        long retryTime = TemplateLoadUtil.getRetryConfig();
                        KbdLog.i("onDownloadFinished getRetryConfig=" + retryTime);
                        // A retry setting of zero or less turns off the second read, leaving
                        // content null.
                        if (retryTime > 0L) {
                            params.put("retryRead", "time" + retryTime + "ms");
                            try {
                                // An interrupted sleep is logged and the re-read still happens.
                                Thread.sleep(retryTime);
                            } catch (Exception e) {
                                KbdLog.e("onDownloadFinished retry read wait exception:" + e.getMessage());
                            }
                            FileQueryResult result = TemplateLoadUtil.getFileService().queryCacheFile(fileId, "md5", fileMd5);
                            if (result != null && result.success) {
                                content = FileUtil.readFile(result.path);
                                readTime = System.currentTimeMillis();
                            }
                            KbdLog.i("onDownloadFinished retry read result="
                                    + (result != null ? result.success + ", path=" + result.path : "null"));
                        }
                    }
                    params.put("downTime", String.valueOf(finishTime - startTime));
                    params.put("readTime", String.valueOf(readTime - finishTime));
                    // A successful read marks UPDATE and stores the template both in memory and
                    // through saveTemplateToDb.
                    if (content != null) {
                        statusMap.put(tplId, TemplateStatus.UPDATE);
                        Template template = TemplateLoadUtil.createTemplate(tplId, version, content);
                        TemplateLoadUtil.saveTemplateToCache(template);
                        TemplateLoadUtil.saveTemplateToDb(env.bizCode, template);
                    } else {
                        params.put("error", "downloadFinishedReadError");
                    }
                    // Counted down on every path through this callback, success or not.
                    countDownLatch.countDown();
                }

                @Override
                public void onDownloadError(FileDownloadRsp rsp) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41663")) {
                        ipChange.ipc$dispatch("41663", new Object[]{this, rsp});
                        return;
                    }
                    // Download errors mark FAIL directly, with a read cost of zero since nothing
                    // was read.
                    statusMap.put(tplId, TemplateStatus.FAIL);
                    long errorTime = System.currentTimeMillis();
                    Map<String, String> params = new HashMap<>();
                    params.put("resId", tplId);
                    params.put("v", version);
                    params.put("fileId", fileId);
                    params.put("pageName", env.bizCode);
                    params.put("error", rsp != null ? rsp.getMsg() : "response null");
                    params.put("source", "network");
                    params.put("downTime", String.valueOf(errorTime - startTime));
                    params.put("readTime", String.valueOf(errorTime - errorTime));
                    countDownLatch.countDown();
                }

                @Override
                public void onProgressChanged(FileReq fileReq, int progress) {
                    // Progress and start events are ignored unless the runtime hook takes them.
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41680")) {
                        ipChange.ipc$dispatch("41680", new Object[]{this, fileReq, progress});
                    }
                }

                @Override
                public void onStart(FileReq fileReq) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41685")) {
                        ipChange.ipc$dispatch("41685", new Object[]{this, fileReq});
                    }
                }
            });
        }
        KbdLog.i("download multimedia files block, https=" + useHttps);
        try {
            // Waits at most 30 seconds and ignores whether the count reached zero; callbacks that
            // arrive later still write into statusMap after this method returns.
            countDownLatch.await(TIMEOUT_REMOTE, TimeUnit.SECONDS);
        } catch (Exception e) {
            KbdLog.e("CountDownLatch await exception:" + e.toString());
        }
        KbdLog.i("download multimedia files block open, block time=" + (System.currentTimeMillis() - startTime));
        // Any model still without a status, such as one whose download has not finished, is marked
        // FAIL so the caller sees every name.
        for (TemplateModel model : list) {
            if (!statusMap.containsKey(model.getName())) {
                statusMap.put(model.getName(), TemplateStatus.FAIL);
            }
        }
    }

    /**
     * Keyed by template id only; template must be non-null.
     */
    public static void saveTemplateToCache(Template template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41638")) {
            ipChange.ipc$dispatch("41638", new Object[]{template});
            return;
        }
        TemplateCacheUtil.put(template.id, template);
    }

    public static Template readCacheTemplate(String tplId, String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41621")) {
            return (Template) ipChange.ipc$dispatch("41621", new Object[]{tplId, version});
        }
        // How the version is matched against cached entries is left to TemplateCacheUtil.
        return TemplateCacheUtil.get(tplId, version);
    }

    public static String getFileIdInJson(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41587")) {
            return (String) ipChange.ipc$dispatch("41587", new Object[]{object});
        }
        // file_id takes precedence over file_url: a file_id is appended as the fileIds parameter
        // of a fixed file query URL, while file_url is returned as given; null when the object is
        // null or has neither key.
        String fileUrl = null;
        if (object != null && object.containsKey(KEY_FILEID)) {
            fileUrl = "http://files.example/rest/1.0/file?fileIds=" + object.getString(KEY_FILEID);
        } else if (object != null && object.containsKey(KEY_FILEURL)) {
            fileUrl = object.getString(KEY_FILEURL);
        }
        return fileUrl;
    }

    public static void asyncSaveTemplatesToDb(final Env env, List<Template> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41571")) {
            ipChange.ipc$dispatch("41571", new Object[]{env, list});
        }
    }

    public static Template readDbTemplate(String bizCode, String tplId, String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41625")) {
            return (Template) ipChange.ipc$dispatch("41625", new Object[]{bizCode, tplId, version});
        }
        return null;
    }

    public static boolean saveTemplateToDb(String bizCode, Template template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41641")) {
            return ((Boolean) ipChange.ipc$dispatch("41641", new Object[]{bizCode, template})).booleanValue();
        }
        return false;
    }
}
