/*
 * Loads Mist templates for a business code from several local sources and downloads the missing
 * ones through the multimedia file service. Lookups run from debug-only developer files to the
 * in-memory TemplateCacheUtil, the database methods, bundled assets and finally the multimedia
 * cache. createTemplate turns each raw file string into a Template. downloadTemplate blocks its
 * caller until every download callback has counted down a latch or 30 seconds pass, and fills the
 * caller's status map as callbacks arrive. Two static fields lazily memoize the client version and
 * the asset version list.
 */
package me.ele.warlock.o2okb.mist.blockSystem;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2okb.adapter.impl.ConfigService;
import me.ele.warlock.o2okb.mist.TemplateCacheUtil;
import me.ele.warlock.o2okb.o2ocommon.MonitorUtils;
import me.ele.warlock.o2okb.util.StringUtils;

/**
 * 动态化模板加载
 */
@SuppressWarnings({"unchecked", "unused"})
public class TemplateLoadUtil {

    private static final String TEMPLATE_TAG = "O2O_TPL";
    private static final String BIZ_TYPE_PREFIX = "TPL_";
    private static final String DEFAULT_BIZ_CODE = "DEFAULT";
    // Config keys read through ConfigService. A value of exactly "0" for the HTTPS key turns HTTPS
    // off in downloadTemplate. The retry key gives the sleep in milliseconds before a second cache
    // read.
    public static final String CONFIG_KEY_HTTPS = "O2O_MIST_FILE_DOWNLOAD_HTTPS";
    public static final String CONFIG_KEY_RETRY = "O2O_MIST_FILE_RETRY_TIME";
    // Keys of the per-template info JSON: v is the version, file_id or file_url locates the file,
    // and file_md5 checks it.
    private static final String VERSION_KEY = "v";
    private static final String FILE_ID_KEY = "file_id";
    private static final String FILE_URL_KEY = "file_url";
    private static final String FILE_MD5_KEY = "file_md5";

    public static final String VALUE_FALSE = "0";
    // Used when the retry config is absent, giving a 200 ms sleep before the second cache read.
    public static final long DEFAULT_RETRY_TIME = 200L;

    // Name of the app-private directory that holds developer template files, one file per template
    // id.
    public static final String DEV_TPL_DIR = "lorrezo_dev_templates";

    // Upper bound on how long downloadTemplate blocks while waiting for download callbacks.
    private static final int AWAIT_TIMEOUT_SECONDS = 30;

    private static MultimediaFileService getMultimediaFileService() {
        return MultimediaFileService.getInstance();
    }

    /**
     * 获取文件下载使用https的配置
     */
    private static String getHttpsConfig() {
        ConfigService cs = ConfigService.get();
        // Returns null when no ConfigService exists. downloadTemplate then keeps HTTPS on, because
        // only "0" disables it.
        if (cs == null) {
            return null;
        }
        String config = cs.getString(CONFIG_KEY_HTTPS);
        KbdLog.i("GET config: " + CONFIG_KEY_HTTPS + " :@: " + config);
        return config;
    }

    /**
     * 获取文件下载完准备读取之前的沉睡时长
     */
    private static long getRetryTimeConfig() {
        ConfigService cs = ConfigService.get();
        return cs.getLong(CONFIG_KEY_RETRY, DEFAULT_RETRY_TIME);
    }

    // Set after the first successful lookup. While it is still empty, each call queries the
    // PackageManager again, and a failed lookup leaves it empty.
    private static String clientVersion = "";
    /**
     * 获取完整的客户端版本信息
     */
    private static String getClientVersion() {
        if (TextUtils.isEmpty(clientVersion)) {
            Context context = BaseApplication.get();
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                clientVersion = pi.versionName;
                KbdLog.i("get full client version." + clientVersion);
            } catch (Exception e) {
                KbdLog.e("error occur while get client version.", e);
            }
        }

        return clientVersion;
    }

    // Fills the memory cache on a pool thread and returns at once. It does nothing for a null env
    // or for a null or empty id array.
    public static void preloadTemplateToCache(final Env env, final String[] templates) {
        if (env == null || templates == null || templates.length <= 0) return;

        ThreadPoolUtil.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                List<Template> savedTemplates = new ArrayList<Template>();
                for (int i = 0; i < templates.length; i++) {
                    String templateId = templates[i];
                    // Ids already in the cache are skipped; for the rest the database is tried
                    // before bundled assets.
                    Template tpl = TemplateCacheUtil.get(templateId);
                    if (tpl == null) {
                        tpl = readDbTemplate(env.bizCode, templateId, null);
                        if (tpl != null) {
                            TemplateCacheUtil.put(tpl.id, tpl);
                        } else {
                            tpl = readPresetTemplate(BaseApplication.get(), templateId, null);
                            if (tpl != null) {
                                TemplateCacheUtil.put(tpl.id, tpl);
                                // Only asset hits are queued for the database write, since
                                // database hits came from there.
                                savedTemplates.add(tpl);
                            }
                        }
                    }
                }

                if (savedTemplates.size() > 0) {
                    //存储到数据库。
                    asyncSaveTemplatesToDb(env, savedTemplates);
                }

                KbdLog.d("preloadTemplateToCache finished. Cache digest:" + TemplateCacheUtil.getDigest());
            }
        });
    }

    // Builds a Template from a raw file string. JSON text that carries tplVersion and time is
    // unwrapped: its data field becomes the body, and it also supplies the engine and publish
    // versions. Any other text, including JSON without tplVersion, becomes the body as is. The
    // version argument wins, and time only fills it when the argument is empty. Example: a null
    // version with {"tplVersion":"2","time":"88","data":"x"} gives version 88, data x and
    // engineVersion 2.
    public static Template createTemplate(String tplId, String tplVersions, String dataString) {
        Template tp = new Template();
        tp.id = tplId;
        String version = tplVersions;

        String taoTplExtension = dataString;
        if (!TextUtils.isEmpty(taoTplExtension) && (taoTplExtension.startsWith("{") || taoTplExtension
            .startsWith("["))) {
            JSONObject taoTpl = JSON.parseObject(taoTplExtension);

            if (taoTpl != null && taoTpl.containsKey("tplVersion")) {
                if (taoTpl.containsKey("time")) {
                    if (TextUtils.isEmpty(version)) {
                        version = taoTpl.getString("time");
                    }
                    tp.data = taoTpl.getString("data");

                    tp.engineVersion = taoTpl.getString("tplVersion");
                    tp.publishVersion = taoTpl.getString("publishVersion");
                }
            } else {
                tp.data = dataString;
            }
        } else {
            tp.data = dataString;
        }

        tp.version = version;

        return tp;
    }

    /**
     * 获取模板
     */
    public static Template getLocalTemple(Env env, String id, String version, String fileId, String md5) {
        // Tries each source in order and stops at the first hit: developer file, memory cache by
        // id and version, database, bundled asset, then multimedia cache. Only a multimedia-cache
        // hit is written back to the memory cache here, with the md5 checked under the key "md5".
        Template template = readDevTemplate(BaseApplication.get(), id);

        if (template == null) {
            template = readCacheTemplate(id, version);
        }

        if (template == null) {
            // 从本地数据库获取
            template = readDbTemplate(env.bizCode, id, version);
        }

        if (template == null) {
            // 从asset中获取
            template = readPresetTemplate(BaseApplication.get(), id, version);
        }

        if (template == null) {
            // 从MMCache获取
            template = getTemplateFromMMCache(env, id, version, fileId, "md5", md5);
            if (template != null) {
                saveTemplateToCache(template);
            }
        }

        return template;
    }

    /**
     * 读取开发模板。
     */
    public static Template readDevTemplate(Context context, String templateId) {
        // Returns null outside debug mode, when the file does not exist, or when reading fails.
        // The version is fixed to "dev" and the file path is kept, so saveResource can write edits
        // back to the same file.
        if (MistCore.getInstance().isDebug()) {
            File devDir = context.getDir(DEV_TPL_DIR, 0);
            File tplFile = new File(devDir, templateId);
            Template template = null;
            if (tplFile.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(tplFile);
                    template = createTemplate(templateId, "dev", FileUtil.readInputStream(fis));
                    template.file = tplFile.getPath();
                } catch (Throwable e) {
                    KbdLog.e("Error occur while read file:" + tplFile.getPath(), e);
                }
            }
            return template;
        }
        return null;
    }

    // Without a version, the first asset whose name starts with the id is used. Its version comes
    // from the third @-separated part of the name, or else from template_version.list; for
    // example, id card and asset card@a@7 give version 7. With a version, it reads the asset
    // id@version. If that is empty, it falls back to the asset named just id when
    // template_version.list maps the id to that same version. Returns null when no asset was read.
    public static Template readPresetTemplate(Context context, String templateId, String version) {
        Template template = null;
        JSONObject presetTemplateVersions = getPresetTemplateVersions(context.getResources());
        String fileString = null;

        if (TextUtils.isEmpty(version)) {
            String prefix = templateId;
            // 预置资源，id匹配的
            String[] assetNames = FileUtil.listAssetsFiles(context.getResources(), "");
            for (String assetName : assetNames) {
                if (assetName != null && assetName.startsWith(prefix)) {
                    fileString = FileUtil.readAssetFile(context.getResources(), assetName);
                    String[] items = assetName.split("@");
                    if (items.length == 3) {
                        version = items[2];
                    } else if (presetTemplateVersions != null) {
                        version = presetTemplateVersions.getString(templateId);
                    }
                    break;
                }
            }
        } else {
            String fileName = templateId + "@" + version;
            fileString = FileUtil.readAssetFile(context.getResources(), fileName);

            if (TextUtils.isEmpty(fileString) && presetTemplateVersions != null && TextUtils.equals(version,
                    presetTemplateVersions.getString(templateId))) {
                fileString = FileUtil.readAssetFile(context.getResources(), templateId);
            }
        }

        if (fileString != null) {
            template = createTemplate(templateId, version, fileString);

            KbdLog.i("FileExecutor getPresetTemplate id=" + templateId + ", version=" + version);
        }
        return template;
    }

    // Parsed template_version.list, mapping each template id to its bundled version, kept once a
    // parse succeeds.
    private static JSONObject presetTemplateVersions = null;

    private static JSONObject getPresetTemplateVersions(Resources resources) {
        if (presetTemplateVersions == null) {
            String str = FileUtil.readAssetFile(resources, "template_version.list");
            // A parse failure is logged and returns null without storing anything, so the next
            // call reads the asset again.
            try {
                presetTemplateVersions = JSON.parseObject(str);
                return presetTemplateVersions;
            } catch (Throwable e) {
                KbdLog.e("error occur while read preset template version", e);
            }
        } else {
            return presetTemplateVersions;
        }
        return null;
    }

    public static Template readDbTemplate(String bizCode, String templateId, String version) {
        return null;
    }

    public static boolean saveTemplateToDb(String bizCode, Template template) {
        return false;
    }

    // Reads a template the multimedia service already holds in its cache, without downloading.
    // Returns null when the query fails or the file cannot be read. The success event is the only
    // monitor event sent here.
    public static Template getTemplateFromMMCache(Env env, String templateId, String version, String fileId,
                                                  String md5Key, String md5Value) {
        long startTime = System.currentTimeMillis();
        Map<String, String> mc = new HashMap<String, String>();
        mc.put("resId", templateId);
        mc.put("v", version);
        mc.put("fileId", fileId);
        mc.put("pageName", env.bizCode);

        FileQueryResult mmCacheResult = getMultimediaFileService().queryCacheFile(fileId, md5Key, md5Value);
        if (mmCacheResult != null && mmCacheResult.success) {
            // In this method downTime measures the cache query, not a network transfer.
            long downTime = System.currentTimeMillis();
            String file = FileUtil.readFile(mmCacheResult.path);
            long readTime = System.currentTimeMillis();
            mc.put("downTime", String.valueOf(downTime - startTime));
            mc.put("readTime", String.valueOf(readTime - downTime));
            mc.put("source", "cache");
            if (file != null) {
                KbdLog.i("get mm file cache success, pageName=" + env.bizCode + ", tplId=" + templateId + ", version=" + version + ", file_id=" + fileId + ", download cost=" + (downTime - startTime) + "ms, read cost=" + (readTime - downTime));

                MonitorUtils.monitor("behavior", "O2O_Dynamic_MM_D_E", env.bizCode, mc);
                return createTemplate(templateId, version, file);
            } else {
                KbdLog.i("read mm file cache failed.");
            }
        }
        return null;
    }

    // Starts one download per model and blocks until every callback has counted down the latch or
    // 30 seconds pass. It then marks as FAIL every model that has no status. A model whose info
    // JSON does not parse is failed at once and is never downloaded.
    public static void downloadTemplate(Env env, List<TemplateModel> tmps, Map<String, TemplateStatus> taoResults) {
        final CountDownLatch countDownLatch = new CountDownLatch(tmps.size());
        final Map<String, TemplateStatus> results = taoResults;
        // 开始拉取多媒体sdk文件
        final long downTime = System.currentTimeMillis();
        final Env environment = env;
        // HTTPS stays on unless the config is exactly "0"; a missing config or service also leaves
        // it on.
        boolean https = !"0".equals(getHttpsConfig());


        for (TemplateModel tmp : tmps) {
            JSONObject infoObj = null;
            try {
                infoObj = JSON.parseObject(tmp.getInfo());
            } catch (Throwable th) {
                KbdLog.e("download template perform v error:" + th.toString());
            }
            if (infoObj == null) {
                results.put(tmp.getName(), TemplateStatus.FAIL);
                MonitorUtils.monitor("behavior", "O2O_Dynamic_MM_D_F", env.bizCode, null);
                continue;
            }

            // Final copies, so the anonymous callback below can read them.
            final String tplId = tmp.getName();
            final String version = infoObj.getString(VERSION_KEY);
            final String fileId = getFileIdInJson(infoObj);
            final String fileMd5 = infoObj.getString(FILE_MD5_KEY);

            FileReq fileReq = new FileReq();
            fileReq.setCloudId(fileId);
            fileReq.setMd5(fileMd5);
            // The business type is TPL_ plus the env's bizCode, or TPL_DEFAULT when the code is
            // empty. It is also sent as the business id.
            String bizType = BIZ_TYPE_PREFIX + DEFAULT_BIZ_CODE;
            if (StringUtils.isNotEmpty(env.bizCode)) {
                bizType = BIZ_TYPE_PREFIX + env.bizCode;
            }
            fileReq.setBizType(bizType);
            fileReq.setBusinessId(bizType);
            fileReq.setHttps(https);
            // Sixty days in milliseconds: 1000L*60*60*24*60 = 5,184,000,000. The long literal
            // keeps this value, which exceeds the int range, from overflowing.
            long pro2 = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 60; // 两个月
            fileReq.setExpiredTime(pro2); // 过期

            getMultimediaFileService().download(fileReq, new APFileDownloadCallback() {
                // 开始下载
                @Override
                public void onStart(FileReq req) {
                }

                // 下载进度
                @Override
                public void onProgressChanged(FileReq req, int progress) {
                }

                @Override
                public void onDownloadFinished(FileDownloadRsp fileDownloadRsp) {
                    long downTime2 = System.currentTimeMillis();
                    Map<String, String> mc = new HashMap<String, String>();
                    mc.put("resId", tplId);
                    mc.put("v", version);
                    mc.put("fileId", fileId);
                    mc.put("pageName", environment.bizCode);
                    mc.put("source", "network");

                    KbdLog.i("onDownloadFinished fileId=" + fileId + ", retCode=" + (fileDownloadRsp == null ? "response null" : fileDownloadRsp.getRetCode()));

                    String file = null;
                    long readTime = downTime2;
                    // A zero retCode only says the download ended; the content is then read back
                    // from the multimedia cache by file id and md5.
                    if (fileDownloadRsp != null && fileDownloadRsp.getRetCode() == 0) {
                        FileQueryResult mmCacheResult = getMultimediaFileService().queryCacheFile(fileId, "md5", fileMd5);
                        if (mmCacheResult != null && mmCacheResult.success) {
                            file = FileUtil.readFile(mmCacheResult.path);
                            readTime = System.currentTimeMillis();
                        }

                        KbdLog.i("onDownloadFinished queryCacheFile result=" + (mmCacheResult == null ? "null" : mmCacheResult.success + ", path=" + mmCacheResult.path));
                    }

                    // If the first read got nothing, or retCode was nonzero, it sleeps the calling
                    // thread for the configured time (200 ms by default) and queries once more. A
                    // zero or negative config skips this retry.
                    if (file == null) {
                        // 再尝试读一次
                        long time = getRetryTimeConfig();
                        KbdLog.i("onDownloadFinished getRetryConfig=" + time);
                        if (time > 0) {
                            mc.put("retryRead", "time" + time + "ms");
                            try {
                                Thread.sleep(time);
                            } catch (Exception e) {
                                KbdLog.e("onDownloadFinished retry read wait exception:" + e.getMessage());
                            }
                            FileQueryResult mmCacheResult = getMultimediaFileService().queryCacheFile(fileId, "md5", fileMd5);
                            if (mmCacheResult != null && mmCacheResult.success) {
                                file = FileUtil.readFile(mmCacheResult.path);
                                readTime = System.currentTimeMillis();
                            }
                            KbdLog.i("onDownloadFinished retry read result=" + (mmCacheResult == null ? "null" : mmCacheResult.success + ", path=" + mmCacheResult.path));
                        }
                    }

                    mc.put("downTime", String.valueOf(downTime2 - downTime));
                    mc.put("readTime", String.valueOf(readTime - downTime2));
                    // On success it marks UPDATE and stores the template in both the memory cache
                    // and the database.
                    if (file != null) {
                        results.put(tplId, TemplateStatus.UPDATE);

                        MonitorUtils.monitor("behavior", "O2O_Dynamic_MM_D_S", environment.bizCode, mc);

                        // 持久化
                        Template structure = createTemplate(tplId, version, file);
                        saveTemplateToCache(structure);
                        saveTemplateToDb(environment.bizCode, structure);
                    } else {
                        // The failure path records no status; the sweep after the await turns the
                        // missing entry into FAIL.
                        mc.put("error", "downloadFinishedReadError");

                        MonitorUtils.monitor("behavior", "O2O_Dynamic_MM_D_F", environment.bizCode, mc);
                    }

                    // Counting down last means the status is already written when the waiting
                    // thread resumes.
                    countDownLatch.countDown();
                }

                // Marks FAIL at once; readTime is always zero because no file is read.
                @Override
                public void onDownloadError(FileDownloadRsp fileDownloadRsp) {
                    results.put(tplId, TemplateStatus.FAIL);
                    long downTime2 = System.currentTimeMillis(); // 结束时间
                    Map<String, String> mc = new HashMap<String, String>();
                    mc.put("resId", tplId);
                    mc.put("v", version);
                    mc.put("fileId", fileId);
                    mc.put("pageName", environment.bizCode);
                    mc.put("error", fileDownloadRsp == null ? "response null" : fileDownloadRsp.getMsg());
                    mc.put("source", "network");
                    mc.put("downTime", String.valueOf(downTime2 - downTime));
                    mc.put("readTime", String.valueOf(downTime2 - downTime2));
                    MonitorUtils.monitor("behavior", "O2O_Dynamic_MM_D_F", environment.bizCode, mc);
                    countDownLatch.countDown();
                }
            });
        }


        // 等待下载完成
        KbdLog.i("download multimedia files block, https=" + https);
        try {
            // Returns after the timeout even if callbacks are still pending; those templates are
            // failed by the sweep below.
            countDownLatch.await(AWAIT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            KbdLog.e("CountDownLatch await exception:" + e.toString());
        }
        KbdLog.i("download multimedia files block open, block time=" + (System.currentTimeMillis() - downTime));
        //有些没有执行回调，置为失败
        for (TemplateModel tmp : tmps) {
            if (!results.containsKey(tmp.getName())) {
                results.put(tmp.getName(), TemplateStatus.FAIL);
                MonitorUtils.monitor("behavior", "O2O_Dynamic_MM_D_F", env.bizCode, new HashMap<String, String>());
            }
        }
    }

    public static void asyncSaveTemplatesToDb(final Env env, final List<Template> templates) {
    }

    /**
     * 保存模板内容到缓存。
     */
    public static void saveTemplateToCache(Template template) {
        // Stores under the template's id, while readCacheTemplate looks up by id and version.
        TemplateCacheUtil.put(template.id, template);
    }

    /**
     * 读取缓存。
     */
    public static Template readCacheTemplate(String templateId, String version) {
        return TemplateCacheUtil.get(templateId, version);
    }

    /**
     * 获取文件地址。优先兼容cloud id，其次使用文件地址。
     */
    public static String getFileIdInJson(JSONObject infoObj) {
        // file_id takes precedence over file_url. A file_id is appended as the fileIds query
        // parameter of a fixed download address, while file_url is returned as is. Returns null
        // when the object is null or has neither key.
        String fileId = null;
        if (infoObj != null && infoObj.containsKey(FILE_ID_KEY)) {
            fileId = "http://files-cdn.example/rest/1.0/file?fileIds=" + infoObj.getString(FILE_ID_KEY);
        } else if (infoObj != null && infoObj.containsKey(FILE_URL_KEY)) {
            fileId = infoObj.getString(FILE_URL_KEY);
        }
        return fileId;
    }
}
