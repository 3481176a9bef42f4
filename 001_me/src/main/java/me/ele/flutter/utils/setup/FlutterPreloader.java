/*
 * Supplies Mist templates to the Flutter bridge, either as raw template text or as a parsed native
 * model, loading each template locally and downloading it when it is missing or out of date.
 * preInit reads two remote switches and should run before init, because init only registers the
 * native provider if preInit has already set loadNativeTemplate to true. Both providers follow the
 * same path: build a TemplateModel2 from the bridge's template info, try a local load, decide
 * whether to download, and optionally wait for the download. The download strategy in the
 * template's extra map decides whether the caller blocks ("sync") or gets a later cell refresh
 * ("asyncRefresh").
 */
package me.ele.flutter.utils.setup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.mist.mist_flutter_core.MistBridge;
import com.alibaba.android.mist.mist_flutter_core.ext.IFlutterTemplateContentProvider;
import com.alibaba.android.mist.mist_flutter_core.ext.IMistItemRefresher;
import com.alibaba.android.mist.mist_flutter_core.ext.INativeTemplateModelProvider;
import com.alibaba.android.mist.mist_flutter_core.model.FlutterTemplateInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralrolia.mist.mist_flutter.MistflutterPlugin;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.dynamic.mistx.NativeTemplateModel;
import com.taobao.orange.OrangeConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.Writer;
import java.util.Collections;

import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.repository.impl.tasks.TemplateDownloadTask.AsyncDownloadResult;
import me.ele.android.lmagex.repository.impl.tasks.TemplateDownloadTask.DownloadResultConsumer;
import me.ele.android.lmagex.res.ResInitialize;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.base.DebugConfig;
import me.ele.flutter.utils.FlutterLogger;

public class FlutterPreloader {

    private static String TAG = "MistFlutterHelper";

    /**
     * Makes init a one-time call, so the providers are registered with MistBridge only once.
     */
    private static volatile boolean initialized;
    /**
     * Stays null until preInit reads the config, so isLoadNativeTemplate reports false until then;
     * a Boolean rather than a boolean lets preInit tell "not read yet" apart from "read as false".
     */
    private static Boolean loadNativeTemplate;

    /**
     * Registers the text provider every time it runs the first time, but the native provider only
     * when loadNativeTemplate is already true, so calling it before preInit leaves native
     * templates off.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        MistBridge.setTemplateContentProvider(templateContentProvider);

        if (isLoadNativeTemplate()) {
            FlutterLogger.logInfo(TAG, "init LMagexLoadNativeTemplate");
            MistBridge.setNativeTemplateModelProvider(nativeTemplateProvider);
        }

    }

    /**
     * Reads the switches from OrangeConfig with "0" as the default, so features stay off when a
     * key is absent; only the exact string "1" turns one on.
     */
    public static void preInit() {
        try {
            String preInitMistFlutterConfig = OrangeConfig.getInstance().getConfig("eleme_android_lmagex_flutter", "pre_init_mist_flutter", "0");
            FlutterLogger.logInfo(TAG, "preInit preInitMistFlutterConfig=" + preInitMistFlutterConfig);
            if (TextUtils.equals(preInitMistFlutterConfig, "1")) {
                MistflutterPlugin.preInit();
            }

            // Reads the native-template switch only once; later preInit calls keep the first value
            // even if the remote config changes.
            if (loadNativeTemplate == null) {
                loadNativeTemplate = TextUtils.equals(OrangeConfig.getInstance().getConfig("eleme_android_lmagex_flutter", "lmagex_load_native_template", "0"), "1");
            }
        } catch (Throwable throwable) {
            FlutterLogger.logInfo(TAG, "" + throwable);
        }
    }

    public static boolean isLoadNativeTemplate() {
        return Boolean.TRUE.equals(loadNativeTemplate);
    }


    /**
     * Returns the template text for one Mist cell. rowIndex and columnIndex are used only to
     * refresh that cell after an async download.
     */
    private static final IFlutterTemplateContentProvider templateContentProvider
        = (FlutterTemplateInfo templateInfo, long rowIndex, long columnIndex, IMistItemRefresher itemRefresher) -> {
        TemplateModel2 templateModel = buildTemplateModel(templateInfo);
        // In debug builds with resource debug mode on, a locally present resource wins and its
        // fileData is returned at once, skipping load, download and logging.
        if (DebugConfig.enabled && ResInitialize.isDebugMode()) {
            if (ResManager.getInstance().hasLocalRes(templateModel)) {
                return (String) templateModel.fileData;
            }
        }
        TemplateModelImpl impl = loadTemplateModelImpl(templateModel);

        String templateModelStr = "" + templateModel.type + "," + templateModel.version + "," + templateModel.md5 + "," + templateModel.url + "," + templateModel.uniqueId + ")-(" +
            templateModel.fileVersion + "," + templateModel.fileMd5 + "," + templateModel.filePath + "," + templateModel.fileUniqueId + ")";

        // Downloads when nothing loaded, or when a remote source exists and the loaded version
        // differs, e.g. model version 4 with getActuallyVersion "3", plus url and md5 set, gives
        // true; with no url or md5, a loaded template is never downloaded again whatever its
        // version.
        boolean isNeedDownload = (impl == null || !impl.isLoaded()) ||
            (hasRemoteSource(templateModel)
                && !TextUtils.equals(Integer.toString(templateModel.version), impl.getActuallyVersion())
            );

        boolean sync = isSyncStrategy(templateInfo);

        FlutterLogger.logInfo(TAG, "TemplateModel.provide templateModelStr=" + templateModelStr + " impl=" + impl + " isNeedDownload=" + isNeedDownload + " sync=" + sync);

        if (impl == null) {
            FlutterLogger.logWarnWithReport(TAG, "TemplateModel.provide syncLoadTemplate failed, templateModelStr=" + templateModelStr + " sync=" + sync);
        }

        // The download result is not waited for here unless sync is set; in the async case the
        // method goes on and returns whatever the first local load produced.
        if (isNeedDownload) {
            AsyncDownloadResult asyncDownloadResult = new AsyncDownloadResult();

            Observable<TemplateModel2> flowable = Observable.fromIterable(Collections.singletonList(templateModel));
            // Without subscribeOn, fromIterable emits on the calling thread, so doOnNext and the
            // subscriber both finish before subscribe returns; this is what makes the sync
            // strategy block.
            if (!sync) {
                flowable = flowable.subscribeOn(LMagexSchedulers.downloadScheduler());
            }
            Disposable disposable = flowable.doOnNext(new DownloadResultConsumer(asyncDownloadResult))
                .subscribe(
                    (t) -> onFlutterDownloaded(templateInfo, itemRefresher, rowIndex, columnIndex, templateModelStr, t), (e) -> onFlutterDownloadError(e)
                );
            // By this point the synchronous emission is done, so dispose only releases the
            // subscription; the resource is then checked locally and loaded again so the freshly
            // downloaded version replaces the stale or missing impl.
            if (sync) {
                disposable.dispose();

                if (ResManager.getInstance().getLocalRes(templateModel, false)) {
                    TemplateModelImpl reloadedImpl = loadTemplateModelImpl(templateModel);
                    if (reloadedImpl == null) {
                        String reloadedModelStr = "(" + templateModel.type + "," + templateModel.version + "," + templateModel.md5 + "," + templateModel.url + "," + templateModel.uniqueId + ")-(" + templateModel.fileVersion + "," + templateModel.fileMd5 + "," + templateModel.filePath + "," + templateModel.fileUniqueId + ")";
                        FlutterLogger.logWarnWithReport(TAG, "TemplateModel.provide syncLoadTemplate failed after sync download, templateModelStr=" + reloadedModelStr);
                    } else {
                        impl = reloadedImpl;
                    }
                } else {
                    FlutterLogger.logWarnWithReport(TAG, "TemplateModel.provide getLocalRes failed after sync download, templateModelStr=" + templateModelStr);
                }
            }

        }
        // Reaching here with no impl is reported as an error with the full template info; the JSON
        // conversion is guarded so a failing serialization does not break the provider.
        if (impl == null) {
            String templateInfoString = null;
            try {
                templateInfoString = JSON.toJSON(templateInfo).toString();
            } catch (Exception e) {
                FlutterLogger.logWarn(TAG, "JSON.toJSON(templateInfo).toString() error, templateInfo=" + templateInfo);
            }
            FlutterLogger.logErrorWithReport(
                TAG,
                "TemplateModel.provide finish but impl is null,"
                    + " templateInfo=" + templateInfoString
                    + " templateModelStr=" + templateModelStr
                    + " isNeedDownload=" + isNeedDownload
                    + " sync=" + sync
            );
        }

        // Prefers non-empty String fileData and caches it on the impl if the impl has none;
        // otherwise falls back to the impl's cached text, and finally to "{}" so the bridge never
        // gets null.
        if (templateModel.fileData instanceof String && !TextUtils.isEmpty((String) templateModel.fileData)) {
            if (impl != null && TextUtils.isEmpty(impl.tmpFileData)) {
                impl.tmpFileData = (String) templateModel.fileData;
            }
            return (String) templateModel.fileData;
        } else if (impl != null && !TextUtils.isEmpty(impl.tmpFileData)) {
            return impl.tmpFileData;
        } else {
            return "{}";
        }
    };

    /**
     * Runs once per emitted model, which is once here because the source holds a single model; a
     * refresh is requested only for the "asyncRefresh" strategy, so a "sync" download never
     * triggers one.
     */
    private static void onFlutterDownloaded(FlutterTemplateInfo templateInfo, IMistItemRefresher itemRefresher,
                                            long rowIndex,
                                            long columnIndex,
                                            String templateModelStr,
                                            TemplateModel2 t) throws Exception {
        boolean isAsyncRefreshStrategy = isAsyncRefreshStrategy(templateInfo);
        if (isAsyncRefreshStrategy && itemRefresher != null) {
            itemRefresher.refreshMistItem(rowIndex, columnIndex);
        }
        FlutterLogger.logInfo(TAG, "download template complete asyncRefresh=" + isAsyncRefreshStrategy + " templateModelStr=" + templateModelStr);
    }

    /**
     * Download failures are only reported; the provider has already returned its fallback text.
     */
    private static void onFlutterDownloadError(Throwable e) throws Exception {
        FlutterLogger.logWarnWithReport(TAG, "download template error, e=" + e);
    }

    /**
     * Same load and download flow as the text provider, but builds the model with the native flag
     * and returns a parsed NativeTemplateModel instead of text.
     */
    private static final INativeTemplateModelProvider nativeTemplateProvider
        = (FlutterTemplateInfo templateInfo, long rowIndex, long columnIndex, IMistItemRefresher itemRefresher) -> {
        TemplateModel2 templateModel = buildTemplateModel(templateInfo, true);
        if (DebugConfig.enabled && ResInitialize.isDebugMode()) {
            if (ResManager.getInstance().hasLocalRes(templateModel)) {
                // The debug shortcut wraps the local file text in a new NativeTemplateModel named
                // after the template, skipping the normal load path.
                return new NativeTemplateModel(templateModel.name, (String) templateModel.fileData);
            }
        }
        TemplateModelImpl impl = loadTemplateModelImpl(templateModel);

        String templateModelStr = "" + templateModel.type + "," + templateModel.version + "," + templateModel.md5 + "," + templateModel.url + "," + templateModel.uniqueId + ")-(" +
            templateModel.fileVersion + "," + templateModel.fileMd5 + "," + templateModel.filePath + "," + templateModel.fileUniqueId + ")";

        boolean isNeedDownload = (impl == null || !impl.isLoaded()) ||
            (hasRemoteSource(templateModel)
                && !TextUtils.equals(Integer.toString(templateModel.version), impl.getActuallyVersion())
            );

        boolean sync = isSyncStrategy(templateInfo);

        FlutterLogger.logInfo(TAG, "NativeTemplateModel.provide templateModelStr=" + templateModelStr + " impl=" + impl + " isNeedDownload=" + isNeedDownload + " sync=" + sync);

        if (impl == null) {
            FlutterLogger.logWarnWithReport(TAG, "NativeTemplateModel.provide syncLoadTemplate failed, templateModelStr=" + templateModelStr + " sync=" + sync);
        }

        if (isNeedDownload) {
            AsyncDownloadResult asyncDownloadResult = new AsyncDownloadResult();

            Observable<TemplateModel2> flowable = Observable.fromIterable(Collections.singletonList(templateModel));
            if (!sync) {
                flowable = flowable.subscribeOn(LMagexSchedulers.downloadScheduler());
            }
            Disposable disposable = flowable.doOnNext(new DownloadResultConsumer(asyncDownloadResult))
                .subscribe(
                    (t) -> onNativeDownloaded(templateInfo, itemRefresher, rowIndex, columnIndex, templateModelStr, t), (e) -> onNativeDownloadError(e)
                );
            if (sync) {
                disposable.dispose();

                if (ResManager.getInstance().getLocalRes(templateModel, false)) {
                    TemplateModelImpl reloadedImpl = loadTemplateModelImpl(templateModel);
                    if (reloadedImpl == null) {
                        String reloadedModelStr = "(" + templateModel.type + "," + templateModel.version + "," + templateModel.md5 + "," + templateModel.url + "," + templateModel.uniqueId + ")-(" + templateModel.fileVersion + "," + templateModel.fileMd5 + "," + templateModel.filePath + "," + templateModel.fileUniqueId + ")";
                        FlutterLogger.logWarnWithReport(TAG, "NativeTemplateModel.provide syncLoadTemplate failed after sync download, templateModelStr=" + reloadedModelStr);
                    } else {
                        impl = reloadedImpl;
                    }
                } else {
                    FlutterLogger.logWarnWithReport(TAG, "NativeTemplateModel.provide getLocalRes failed after sync download, templateModelStr=" + templateModelStr);
                }
            }

        }
        if (impl == null) {
            String templateInfoString = null;
            try {
                templateInfoString = JSON.toJSON(templateInfo).toString();
            } catch (Exception e) {
                FlutterLogger.logWarn(TAG, "NativeTemplateModel JSON.toJSON(templateInfo).toString() error, templateInfo=" + templateInfo);
            }
            FlutterLogger.logErrorWithReport(
                TAG,
                "NativeTemplateModel.provide finish but impl is null,"
                    + " templateInfo=" + templateInfoString
                    + " templateModelStr=" + templateModelStr
                    + " isNeedDownload=" + isNeedDownload
                    + " sync=" + sync
            );
        }

        // Returns null when loading failed or the loaded implementation is not a
        // MistTemplateModelImpl, so the bridge has to handle a missing native template.
        if (impl != null && impl.getImplement() instanceof MistTemplateModelImpl) {
            return ((MistTemplateModelImpl) impl.getImplement()).getNativeTemplate();
        } else {
            return null;
        }
    };

    /**
     * Mirrors onFlutterDownloaded for native templates: only "asyncRefresh" asks the refresher to
     * redraw the cell.
     */
    private static void onNativeDownloaded(FlutterTemplateInfo templateInfo, IMistItemRefresher itemRefresher,
                                           long rowIndex,
                                           long columnIndex,
                                           String templateModelStr,
                                           TemplateModel2 t) throws Exception {
        boolean isAsyncRefreshStrategy = isAsyncRefreshStrategy(templateInfo);
        if (isAsyncRefreshStrategy && itemRefresher != null) {
            itemRefresher.refreshMistItem(rowIndex, columnIndex);
        }
        FlutterLogger.logInfo(TAG, "NativeTemplateModel download template complete asyncRefresh=" + isAsyncRefreshStrategy + " templateModelStr=" + templateModelStr);
    }

    private static void onNativeDownloadError(Throwable e) throws Exception {
        FlutterLogger.logWarnWithReport(TAG, "NativeTemplateModel download template error, e=" + e);
    }

    /**
     * Builds a non-native model; the text provider uses this overload.
     */
    @NonNull
    private static TemplateModel2 buildTemplateModel(@NonNull FlutterTemplateInfo templateInfo) {
        return buildTemplateModel(templateInfo, false);
    }

    /**
     * Maps the bridge's template info onto a TemplateModel2 of type "mist": id to name, and extra
     * entries to version and url. Each extra lookup is wrapped separately, so one bad value only
     * loses that field.
     */
    @NonNull
    private static TemplateModel2 buildTemplateModel(@NonNull FlutterTemplateInfo templateInfo, boolean isNativeTemplate) {
        int version = 0;
        try {
            // The cast needs an Integer; any other type throws, is caught, and leaves the version
            // at 0.
            if (templateInfo.getExtra() != null && templateInfo.getExtra().containsKey("version")) {
                version = (int) templateInfo.getExtra().get("version");
            }
        } catch (Exception e) {
            FlutterLogger.logWarn(TAG, "IFlutterTemplateProvider provide get version failed, e=" + e);
        }
        String name = templateInfo.getId();
        // Drops the ".mist" suffix, e.g. "card.mist" becomes "card"; ids without it are kept as
        // they are.
        if (!TextUtils.isEmpty(name) && name.endsWith(".mist")) {
            name = name.substring(0, name.length() - 5);
        }
        TemplateModel2 model = new TemplateModel2("mist", name, version, isNativeTemplate);
        model.setSdkName("MistFlutter");
        if (templateInfo.getExtra() != null) {
            try {
                if (templateInfo.getExtra() != null && templateInfo.getExtra().containsKey("")) {
                    model.md5 = (String) templateInfo.getExtra().get("");
                }
            } catch (Exception e) {
                FlutterLogger.logWarn(TAG, "IFlutterTemplateProvider provide get md5 failed, e=" + e);
            }
            try {
                if (templateInfo.getExtra() != null && templateInfo.getExtra().containsKey("url")) {
                    model.url = (String) templateInfo.getExtra().get("url");
                }
            } catch (Exception e) {
                FlutterLogger.logWarn(TAG, "IFlutterTemplateProvider provide get url failed, e=" + e);
            }
        }

        // Every model built here gets the "preset" downgrade strategy, whatever the template info
        // holds.
        model.downgradeStrategy = "preset";
        return model;
    }

    /**
     * True only when extra holds the exact String "sync"; a missing map, missing key, other type
     * or other value all mean async.
     */
    private static boolean isSyncStrategy(@NonNull FlutterTemplateInfo templateInfo) {
        boolean sync;
        if (templateInfo.getExtra() != null && templateInfo.getExtra().containsKey("downloadStrategy")) {
            Object strategy = templateInfo.getExtra().get("downloadStrategy");
            sync = strategy instanceof String && TextUtils.equals((String) strategy, "sync");
        } else {
            sync = false;
        }
        return sync;
    }

    /**
     * True only for the exact String "asyncRefresh"; "sync" and every other value give no refresh
     * after download.
     */
    private static boolean isAsyncRefreshStrategy(@NonNull FlutterTemplateInfo templateInfo) {
        boolean isAsyncRefreshStrategy;
        if (templateInfo.getExtra() != null && templateInfo.getExtra().containsKey("downloadStrategy")) {
            Object strategy = templateInfo.getExtra().get("downloadStrategy");
            isAsyncRefreshStrategy = strategy instanceof String && TextUtils.equals((String) strategy, "asyncRefresh");
        } else {
            isAsyncRefreshStrategy = false;
        }
        return isAsyncRefreshStrategy;
    }

    /**
     * Returns the parsed implementation of the loaded model, or null when loading throws or yields
     * no TemplateModelImpl.
     */
    private static TemplateModelImpl loadTemplateModelImpl(TemplateModel2 templateModel) {
        try {
            // On an exception templateModel keeps the model passed in, whose parseData is then
            // checked, so a model already parsed earlier can still be returned.
            templateModel = TemplateLoadManager.doLoadTemplate(null, templateModel);
        } catch (Exception e) {
            FlutterLogger.logWarn(TAG, "syncLoadTemplate failed, e=" + e);
        }
        if (templateModel != null && templateModel.parseData instanceof TemplateModelImpl) {
            return (TemplateModelImpl) templateModel.parseData;
        } else {
            return null;
        }
    }

    /**
     * A remote source needs both a url and an md5; either one empty means the loaded copy is taken
     * as final.
     */
    private static boolean hasRemoteSource(@NonNull TemplateModel2 templateModel) {
        return !TextUtils.isEmpty(templateModel.url) && !TextUtils.isEmpty(templateModel.md5);
    }

    /**
     * Writes the JSON object to a string with the default features plus WriteMapNullValue, so keys
     * with null values stay in the output instead of being dropped.
     */
    public static String serialize(@NonNull JSONObject jsonData) {
        // A null target Writer makes the SerializeWriter buffer in memory, which is why toString
        // returns the full text.
        SerializeWriter writer = new SerializeWriter((Writer) null, JSON.DEFAULT_GENERATE_FEATURE, SerializerFeature.WriteMapNullValue);
        try {
            JSONSerializer serializer = new JSONSerializer(writer, SerializeConfig.globalInstance);
            serializer.write(jsonData);
            return writer.toString();
        } finally {
            // Closing in finally releases the writer's buffer even when serialization throws.
            writer.close();
        }
    }
}
