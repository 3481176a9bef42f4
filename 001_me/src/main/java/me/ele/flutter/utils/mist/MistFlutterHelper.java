/*
 * Supplies template content to the Mist Flutter bridge through one provider lambda, which `init`
 * registers. For each call, the provider builds a `TemplateModel2` request from the template's id
 * and extras and tries to load a parsed template locally. It downloads when the local copy is
 * missing or its version differs from a remote one. The download runs through a single-item RxJava
 * stream: on the calling thread when the strategy is "sync" (after which the template is
 * reloaded), otherwise on the download scheduler, optionally refreshing the item when done. The
 * result is the raw file data, else the serialized template config, else "{}".
 */
package me.ele.flutter.utils.mist;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.mist.mist_flutter_core.MistBridge;
import com.alibaba.android.mist.mist_flutter_core.ext.IFlutterTemplateContentProvider;
import com.alibaba.android.mist.mist_flutter_core.ext.IMistItemRefresher;
import com.alibaba.android.mist.mist_flutter_core.model.FlutterTemplateInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.Writer;
import java.util.Collections;

import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.TemplateLoader2;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloadTask;
import me.ele.android.lmagex.res.LocalResManager;
import me.ele.android.lmagex.res.ResInitialize;
import me.ele.android.lmagex.scheduler.WorkSchedulers;
import me.ele.base.AppState;
import me.ele.flutter.utils.LogUtils2;

public class MistFlutterHelper {
    static {
        ReportUtil.addClassCallTime(1138001796);
    }

    private static String TAG = "MistFlutterHelper";
    /**
     * Set by `init` so that repeat calls do not register the provider again.
     */
    private static volatile boolean initialized = false;

    private static final IFlutterTemplateContentProvider contentProvider = (templateInfo, width, height, refresher) -> {
        final TemplateModel2 request = buildTemplateRequest(templateInfo);
        // In debug builds with debug resources, a true result from `delete2` short-circuits
        // everything: the request's `fileData` is returned as-is, with no load or download.
        if (AppState.DEBUG && ResInitialize.isDebug()) {
            if (LocalResManager.getInstance().delete2(request)) {
                return (String) request.fileData;
            }
        }
        TemplateModelImpl impl = loadTemplateModel(request);
        String templateModelStr = "" + request.type + "," + request.version + "," + request.md5 + "," + request.url + "," + request.uniqueId + ")" +
                "-(" + request.fileVersion + "," + request.fileMd5 + "," + request.filePath + "," + request.fileUniqueId + ")";
        // A download is needed when nothing loaded, the impl reports not loaded, or a remote url
        // and md5 exist and the versions differ. For example, request version 3 against an actual
        // version "2" gives true.
        boolean isNeedDownload = impl == null || !impl.isLoaded() || (hasRemoteSource(request) && !TextUtils.equals(Integer.toString(request.version), impl.getActuallyVersion()));
        final boolean isSyncDownload = isSyncDownload(templateInfo);
        LogUtils2.info(TAG, "TemplateModel.provide templateModelStr=" + templateModelStr + " impl=" + impl + " isNeedDownload=" + isNeedDownload + " sync=" + isSyncDownload);
        if (impl == null) {
            LogUtils2.warnWithNative(TAG, "TemplateModel.provide syncLoadTemplate failed, templateModelStr=" + templateModelStr + " sync=" + isSyncDownload);
        }
        if (isNeedDownload) {
            AsyncDownloadTask.AsyncDownloadResult downloadResult = new AsyncDownloadTask.AsyncDownloadResult();
            Observable<TemplateModel2> downloadObservable = Observable.fromIterable(Collections.singletonList(request));
            // Without `subscribeOn`, `subscribe` below runs the whole single-item stream
            // synchronously on the calling thread, which the sync branch relies on.
            if (!isSyncDownload) {
                downloadObservable = downloadObservable.subscribeOn(WorkSchedulers.getDownloadScheduler());
            }
            // The `doOnNext` consumer records into `downloadResult` before `onTemplateDownloaded`
            // sees the same request.
            Disposable disposable = downloadObservable
                    .doOnNext(new AsyncDownloadTask.AsyncDownloadConsumer(downloadResult))
                    .subscribe(
                            pageLoadInfo -> onTemplateDownloaded(
                                    templateInfo
                                    , refresher
                                    , width
                                    , height,
                                    templateModelStr,
                                    pageLoadInfo
                            ),
                            throwable -> onDownloadError(throwable)
                    );
            // Reloading after the sync download lets this call return the freshly fetched
            // template. If the reload fails, the earlier impl (possibly null) is kept.
            if (isSyncDownload) {
                // 同步模式下subscribe时已在当前线程完成下载
                disposable.dispose();
                if (LocalResManager.getInstance().getLocalRes(request, false)) {
                    TemplateModelImpl reloadedImpl = loadTemplateModel(request);
                    if (reloadedImpl == null) {
                        String temp = "(" + request.type + "," + request.version + "," + request.md5 + "," + request.url + "," + request.uniqueId + ")" +
                                "-(" + request.fileVersion + "," + request.fileMd5 + "," + request.filePath + "," + request.fileUniqueId + ")";
                        LogUtils2.warnWithNative(TAG, "TemplateModel.provide syncLoadTemplate failed after sync download, templateModelStr=" + temp);
                    } else {
                        impl = reloadedImpl;
                    }
                } else {
                    LogUtils2.warnWithNative(TAG, "TemplateModel.provide getLocalRes failed after sync download, templateModelStr=" + templateModelStr);
                }

            }
        }

        // Serialization of `templateInfo` is wrapped so that a failure only leaves
        // `templateInfoStr` null and the error log still goes out.
        if (impl == null) {
            String templateInfoStr = null;
            try {
                templateInfoStr = JSON.toJSON(templateInfo).toString();
            } catch (Exception e) {
                LogUtils2.error(TAG, "JSON.toJSON(templateInfo).toString() error, templateInfo=" + templateInfo);
            }
            LogUtils2.errorWithNative(TAG, "TemplateModel.provide finish but impl is null, templateInfo=" + templateInfoStr + " templateModelStr=" + templateModelStr + " isNeedDownload=" + isNeedDownload + " sync=" + isSyncDownload);
        }


        // Priority order: non-empty raw `fileData` string first, then the loaded template config,
        // then an empty JSON object. The provider therefore never returns null.
        if (request.fileData instanceof String && !TextUtils.isEmpty((String) request.fileData)) {
            return (String) request.fileData;
        } else if (impl != null && impl.getTemplateConfig() != null) {
            return toJsonString(impl.getTemplateConfig());
        } else {
            return "{}";
        }
    };

    /**
     * Runs on the download scheduler in async mode and on the caller's thread in sync mode.
     * Because both strategy checks read the same extra, "sync" never triggers a refresh; only
     * "asyncRefresh" asks the refresher to redraw at the original width and height.
     */
    private static void onTemplateDownloaded(FlutterTemplateInfo templateInfo, IMistItemRefresher refresher, long width, long height, String templateModelStr,
                                             TemplateModel2 request) throws Exception {
        boolean asyncRefresh = isAsyncRefresh(templateInfo);
        if (asyncRefresh) {
            if (refresher != null) {
                refresher.refreshMistItem(width, height);
            }
        }
        LogUtils2.info(TAG, "download template complete asyncRefresh=" + asyncRefresh + " templateModelStr=" + templateModelStr);
    }

    /**
     * Errors are only logged; in sync mode the provider then still checks the local resource and
     * falls back through its normal result order.
     */
    private static void onDownloadError(Throwable throwable) throws Exception {
        LogUtils2.warnWithNative(TAG, "download template error, e=" + throwable);
    }

    /**
     * Later calls return at once, so the provider is registered on the bridge only by the first
     * call.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        MistBridge.setTemplateContentProvider(contentProvider);

    }

    @NonNull
    private static TemplateModel2 buildTemplateRequest(@NonNull FlutterTemplateInfo templateInfo) {
        // `version` stays 0 when the extra is absent. A non-Integer or null value throws on the
        // `(int)` cast, which is caught and logged, also leaving 0.
        int version = 0;
        try {
            if (templateInfo.getExtra() != null && templateInfo.getExtra().containsKey("version")) {
                version = (int) templateInfo.getExtra().get("version");
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "IFlutterTemplateProvider provide get version failed, e=" + e);
        }

        String id = templateInfo.getId();
        //去掉文件后缀.mist
        if (!TextUtils.isEmpty(id) && id.endsWith(".mist")) {
            id = id.substring(0, id.length() - ".mist".length());
        }
        TemplateModel2 request = new TemplateModel2("mist", id, version);
        request.setSdkName("MistFlutter");

        // Each extra is read in its own try block, so a value of the wrong type leaves only that
        // field unset.
        if (templateInfo.getExtra() != null) {
            try {
                if (templateInfo.getExtra() != null && templateInfo.getExtra().containsKey("")) {
                    request.md5 = (String) templateInfo.getExtra().get("");
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "IFlutterTemplateProvider provide get md5 failed, e=" + e);
            }

            try {
                if (templateInfo.getExtra() != null && templateInfo.getExtra().containsKey("url")) {
                    request.url = (String) templateInfo.getExtra().get("url");
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "IFlutterTemplateProvider provide get url failed, e=" + e);
            }
        }
        request.downgradeStrategy = "preset";
        return request;
    }

    /**
     * Only the exact String "sync" matches; a missing key, another string or a non-String value
     * all give false.
     */
    private static boolean isSyncDownload(@NonNull FlutterTemplateInfo templateInfo) {
        if (templateInfo.getExtra() != null && templateInfo.getExtra().containsKey("downloadStrategy")) {
            Object value = templateInfo.getExtra().get("downloadStrategy");
            return value instanceof String && TextUtils.equals((String) value, "sync");
        }
        return false;
    }


    /**
     * Only the exact String "asyncRefresh" matches; with any other strategy, an async download
     * still happens but no refresh follows.
     */
    private static boolean isAsyncRefresh(@NonNull FlutterTemplateInfo templateInfo) {
        if (templateInfo.getExtra() != null && templateInfo.getExtra().containsKey("downloadStrategy")) {
            Object value = templateInfo.getExtra().get("downloadStrategy");
            return value instanceof String && TextUtils.equals("asyncRefresh", (String) value);
        }
        return false;
    }

    /**
     * Returns the parsed `TemplateModelImpl`, or null when loading throws, returns null, or yields
     * another parse type. If `loadTemplate` throws, the original request is still checked for
     * existing parse data.
     */
    private static TemplateModelImpl loadTemplateModel(TemplateModel2 request) {
        try {
            request = TemplateLoader2.loadTemplate(null, request);
        } catch (Exception e) {
            LogUtils2.error(TAG, "syncLoadTemplate failed, e=" + e);
        }

        if (request != null && request.parseData instanceof TemplateModelImpl) {
            return (TemplateModelImpl) request.parseData;
        }

        return null;
    }

    /**
     * Both url and md5 must be non-empty; either one alone does not count as a remote source.
     */
    private static boolean hasRemoteSource(@NonNull TemplateModel2 request) {
        return !TextUtils.isEmpty(request.url) && !TextUtils.isEmpty(request.md5);
    }

    /**
     * Serializes with `WriteMapNullValue`, so null-valued keys are kept. For example, {"a":null}
     * stays {"a":null} instead of {}. The writer is closed in `finally` even when writing throws.
     */
    public static String toJsonString(@NonNull JSONObject object) {
        SerializeWriter out = new SerializeWriter((Writer) null, JSON.DEFAULT_GENERATE_FEATURE, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});

        String result;
        try {
            JSONSerializer serializer = new JSONSerializer(out, SerializeConfig.globalInstance);
            serializer.write(object);
            result = out.toString();
        } finally {
            out.close();
        }

        return result;
    }

}
