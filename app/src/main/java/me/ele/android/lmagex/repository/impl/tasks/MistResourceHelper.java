/*
 * Sends a resource download either to a handler registered for its type or to the default
 * ResDownloader, and builds an alternative "mistb" or "mist3" template from query parameters of a
 * "mist" template's URL. processResource works on a clone and, on the default path, copies error
 * state back to the caller's model. resolveMistVariant consults ResManager's Mist3 switch and its
 * mistb and mist3 template lists, and for mist3 also asks isMist3Downgraded. That check is
 * layered: a process-wide static flag, then a value cached on the root page under DOWNGRADE_KEY,
 * then a fatal-error entry in shared preferences; a positive result from the preferences calls
 * downgradeMist3, which sets the static flag and stores "1" under the degrade key through
 * ConfigStore.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorrezo.android.mist.api.MistCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.download.DownloadRequest2;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.res.download.ResDownloader;
import me.ele.android.lmagex.res.model.ResModel;

public class MistResourceHelper {
    /**
     * findHandler selects a handler by the task's type string alone, and processResource then
     * calls only load.
     */
    public interface MistTaskHandler {
        /**
         * Load mist task.
         *
         * @param task the task request.
         * @return the download response.
         */
        DownloadResponse load(ResModel task);

        /**
         * Whether the current handler can handle the load task.
         *
         * @param task The load task request.
         * @return True if the handler can handle, false if the handler can not handle the load task.
         */
        boolean canHandle(ResModel task);
    }

    /**
     * Keyed by resource type; registering a type again replaces the earlier handler, and
     * ConcurrentHashMap rejects null keys and values with a NullPointerException.
     */
    private static final Map<String, MistTaskHandler> handlers = new ConcurrentHashMap<>();

    private static final String DOWNGRADE_KEY = "_mist3_downgrade";

    /**
     * Downloads a single resource through the default downloader.
     */
    private static DownloadResponse toMistResult(ResModel task) {
        // Wraps the one task in a single-item request and downloads it synchronously, blocking the
        // calling thread, which under AsyncDownloader is the download scheduler.
        DownloadRequest2 request2 = new DownloadRequest2();
        DownloadRequest2.DownloadParam downloadParam = new DownloadRequest2.DownloadParam();
        downloadParam.bizId = "LMagex";
        downloadParam.fileMd5 = task.type;
        request2.param = downloadParam;
        List<ResModel> items = new ArrayList<>();
        items.add(task);
        request2.items = items;

        return ResDownloader.getInstance().downloadSync(request2);
    }

    /**
     * Returns null when no variant applies, otherwise a modified clone, leaving the input
     * untouched; for example a "mist" template named in the mistb list whose URL carries non-empty
     * mistburl and mistbMd5 parameters yields type "mistb" with url and md5 taken from those two
     * parameters.
     */
    public static TemplateModel2 resolveMistVariant(TemplateModel2 templateModel2, PageContext2 pageContext) {
        TemplateModel2 variant = null;
        // With Mist3 switched off only the mistb substitution is considered.
        if (!ResManager.Mist3Config.isMist3Enabled()) {
            String name = templateModel2.name;
            if (TextUtils.equals(templateModel2.type, "mist") && ResManager.getInstance().isTemplateInMistb(name)) {
                Uri parse = Uri.parse(templateModel2.url);
                String mistburl = parse.getQueryParameter("mistburl");
                String mistbMd5 = parse.getQueryParameter("mistbMd5");
                if (!TextUtils.isEmpty(mistburl) && !TextUtils.isEmpty(mistbMd5)) {
                    // 下发了mistburl并且可以降级，则类型置为mistb
                    variant = templateModel2.clone();
                    variant.type = "mistb";
                    // 需要重置其他ID
                    variant.uniqueId = me.ele.android.lmagex.res.model.ResModel.uniqueId(variant.type, templateModel2.name, templateModel2.version);
                    variant.uniqueIdWithoutVersion = me.ele.android.lmagex.res.model.ResModel.uniqueIdWithoutVersion(variant.type, templateModel2.name);
                    variant.url = mistburl;
                    variant.md5 = mistbMd5;
                }
            }
        } else {
            String templateName = templateModel2.name;
            String mistburl = null, mistbMd5 = null, mist3url = null, mist3md5 = null;
            // A null URL gives no variant; mistb membership is tested before mist3, so a template
            // in both lists becomes "mistb".
            if (templateModel2.url != null) {
                if (TextUtils.equals(templateModel2.type, "mist")) {
                    if (ResManager.getInstance().isTemplateInMistb(templateName)) {
                        Uri parse = Uri.parse(templateModel2.url);
                        // 如果下发了mistb的url，则需要解析
                        mistburl = parse.getQueryParameter("mistburl");
                        mistbMd5 = parse.getQueryParameter("mistbMd5");
                        if (TextUtils.isEmpty(mistburl) || TextUtils.isEmpty(mistbMd5)) {
                            return variant;
                        }
                        // 下发了mistburl并且可以降级，则类型置为mistb
                        variant = templateModel2.clone();
                        variant.type = "mistb";
                    } else if (ResManager.getInstance().isMist3Template(templateName)) {
                        // mist3 is skipped when it is switched off or counts as downgraded.
                        if (ResManager.Mist3Config.isMist3Enabled() && !isMist3Downgraded(pageContext)) {
                            Uri parse = Uri.parse(templateModel2.url);
                            // 如果下发了mist3lite的url，则需要解析
                            mist3url = parse.getQueryParameter("mist3_url");
                            mist3md5 = parse.getQueryParameter("mist3_md5");
                            if (TextUtils.isEmpty(mist3url) || TextUtils.isEmpty(mist3md5)) {
                                return variant;
                            }
                            variant = templateModel2.clone();
                            variant.type = "mist3";
                        }
                    }
                }
            }
            if (variant != null) {
                // 需要重置其他ID
                variant.uniqueId = me.ele.android.lmagex.res.model.ResModel.uniqueId(variant.type, templateModel2.name, templateModel2.version);
                variant.uniqueIdWithoutVersion = me.ele.android.lmagex.res.model.ResModel.uniqueIdWithoutVersion(variant.type, templateModel2.name);
                // mistburl is non-null only on the mistb path, so it selects which url and md5
                // pair the variant receives.
                variant.url = mistburl != null ? mistburl : mist3url;
                variant.md5 = mistburl != null ? mistbMd5 : mist3md5;
            }
        }
        return variant;
    }

    public static DownloadResponse processResource(ResModel task) {
        // Handlers and the downloader change only the clone; on the default path isResponseGzip,
        // downloadErrorCode and downloadErrorMessage are copied back, while the handler path
        // copies nothing.
        ResModel taskClone = task.clone();
        MistTaskHandler handler = findHandler(taskClone);
        if (handler != null) {
            return handler.load(taskClone);
        } else {
            DownloadResponse result = toMistResult(taskClone);
            // 需要同步错误状态，外边才能使用clone之后
            task.isResponseGzip = taskClone.isResponseGzip;
            task.downloadErrorCode = taskClone.downloadErrorCode;
            task.downloadErrorMessage = taskClone.downloadErrorMessage;
            return result;
        }
    }

    public static void registerHandler(String taskType, MistTaskHandler handler) {
        handlers.put(taskType, handler);
    }

    /**
     * A null task or empty type yields no handler, which sends processResource to the default
     * downloader.
     */
    public static MistTaskHandler findHandler(ResModel task) {
        if (task == null) return null;
        if (TextUtils.isEmpty(task.type)) {
            return null;
        }
        return handlers.get(task.type);
    }

    /**
     * Null means not yet determined; in this class it is assigned from the degrade config once,
     * and afterwards set only to true by markDowngraded.
     */
    public static Boolean downgraded = null;

    /**
     * Checks run in order: static flag, value cached on the root LMagexController, then the
     * shared-preference fatal error marker.
     */
    private static boolean isMist3Downgraded(PageContext2 pageContext2) {
        if (downgraded == null) {
            // downgraded is tested again after this call, so a value assigned during it is not
            // overwritten by the config read.
            MistManager.checkUseCoreWhitelist("", "");
            if (downgraded == null) {
                String downgrade = (String) MistCore.getInstance().getConfig().getClientInfoProvider().readConfigByKey(MistManager.getMist3DegradeKey());
                // Only the exact string "1" counts as downgraded; null or any other value gives
                // false.
                downgraded = "1".equals(downgrade);
            }
        }
        if (downgraded) {
            return true;
        }

        // When the root page is not an LMagexController there is no per-page cache, and the
        // preferences are read on every call that reaches this point.
        PageContext2 rootPageContext = pageContext2 != null ? pageContext2.getRootPage() : null;
        LMagexController controller = (rootPageContext instanceof LMagexController) ? (LMagexController) rootPageContext : null;
        // 从rootPageContext获取
        Boolean downgrade = controller != null ? (Boolean) controller.getData(DOWNGRADE_KEY) : null;
        if (downgrade == null) {
            // The preference file name includes the client version, so a fatal_error recorded
            // under one client version does not affect another.
            boolean downgrade3 = !TextUtils.isEmpty(MistCore.getInstance()
                    .getConfig()
                    .getClientInfoProvider()
                    .getApplicationContext()
                    .getSharedPreferences("mist3_render_issue_" + MistManager.getClientVersion2(), Context.MODE_PRIVATE)
                    .getString("fatal_error", null));
            // A positive result also sets the static flag, so later calls return at the first
            // check.
            if (downgrade3) {
                downgradeMist3();
            }
            if (controller != null) {
                // 在rootPageContext设值缓存
                controller.putData(DOWNGRADE_KEY, downgrade3);
            }
            return downgrade3;
        }

        return false;
    }

    public static void markDowngraded() {
        downgraded = true;
    }

    /**
     * The static flag is always set; the degrade key is stored only when a ConfigStore service is
     * available.
     */
    public static void downgradeMist3() {
        markDowngraded();

        ConfigStore configStore = LMagexInitializer.getService(ConfigStore.class);
        if (configStore != null) {
            configStore.setConfig(MistManager.getMist3DegradeKey(), "1");
        }
    }
}
