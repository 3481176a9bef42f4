/*
 * Implements the cold-start offline path for the home page: it reads a saved home page result from
 * SharedPreferences (a separate file in elder mode), checks its age, and hands it, or preset data
 * from HomePageLoader, to a StrategyCallback after converting it to a PageVo. The cached page and
 * a signal that mist is ready are joined with an RxJava zip, so loadMistTemplates starts only
 * after both have arrived. Saving runs the other way: scheduleCache posts results to a main-looper
 * Handler, which deep-copies the newest one. A background task then trims that copy's templates,
 * data and structure and writes it, a timestamp and the home address back to preferences. Outcomes
 * go to HomepageMonitor stages and the tracing span, and a successful offline render commits
 * HomeLocalStore, which load resets.
 */
package me.ele.shopping.loader.internal;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.android.launcher.device.Device;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

import me.ele.address.address.AddressManager;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.android.lmagex.convert.model.BizData;
import me.ele.android.lmagex.convert.model.LayoutNode;
import me.ele.android.lmagex.convert.model.MistResource;
import me.ele.android.lmagex.convert.model.PageData;
import me.ele.apm.span.PageTracker;
import me.ele.apm.span.SpanUtils;
import me.ele.application.AppComponent;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.error.rx.DefaultObserver;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.StructureNode;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.m.HomepageMonitor;
import me.ele.homepage.address.AddressInfo;
import me.ele.homepage.address.PageVo;
import me.ele.homepage.cache.SnapshotCache;
import me.ele.homepage.idle.HomePageWarmer;
import me.ele.homepage.repository.HomePageResult;
import me.ele.homepage.utils.AbTestSwitches;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.HomeLocalStore;
import me.ele.homepage.view.component.scene.HomeSceneTabContainerAgent;
import me.ele.homepage.vm.HomePageViewModel;
import me.ele.j.reflect.ImplementsModule;
import me.ele.service.poi.Poi2;
import me.ele.service.poi.PoiAddress;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.page.PageLoader;
import me.ele.shopping.loader.data.HomePageLoader;
import me.ele.warlock.cache.AsyncCacheImpl;
import me.ele.warlock.cache.api.SecondaryCacheService;
import me.ele.warlock.cache.callback.ResultCallback;

/**
 * Registered as a singleton AppComponent; the static cache members below are shared by all
 * instances, while the span, observers and flags belong to each instance.
 */
@Singleton
@ImplementsModule(implementation = AppComponent.class)
public class OfflineStrategy extends AbstractStrategy implements AppComponent {
    /**
     * Names both the main SharedPreferences file and the namespace that readCache and writeCache
     * use in the secondary cache service; elder mode uses its own file.
     */
    private static final String CACHE_NAME = "eleme_homepage_cache";
    private static final boolean DEBUG = false;
    private static String TAG = "OfflineStrategy";
    /**
     * Set to true by the first scheduleCache call, so only that first save waits three seconds; no
     * code here sets it back, so every later call saves at once.
     */
    private static final AtomicBoolean clearScheduled = new AtomicBoolean(false);
    /**
     * Message codes for the handler: MSG_CACHE stores a result as pending, and MSG_CLEAR writes
     * the pending result, if there is one, in the background.
     */
    private static final int MSG_CACHE = 1;
    private static final int MSG_CLEAR = 2;
    /**
     * Resolved once when the class loads; readCache and writeCache depend on this cast to the
     * concrete async implementation.
     */
    private static AsyncCacheImpl cacheService = (AsyncCacheImpl) BaseApplication.getInstance(SecondaryCacheService.class);
    /**
     * Opened with mode 0 when the class loads; it holds the keys data, time, poi and
     * deliverAddress that doCache writes.
     */
    private static SharedPreferences prefs = BaseApplication.get().getSharedPreferences(CACHE_NAME, 0);
    /**
     * Created lazily by getElderPrefs; in elder mode, loadCache reads data and time from it and
     * doCache writes to it instead of prefs.
     */
    private static SharedPreferences elderPrefs = null;
    /**
     * Bound to the main looper, so pendingData is only touched on the main thread, while the heavy
     * copy and write move to a TaskExecutor2 task. Messages are handled in send order, so an
     * MSG_CACHE posted before an MSG_CLEAR is always stored before the write starts.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        // Latest result waiting to be written; each MSG_CACHE overwrites it, so when several
        // results are scheduled before one write, only the newest is saved.
        private HomePageResult pendingData;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (MSG_CACHE == msg.what) {
                setPendingData((HomePageResult) msg.obj);
            } else if (MSG_CLEAR == msg.what) {
                // A write request with nothing pending has no effect.
                if (pendingData != null) {
                    saveCache();
                }
            }
        }

        private void setPendingData(HomePageResult data) {
            pendingData = data;
        }

        private void saveCache() {
            // Captured before pendingData is cleared below, so the background task still sees the
            // result even though the field is nulled right after posting.
            final HomePageResult data = pendingData;
            TaskExecutor2.execute(new LaunchTask("OfflineStrategy#doCache") {
                @Override
                public void execute() {
                    if (data == null) {
                        return;
                    }
                    LaunchTimeLog.logLaunch("offline create new PagePO start >>");
                    TraceUtil.beginTrace("OfflineStrategy#doCache#createPagePO");
                    // Deep copy made by a JSON round trip with circular reference detection off,
                    // so doCache trims the templates and data of this copy and not of the result
                    // the caller still holds.
                    HomePageResult copy = JSON.parseObject(
                            JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect),
                            HomePageResult.class,
                            Feature.DisableCircularReferenceDetect
                    );
                    TraceUtil.endTrace();
                    LaunchTimeLog.logLaunch("offline create new PagePO end <<");
                    doCache(copy);
                }
            });
            setPendingData(null);
        }
    };
    /**
     * Emitter for the readiness side of the zip; it is assigned synchronously when
     * setupWaitingPipeline subscribes, and emitMistReady and prepare push true into it.
     */
    private Observer<? super Boolean> mistInitObserver;
    /**
     * Emitter for the page side of the zip; loadCache pushes each cached or preset page here,
     * paired with its callback.
     */
    private Observer<? super Pair<HomePageResult, StrategyCallback>> pageObserver;
    /**
     * Guards emitMistReady so that the readiness value and its completion are sent at most once
     * per instance.
     */
    private AtomicBoolean mistReady = new AtomicBoolean(false);
    /**
     * Created only when a page span exists. SpanUtils calls receive it even when it is null, and
     * handlePair finishes and clears it.
     */
    private FalcoAbilitySpan span;
    /**
     * When false, log still writes to LaunchTimeLog but stops forwarding tags to the PageLoader.
     */
    private AtomicBoolean logEnabled = new AtomicBoolean(true);
    /**
     * Assigned last in the constructor, so the constructor's own log calls reach only
     * LaunchTimeLog.
     */
    private final PageLoader monitor;

    public OfflineStrategy() {
        log("offline waiting [cache & mist] for load template");
        // Span setup is best effort: any exception leaves span null, and loading continues without
        // tracing.
        try {
            FalcoBusinessSpan pageSpan = PageTracker.getCurrentSpan();
            if (pageSpan != null) {
                span = SpanUtils.createAbilitySpan(pageSpan.context(), "OfflineStrategy",
                        "冷启离线链路");
                SpanUtils.markStartTime(span);
            }

        } catch (Exception ignored) {

        }
        // Must run before emitMistReady. Zip subscribes to both sources during subscribe, and that
        // is what assigns mistInitObserver and pageObserver. Once they are set, emitMistReady
        // below releases the readiness side at once, so from then on only a page is needed to
        // start template loading.
        setupWaitingPipeline();
        emitMistReady();
        monitor = BaseApplication.getInstance(PageLoader.class);
    }

    private void emitMistReady() {
        // Only the first call emits; later calls, such as the one in loadCache once the mist init
        // flag is set, find mistReady true and return.
        if (mistInitObserver != null && !mistReady.get()) {
            mistInitObserver.onNext(true);
            mistInitObserver.onComplete();
            mistReady.set(true);
        }
    }

    @Override
    public void load(StrategyCallback callback) {
        // Base setup runs first. The local store is then reset, so only a successful offline
        // render commits it through reportCacheResult. loadCache runs synchronously on the calling
        // thread.
        super.load(callback);
        HomeLocalStore.getInstance().reset();
        loadCache(callback);
    }

    @Override
    public void prepare(String action) {
        // Only the init_mist action is handled; unlike emitMistReady, this path neither checks nor
        // sets mistReady.
        if ("init_mist".equals(action)) {
            log("offline [onCommand.INIT_MIST]");
            if (mistInitObserver != null) {
                log("offline [onCommand.INIT_MIST] >>");
                mistInitObserver.onNext(true);
                mistInitObserver.onComplete();
                log("offline [onCommand.INIT_MIST] <<");
            }
        }
    }

    /**
     * 等待缓存数据和 mist 初始化都就绪后再加载模板
     */
    private void setupWaitingPipeline() {
        // Zip pairs items by position, so a page pushed through pageObserver is passed on only
        // together with a readiness value from mistInitObserver. The BiFunction drops the Boolean
        // and returns the page pair unchanged.
        Observable.zip(
                new ObservableSource<Pair<HomePageResult, StrategyCallback>>() {
                    @Override
                    public void subscribe(Observer<? super Pair<HomePageResult, StrategyCallback>> emitter) {
                        pageObserver = emitter;
                    }
                },
                new ObservableSource<Boolean>() {
                    @Override
                    public void subscribe(Observer<? super Boolean> emitter) {
                        mistInitObserver = emitter;
                    }
                },
                new BiFunction<Pair<HomePageResult, StrategyCallback>, Boolean, Pair<HomePageResult, StrategyCallback>>() {
                    @Override
                    public Pair<HomePageResult, StrategyCallback> apply(Pair<HomePageResult, StrategyCallback> pagePOPair, Boolean mistReady) {
                        return pagePOPair;
                    }
                }
        ).subscribe(new DefaultObserver<Pair<HomePageResult, StrategyCallback>>() {

            @Override
            public void onNext(Pair<HomePageResult, StrategyCallback> t) {
                handlePair(t);
            }

            // Runs loadMistTemplates between RealTimeDataManager's interactive and loaded marks
            // and logs its elapsed milliseconds. The span is then finished and cleared, which ends
            // tracing for this instance.
            private void handlePair(Pair<HomePageResult, StrategyCallback> t) {
                log("offline [waitingForLoadTemplate.onNext] >>");
                long trace = SystemClock.elapsedRealtime();
                RealTimeDataManager manager = RealTimeDataManager.getInstance();
                manager.markInteractive();
                loadMistTemplates(t.first, t.second);
                manager.markLoaded();
                long end = SystemClock.elapsedRealtime();
                SpanUtils.finishSpan(span);
                span = null;
                log("offline [waitingForLoadTemplate.onNext] <<");
                log("[waitingForLoadTemplate.onNext]-loadMistTemplates", "cost : " + (end - trace));
            }
        });
    }

    /**
     * Reads the cached JSON and its save time, then takes one of three paths: no data, expired
     * data, or parsing and forwarding the cached page. In the first two, preset data goes through
     * pageObserver when the preset switch is on. Otherwise the callback gets an OK result with a
     * cacheable PageVo built from 2 and a null location, and the load is reported as failed.
     */
    private void loadCache(StrategyCallback callback) {
        log("offline start load cache >>");

        // The stage is created only when a span exists, and a failure leaves it null; finishStage
        // is still called with it either way.
        FalcoStage networkStage = null;
        if (span != null) {
            try {
                networkStage = SpanUtils.createCustomStage(span, "loadCache");
                SpanUtils.startStage(networkStage);
            } catch (Exception ignored) {

            }
        }
        HomepageMonitor.trackStage("monitor_homepage", "networkCache", "start", null, null);

        log("offline start load cache-time >>");
        long time;
        String data;
        // Read once; it decides which preferences file supplies time and data, and it is passed to
        // HomePageLoader.loadPage for preset pages.
        boolean isElder = AbTestSwitches.isElderMode();
        if (!isElder) {
            // A missing time defaults to 0, which makes the computed age equal to the whole
            // current epoch time, so data without a time counts as expired unless the configured
            // day count covers that whole span.
            time = getLongPref("time", 0L);
        } else {
            time = getElderPrefs().getLong("time", 0L);
        }

        log("offline start load cache-data >>");
        if (!isElder) {
            // The empty-string default lets the isEmpty check below cover both a missing key and a
            // cleared file.
            data = getStringPref("data", "");
        } else {
            data = getElderPrefs().getString("data", "");
        }
        log("offline start load cache-data <<");
        SpanUtils.setStringTag(span, "isElder", String.valueOf(isElder));
        SpanUtils.finishStage(networkStage);
        try {
            // This local shadows the field of the same name; its isReady result selects which
            // expiry window applies.
            final PageLoader monitor = BaseApplication.getInstance(PageLoader.class);
            if (TextUtils.isEmpty(data)) {
                // 没有缓存数据
                log("offline no cache");
                if (HomeBizConfig.getInstance().isEnablePresetDataAll()) {
                    log("offline data null, preset data next start >>");
                    pageObserver.onNext(new Pair<>(HomePageLoader.loadPage(isElder), callback));
                    SpanUtils.setStringTag(span, "presetData", String.valueOf(true));
                    log("offline data null, preset data next [end] >>");
                } else {
                    PageVo pageVO = new PageVo(2);
                    pageVO.setCacheable(true);
                    SpanUtils.setStringTag(span, "cache", String.valueOf(true));
                    callback.onResult(new SpeedStrategyManager.SpeedResult("OK", false, Pair.create(pageVO, null)));
                    reportCacheResult(false, "no cache and presetData disabled");
                }
                // Returns before the expiry checks; with preset data, the callback is answered
                // later by handlePair, once the zip releases the pair.
                return;
            }
            // Age in milliseconds; abs keeps it positive if the device clock moved back after the
            // save. Each window is configured in days and scaled by 86400000 ms per day. For
            // example, a setting of 3 allows 259200000 ms, so data saved 4 days ago (345600000 ms)
            // takes the expired branch.
            long duration = Math.abs(System.currentTimeMillis() - time);
            SpanUtils.setLongTag(span, "cacheDuration", duration);
            RealTimeDataManager.getInstance().recordDuration(duration);
            // When isReady is true the window is getMainHomeExternalLinkCacheDuration, otherwise
            // getHomeCacheDuration. The two branches otherwise behave alike, including clearing
            // SnapshotCache when expired data is dropped without preset data.
            if (monitor.isReady()) {
                log("offline main home external link");
                if (duration > LaunchConfig.ConfigValues.getMainHomeExternalLinkCacheDuration() * 86400000L) {
                    if (HomeBizConfig.getInstance().isEnablePresetDataAll()) {
                        log("offline data expired, link home preset data next start >>");
                        pageObserver.onNext(new Pair<>(HomePageLoader.loadPage(isElder), callback));
                        SpanUtils.setStringTag(span, "presetData", String.valueOf(true));
                        log("offline data expired, link home preset data next [end] >>");
                    } else {
                        PageVo pageVO = new PageVo(2);
                        pageVO.setCacheable(true);
                        SpanUtils.setStringTag(span, "cache", String.valueOf(true));
                        callback.onResult(new SpeedStrategyManager.SpeedResult("OK", false, Pair.create(pageVO, null)));
                        reportCacheResult(false, "main home external link no cache or cache expired");
                        log("offline main home external link cache expired");
                        SnapshotCache.getInstance().clear();
                    }
                    return;
                }
            } else {
                log("offline not main home external link");
                if (duration > LaunchConfig.ConfigValues.getHomeCacheDuration() * 86400000L) {
                    if (HomeBizConfig.getInstance().isEnablePresetDataAll()) {
                        log("offline data expired, preset data next start >>");
                        pageObserver.onNext(new Pair<>(HomePageLoader.loadPage(isElder), callback));
                        SpanUtils.setStringTag(span, "presetData", String.valueOf(true));
                        log("offline data expired, preset data next [end] >>");
                    } else {
                        PageVo pageVO = new PageVo(2);
                        pageVO.setCacheable(true);
                        SpanUtils.setStringTag(span, "cache", String.valueOf(true));
                        callback.onResult(new SpeedStrategyManager.SpeedResult("OK", false, Pair.create(pageVO, null)));
                        reportCacheResult(false, "no cache or cache expired");
                        log("offline cache expired <<");
                        SnapshotCache.getInstance().clear();
                    }
                    return;
                }
            }
        } catch (Throwable t) {
            // Any throwable in this first block, including one from HomePageLoader.loadPage, ends
            // with OFFLINE_FAIL_NO_CACHE; this block has no preset fallback.
            log("offline fail :", t.getMessage());
            callback.onResult(new SpeedStrategyManager.SpeedResult("OFFLINE_FAIL_NO_CACHE", false, null));
            SpanUtils.setStringTag(span, "error", t.getMessage());
            reportCacheResult(false, "error on process: " + t.toString());
            return;
        }

        // Reached only with non-empty, unexpired data, so the isEmpty check below always passes
        // here.
        try {
            HomePageResult pageModel = null;
            // 解析缓存数据
            log("offline start gson to PagePO >>");
            if (!TextUtils.isEmpty(data)) {
                // Parsed with fastjson, as doCache wrote it, while the poi and deliverAddress
                // strings below are parsed with Gson.
                pageModel = JSON.parseObject(data, HomePageResult.class, Feature.DisableCircularReferenceDetect);
            }
            log("offline start gson to PagePO <<");

            String deliverAddress;
            // As doCache writes them, at most one of poi and deliverAddress holds JSON and the
            // other holds an empty string.
            String pois = getStringPref("poi", "");
            SpanUtils.setStringTag(span, "poi", pois);
            log("offline start load cache-deliverAddress >>");
            deliverAddress = getStringPref("deliverAddress", "");
            if (pageModel != null) {
                // The scene tab agent is told about the cached response before any template
                // loading starts.
                HomeSceneTabContainerAgent.onSceneOffline(pageModel.response);
                log("offline start gson to Location >>");
                // Each address part is parsed only when it is stored, so the missing one stays
                // null in the bundle.
                AddressInfo.AddressBundle pageLocation = new AddressInfo.AddressBundle();
                if (!TextUtils.isEmpty(pois)) {
                    pageLocation.poi = GsonProvider.getGson().fromJson(pois, Poi2.class);
                }
                if (!TextUtils.isEmpty(deliverAddress)) {
                    pageLocation.deliverAddress = GsonProvider.getGson().fromJson(deliverAddress, DeliverAddress.class);
                }
                log("offline start gson to Location <<");
                // location and fromCache travel with the page to loadMistTemplates, which returns
                // location to the callback together with the PageVo.
                pageModel.location = pageLocation;
                pageModel.fromCache = true;
                log("offline load cache next start >>");
                // 下一步加载
                pageObserver.onNext(new Pair<>(pageModel, callback));
                // mist 已初始化时直接放行
                Boolean mistInit = (Boolean) BaseApplication.get().getInitMap().get("mist");
                if (mistInit != null && mistInit) {
                    log("offline load cache check mist init success");
                    emitMistReady();
                }
                log("offline load cache next [end] <<");
            } else {
                callback.onResult(new SpeedStrategyManager.SpeedResult("OFFLINE_FAIL_NO_CACHE", false, null));
                log("offline load cache no data <<");
                reportCacheResult(false, "po model is null");
            }
        } catch (Throwable t) {
            // Parsing or address errors fall back to preset data when that is enabled. If the
            // fallback also throws, the nested catch reports the original error t, not t2.
            log("offline fail :", t.getMessage());
            SpanUtils.setStringTag(span, "error", t.getMessage());
            try {
                if (HomeBizConfig.getInstance().isEnablePresetDataAll()) {
                    log("offline data null, preset data next start >>");
                    pageObserver.onNext(new Pair<>(HomePageLoader.loadPage(isElder), callback));
                    log("offline data null, preset data next [end] >>");
                } else {
                    callback.onResult(new SpeedStrategyManager.SpeedResult("OFFLINE_FAIL_NO_CACHE", false, null));
                    reportCacheResult(false, "preset data not enable");
                }
            } catch (Throwable t2) {
                callback.onResult(new SpeedStrategyManager.SpeedResult("OFFLINE_FAIL_NO_CACHE", false, null));
                reportCacheResult(false, "error on process: " + t.toString());
            }
        }
    }

    /**
     * Reports the networkCache end stage. Only a success commits HomeLocalStore, matching the
     * reset in load; on success errorMsg is empty.
     */
    private static void reportCacheResult(boolean success, String errorMsg) {
        if (success) {
            HomeLocalStore.getInstance().commit();
        }
        Map<String, String> status = new HashMap<>();
        status.put("success", String.valueOf(success));
        Map<String, Object> args = new HashMap<>();
        args.put("errorMsg", errorMsg);
        HomepageMonitor.trackStage("monitor_homepage", "networkCache", "end", status, args);
    }

    /**
     * Runs on whichever thread pushed the last zip item. It converts the page with a PageMapper
     * that does not prefer cache and prepares rendering through dispatchImageSpeed. It then
     * answers the callback once with OK, OFFLINE_FAIL_TRANSFORM, OFFLINE_FAIL_RENDER or
     * OFFLINE_FAIL_NO_CACHE, and every path reports a result.
     */
    private void loadMistTemplates(@Nullable HomePageResult po, StrategyCallback callback) {
        try {
            TraceUtil.beginTrace("OfflineStrategy#loadMistTemplates");
            log("offline load mist templates >>");
            if (po == null) {
                callback.onResult(new SpeedStrategyManager.SpeedResult("OFFLINE_FAIL_NO_CACHE", false, null));
                reportCacheResult(false, "PagePO is null when load tpl");
                log("offline load mist templates [po == null]");
                return;
            }

            FalcoStage pageBindStage = null;
            if (span != null) {
                try {
                    pageBindStage = SpanUtils.createCustomStage(span, "pagePO2VO");
                    SpanUtils.startStage(pageBindStage);
                } catch (Exception ignored) {

                }
            }
            TraceUtil.beginTrace("OfflineStrategy#pageMapper");
            HomePageViewModel.PageMapper pageMapper = new HomePageViewModel.PageMapper(false);
            pageMapper.setPreferCache(false);

            log("offline page mapper execute");
            PageVo vo = pageMapper.convert(po);

            SpanUtils.finishStage(pageBindStage);
            TraceUtil.endTrace();

            if (vo != null) {

                // Render time in milliseconds, measured around dispatchImageSpeed and handed to
                // RefreshStrategy; for example, a 120 ms render yields RefreshStrategy(120, true).
                long t1 = System.currentTimeMillis();
                //渲染主体
                log("offline pre create MistView & buildNode >>");
                TraceUtil.beginTrace("OfflineStrategy#renderModule");
                RealTimeDataManager.getInstance().markReady();
                SpeedStrategyManager.dispatchImageSpeed(vo, true, span);
                RealTimeDataManager.getInstance().markDrawn();
                TraceUtil.endTrace();
                log("offline pre create MistView & buildNode <<");
                long time = System.currentTimeMillis() - t1;

                // hasMore comes from the page, and removeTemplateByName may have set it from the
                // transparent-ext switch when the page was saved.
                vo.setHasMore(po.hasMore);
                vo.setCacheable(true);
                // Marks offline data as delivered, through SpeedStrategyManager's shared flag,
                // before the callback runs.
                SpeedStrategyManager.initialized.set(true);

                // Real-time data reporting is turned on only while HomePageLoader has not yet
                // flagged itself loaded.
                if (!HomePageLoader.loaded.get()) {
                    RealTimeDataManager.getInstance().setEnabled(true);
                }
                callback.onResult(
                        new SpeedStrategyManager.SpeedResult("OK",
                                false,
                                Pair.create(vo, po.location),
                                new SpeedStrategyManager.RefreshStrategy(time, true)));
                reportCacheResult(true, "");
                log("offline load mist templates <<");
            } else {
                log("offline load mist templates [vo == null]");
                callback.onResult(new SpeedStrategyManager.SpeedResult("OFFLINE_FAIL_TRANSFORM", false, null));
                reportCacheResult(false, "PageVO is null after PageMapper");
            }
        } catch (Throwable t) {
            callback.onResult(new SpeedStrategyManager.SpeedResult("OFFLINE_FAIL_RENDER", false, null));
            reportCacheResult(false, "error on load tpl: " + t.toString());
            log("offline fail:", t.getMessage());
        } finally {
            // Closes the trace opened at the start of the method, including on the early return
            // for a null page.
            TraceUtil.endTrace();
        }
    }

    /**
     * The cast is unchecked, so a stored value of another type surfaces as a ClassCastException at
     * the caller's assignment, not here; a null value falls back to defValue.
     */
    private static <T> T readCache(@NonNull String key, @Nullable T defValue) {
        Object o = cacheService.get(CACHE_NAME, key);
        return o == null ? defValue : (T) o;
    }

    private static long getLongPref(String key, Long defValue) {
        return prefs.getLong(key, defValue);
    }

    private static String getStringPref(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Writes asynchronously to the secondary cache; both callbacks are empty, so neither success
     * nor failure is observed.
     */
    private static <T> void writeCache(@NonNull String key, @Nullable T val) {
        cacheService.putAsync(CACHE_NAME, key, val, new ResultCallback<T>() {
            @Override
            public void onError(@NonNull Exception e) {
            }

            @Override
            public void onSuccess(T result) {
            }
        });
    }

    @Override
    public void start() {
        // Starting this strategy wipes both preferences files, so earlier saved data is gone for
        // later reads until doCache writes again.
        clearCache();
    }

    /**
     * Every message goes to LaunchTimeLog; forwarding as tags also needs a PageLoader and logging
     * to be enabled.
     */
    public void log(@Nullable String... msg) {
        if (monitor != null && logEnabled.get()) {
            monitor.setTags(msg);
        }
        LaunchTimeLog.logLaunch(msg);
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled.set(enabled);
    }

    public static void scheduleCache(HomePageResult data) {
        // removeMessages and the two sends must stay in this order so that the write is
        // rescheduled after the new data is stored. Trace: a first call at 0 s queues the data and
        // a write at 3 s. A second call at 1 s removes that write, replaces the data and writes at
        // once, so only the second result is saved.
        handler.removeMessages(MSG_CLEAR);
        handler.sendMessage(handler.obtainMessage(MSG_CACHE, data));
        // 首次写缓存延迟 3 秒，之后立即执行
        if (clearScheduled.compareAndSet(false, true)) {
            handler.sendEmptyMessageDelayed(MSG_CLEAR, 3 * 1000L);
        } else {
            handler.sendEmptyMessage(MSG_CLEAR);
        }
    }

    /**
     * Requests an immediate write of whatever is pending, without touching the three-second delay
     * on the first save.
     */
    public static void scheduleClear() {
        handler.sendEmptyMessage(MSG_CLEAR);
    }

    /**
     * 清空缓存
     */
    public static void clearCache() {
        // Both files are cleared with apply, which writes asynchronously; SnapshotCache and the
        // secondary cache service are left as they are.
        prefs.edit().clear().apply();
        getElderPrefs().edit().clear().apply();
    }

    /**
     * Runs on the TaskExecutor2 task with the deep copy from saveCache. Order matters here: the
     * isUnreachable check reads page.ext before prepareTemplates, whose filterCachedTemplates step
     * empties ext.
     */
    private static void doCache(HomePageResult data) {
        if (data == null) {
            return;
        }
        LaunchTimeLog.logLaunch("offline do cache start");
        try {
            if (data.response != null
                    && data.response.page != null) {
                if (!TextUtils.isEmpty(data.response.page.ext)) {
                    JSONObject ext = JSONObject.parseObject(data.response.page.ext);
                    // Only an explicit true skips the save and leaves earlier data in place. A
                    // missing or false flag continues, while ext that fails to parse throws into
                    // the outer catch and also saves nothing.
                    if (ext != null && ext.getBoolean("isUnreachable") != null) {
                        if (ext.getBoolean("isUnreachable")) {
                            // unreachable address: skip caching
                            LaunchTimeLog.logLaunch("offline do cache end");
                            return;
                        }
                    }
                }
                // Looks up the home address stored under this result's addressId; a missing entry
                // leaves poi null, which stores empty strings for both address keys.
                PoiAddress poi = (PoiAddress) BaseApplication.getInstance(AddressManager.class).getHomeAddress().getPoiMap().get(data.addressId);
                // Trims data in place and catches its own errors, so a failure there still lets
                // the save go on with whatever had been trimmed so far.
                prepareTemplates(data);
                HomePageWarmer.resetPageInfoFlag(data);
                HomePageWarmer.markAsync(data);

                SharedPreferences preferences = prefs;
                String json = "";
                try {
                    json = GsonProvider.getGson().toJson(poi);
                } catch (Throwable t) {
                    LaunchTimeLog.logLaunch(t.getMessage());
                }

                // Elder mode sends all four keys to the elder file.
                if (AbTestSwitches.isElderMode()) {
                    preferences = getElderPrefs();
                }
                // Both response and page were checked above, so copyPagePO does not return null
                // here; it applies the configured blacklist to a new data map.
                HomePageResult copy = copyPagePO(data);
                // time is the save moment that loadCache uses for its age check. The address JSON
                // goes to poi or to deliverAddress according to its runtime type, and the other
                // key gets an empty string.
                preferences
                        .edit()
                        .putString("data", JSON.toJSONString(copy, SerializerFeature.DisableCircularReferenceDetect))
                        .putLong("time", System.currentTimeMillis())
                        .putString("poi", poi instanceof Poi2 ? json : "")
                        .putString("deliverAddress", poi instanceof DeliverAddress ? json : "")
                        .apply();

                // The same trimmed copy is also handed to SnapshotCache.
                SnapshotCache.getInstance().scheduleSave(copy);
            }
        } catch (Throwable e) {
            LaunchTimeLog.logLaunch(e.getMessage());
        }
        LaunchTimeLog.logLaunch("offline do cache end");
    }

    /**
     * Opened with mode 0 on first use and reused afterwards.
     */
    private static SharedPreferences getElderPrefs() {
        if (elderPrefs == null) {
            elderPrefs = BaseApplication.get().getSharedPreferences("eleme_homepage_elder_cache", 0);
        }
        return elderPrefs;
    }

    /**
     * Builds a new result that shares meta, status, config, extra, template, structure, ext and
     * pageInfo with the input. Only the data map is new, so removing blacklisted codes from it
     * leaves the input's map intact; fromCache is set on the copy.
     */
    private static HomePageResult copyPagePO(HomePageResult data) {
        if (data.response == null) {
            return null;
        }
        if (data.response.page == null) {
            return null;
        }
        HomePageResult copy = new HomePageResult();
        copy.fromCache = true;
        copy.addressId = data.addressId;

        copy.response = new PageResponse();
        copy.response.meta = data.response.meta;
        copy.response.status = data.response.status;
        copy.response.config = data.response.config;
        copy.response.extra = data.response.extra;

        copy.response.page = new PageModel2();
        copy.response.page.template = data.response.page.template;
        copy.response.page.structure = data.response.page.structure;
        copy.response.page.ext = data.response.page.ext;
        copy.response.page.pageInfo = data.response.page.pageInfo;
        copy.response.page.data = new HashMap<>(data.response.page.data);

        copy.hasMore = data.hasMore;
        removeExcludedTemplates(copy.response.page.data);
        return copy;
    }


    /**
     * 裁剪要写入缓存的页面数据
     */
    private static void prepareTemplates(@NonNull HomePageResult result) {
        // Every step below edits the result in place, and later steps see the effects of earlier
        // ones: names are resolved through the template map before filterCachedTemplates prunes
        // it. The sequence is best effort, and any throwable stops the remaining steps and is only
        // logged.
        try {
            if (LaunchTimeLog.isTraceEnabled()
                    && result.response != null
                    && result.response.page != null
                    && CollectionUtils2.isNotEmpty(result.response.page.data)
                    ) {
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, BlockPayload> load : result.response.page.data.entrySet()) {
                    builder.append(load.getKey()).append(" ");
                }
                LaunchTimeLog.logLaunch("offline template type >> :", builder.toString());
            }
            logTemplateTypes(result, "offline template type >> :");
            // The first value of lowIdentify marks a low-end device, and only then are both tab
            // viewpager templates removed.
            Pair pair = Device.lowIdentify();
            if (pair.first != null && (Boolean) pair.first) {
                LaunchTimeLog.logLaunch("low device clear tab_viewpager_agent_v90 & tab_viewpager_agent");
                removeTemplateByName(result, "tab_viewpager_agent_v90");
                removeTemplateByName(result, "tab_viewpager_agent");
            }
            //过滤掉悬浮模板
            removeTemplateByName(result, "suspension_template");

            if (!SnapshotCache.getInstance().isEnabled()) {
                //snapshot 关闭时 kingkong 最多保留 10 个
                trimKingKong(result, "main_kingkong");
                trimKingKong(result, "main_kingkong_v2");
            }

            //过滤补贴及浮层模板
            removeTemplateByName(result, "flexible_subsidy_template_v2");
            removeTemplateByName(result, "flexible_jgs_float");
            removeTemplateByName(result, "flexible_jgs_float_native");
            removeBizChild(result, "flexible_assemble_template", "flexible_subsidy_template_v2");

            //过滤下拉联动模板
            removeTemplateByName(result, "pull_transition_template");

            // 删除缓存黑名单
            List<String> blackList = HomeBizConfig.getInstance().getHomeCacheBlacklist();
            // An entry of the form parent^child removes one child item from the parent template's
            // items, so a^b calls removeBizChild(result, a, b). An entry with more than one caret
            // splits into more than two parts and is skipped, and a plain name removes a whole
            // template.
            if (blackList != null && blackList.size() > 0) {
                for (String name : blackList) {
                    if (!TextUtils.isEmpty(name)) {
                        if (name.contains("^")) {
                            String[] split = name.split("\\^");
                            if (split != null && split.length == 2) {
                                removeBizChild(result, split[0], split[1]);
                            }
                        } else {
                            removeTemplateByName(result, name);
                        }
                    }
                }
            }

            // 只保留有数据的模板
            filterCachedTemplates(result);

            // Added only when the switch is on and the scene tab is not online. It runs after
            // filterCachedTemplates, so the appended node, payload and template are not pruned.
            if (HomeBizConfig.getInstance().isAppendTransparentExtEnabled()) {
                if (!HomeSceneTabContainerAgent.sceneOnline) {
                    addTransparentTemplate(result);
                }
            }

            logTemplateTypes(result, "offline template type << :");

            //tab 容器只保留 LMagex 的数据
            trimHomeTabData(result);
        } catch (Throwable t) {
            LaunchTimeLog.logLaunch(t.getMessage());
        }
    }

    /**
     * Rewrites the tab container's _originalData, a JSON string whose data member holds a nested
     * PageData. Root nodes whose props mark them as not LMagex are dropped together with their
     * data, the recommend shop list keeps at most five items, and filterCacheData prunes the rest.
     * home_scene_tab_container is used in preference to home_tab_list_container.
     */
    private static void trimHomeTabData(HomePageResult result) {
        if (result == null) {
            return;
        }
        if (result.response == null) {
            return;
        }
        if (result.response.page == null) {
            return;
        }
        Map<String, BlockPayload> data = result.response.page.data;
        if (data == null) {
            return;
        }
        BlockPayload container = data.get("home_scene_tab_container");
        if (container == null) {
            container = data.get("home_tab_list_container");
        }
        if (container == null || container.fields == null) {
            return;
        }
        String originalData = container.fields.getString("_originalData");
        if (originalData != null) {
            JSONObject source = (JSONObject) JSONObject.parse(originalData);
            PageData pageData = JSON.toJavaObject(source.getJSONObject("data"), PageData.class);
            if (pageData != null && pageData.structure != null && pageData.data != null) {
                List<LayoutNode> roots = pageData.structure.get("root");
                if (roots != null) {
                    Iterator<LayoutNode> iterator = roots.iterator();
                    while (iterator.hasNext()) {
                        LayoutNode next = iterator.next();
                        if (next != null && !TextUtils.isEmpty(next.code)) {
                            BizData bizData = pageData.data.get(next.code);
                            if (bizData != null && bizData.props != null) {
                                // getBooleanValue treats a missing isLMagex as false, so such
                                // nodes are removed; nodes without data or props are kept.
                                if (!bizData.props.getBooleanValue("isLMagex")) {
                                    iterator.remove();
                                    pageData.data.remove(next.code);
                                }
                            }
                        }
                    }
                }
                BizData shopBlock = pageData.data.get("shop_list_recommend_magex3");
                if (shopBlock != null && shopBlock.fields != null) {
                    JSONArray jsonArray = shopBlock.fields.getJSONArray("items");
                    if (jsonArray != null) {
                        // subList keeps the first five; for example, 8 items become items 0 to 4,
                        // and a list of five or fewer stays as it is.
                        shopBlock.fields.put("items", jsonArray.subList(0, Math.min(5, jsonArray.size())));
                    }
                }
                try {
                    filterCacheData(pageData);
                } catch (Throwable t) {
                    LaunchTimeLog.logLaunch(t.getMessage());
                }
                // The pruned PageData is stored back under data as a serialized string. When
                // parsing yields no usable PageData, _originalData is written back unchanged.
                source.put("data", JSON.toJSONString(pageData));
                originalData = source.toJSONString();
            }
        }
        container.fields.put("_originalData", originalData);
    }

    /**
     * Applies the pruning of filterCachedTemplates to the nested PageData. Entries without fields
     * are dropped except home_tab_mist, kept entries and their valid items are tagged _isCache_,
     * and structure and templates are cut down to what remains. Unlike the outer version,
     * structure pruning here recurses through bizDefine and children.
     */
    private static void filterCacheData(PageData pageData) {
        if (pageData == null) {
            return;
        }
        if (pageData.data != null) {
            Map<String, BizData> data = pageData.data;
            Set<String> remove = new HashSet<>();
            Set<String> cache = new HashSet<>();
            for (Map.Entry<String, BizData> load : data.entrySet()) {
                String key = load.getKey();
                BizData value = load.getValue();
                if (value == null || (value.fields == null && !"home_tab_mist".equals(key))) {
                    //non-cache data remove auto
                    remove.add(key);
                    continue;
                }
                cache.add(key);
                if (value.fields != null) {
                    value.fields.put("_isCache_", true);
                    JSONArray items = value.fields.getJSONArray("items");
                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            if (item != null && item.getJSONObject("fields") != null
                                    && !TextUtils.isEmpty(item.getString("bizCode"))
                                    && !TextUtils.isEmpty(item.getString("templateId"))) {
                                // An item counts only when fields, bizCode and templateId are all
                                // present; its bizCode then lets a matching bizDefine key survive
                                // pruneCellMap.
                                cache.add(item.getString("bizCode"));
                                item.getJSONObject("fields").put("_isCache_", true);
                            }
                        }
                    }
                }
            }
            for (String re : remove) {
                data.remove(re);
            }
            Set<String> templates = new HashSet<>();
            Map<String, List<LayoutNode>> structures = pageData.structure;
            if (structures != null) {
                List<LayoutNode> nodes = structures.get("root");
                if (nodes != null) {
                    // The root level passes false, so only nodes whose code is cached survive;
                    // every template id reached along the way is collected.
                    pruneTemplateList(nodes, cache, templates, false);
                }
            }

            // Templates that no surviving node references are dropped.
            Map<String, MistResource> temps = pageData.template;
            if (temps != null) {
                Iterator<Map.Entry<String, MistResource>> iterator = temps.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, MistResource> next = iterator.next();
                    if (!templates.contains(next.getKey())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Keeps the entry keyed cell and entries whose key is cached, as long as the value is
     * non-null, collecting their template ids and recursing into nested bizDefine maps and
     * children. Every other entry is removed, including a null value under a kept key.
     */
    private static void pruneCellMap(Map<String, LayoutNode> cellMap, Set<String> cache, Set<String> templates) {
        Iterator<Map.Entry<String, LayoutNode>> iterator = cellMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LayoutNode> next = iterator.next();
            if ("cell".equals(next.getKey()) || cache.contains(next.getKey())) {
                if (next.getValue() != null) {
                    templates.add(next.getValue().templateId);
                    if (next.getValue().bizDefine != null) {
                        pruneCellMap(next.getValue().bizDefine, cache, templates);
                    }
                    if (next.getValue().children != null) {
                        pruneTemplateList(next.getValue().children, cache, templates, true);
                    }
                    continue;
                }
            }
            iterator.remove();
        }
    }

    /**
     * With isSlide false, a node survives only if its code is in the set; with true, as for any
     * node's children, every non-null node survives. For example, a cached root node with children
     * x and y keeps both children even when neither x nor y is cached. Null nodes are always
     * removed.
     */
    private static void pruneTemplateList(List<LayoutNode> nodes, Set<String> container, Set<String> templates,
                                          boolean isSlide) {
        Iterator<LayoutNode> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            LayoutNode next = iterator.next();
            if (next != null && (container.contains(next.code) || isSlide)) {
                templates.add(next.templateId);
                if (next.bizDefine != null) {
                    pruneCellMap(next.bizDefine, container, templates);
                }
                if (next.children != null) {
                    pruneTemplateList(next.children, container, templates, true);
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Logs the data keys only when launch tracing is on and data is non-empty.
     */
    private static void logTemplateTypes(@NonNull HomePageResult result, @NonNull String tagString) {
        if (LaunchTimeLog.isTraceEnabled()
                && result.response != null
                && result.response.page != null
                && CollectionUtils2.isNotEmpty(result.response.page.data)
                ) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, BlockPayload> load : result.response.page.data.entrySet()) {
                builder.append(load.getKey()).append(" ");
            }
            LaunchTimeLog.logLaunch(tagString, builder.toString());
        }
    }

    /**
     * Removes every data key named in the configured blacklist; a null list or a null map leaves
     * data alone.
     */
    private static void removeExcludedTemplates(Map<String, BlockPayload> data) {
        String[] blacklist = LaunchConfig.ConfigValues.getHomeMistBlackListCodes();
        if (blacklist == null || data == null) {
            return;
        }
        for (String to : blacklist) {
            data.remove(to);
        }
    }

    /**
     * Resolves name to a template key, then to the first root node using that template, and
     * removes that code's data and its first root node; a name that resolves to nothing changes no
     * data. hasMore is overwritten on every call, whether or not anything was found, with the
     * inverse of the transparent-ext switch.
     */
    private static void removeTemplateByName(HomePageResult po, String name) {
        if (po == null || po.response == null || po.response.page == null) {
            return;
        }
        Map<String, BlockPayload> data = po.response.page.data;
        Map<String, MistTemplatePO> templates = po.response.page.template;
        Map<String, List<StructureNode>> structures = po.response.page.structure;
        String tid = findTemplateKeyByName(templates, name);
        String code = findCodeByTemplateId(structures, tid);
        if (!TextUtils.isEmpty(code) && data != null) {
            data.remove(code);
            List<StructureNode> nodes = structures.get("root");
            if (nodes != null) {
                Iterator<StructureNode> iterator = nodes.iterator();
                while (iterator.hasNext()) {
                    StructureNode next = iterator.next();
                    if (code.equals(next.code)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        po.hasMore = !HomeBizConfig.getInstance().isAppendTransparentExtEnabled();
    }

    /**
     * 只缓存有业务数据的模板
     */
    private static void filterCachedTemplates(HomePageResult po) {
        // Drops data entries without fields and tags the rest with _isCache_. Root nodes survive
        // only when their code is cached, and ele_old_title_bar and ele_old_search_bar are always
        // allowed even without data. bizDefine is pruned one level deep, keeping cell and cached
        // keys with non-null values, and templates are cut down to the ids still referenced.
        if (po == null || po.response == null || po.response.page == null) {
            return;
        }
        Map<String, BlockPayload> data = po.response.page.data;
        Set<String> remove = new HashSet<>();
        Set<String> cache = new HashSet<>();
        if (data != null) {
            for (Map.Entry<String, BlockPayload> load : data.entrySet()) {
                String key = load.getKey();
                BlockPayload payload = load.getValue();
                if (payload == null || payload.fields == null) {
                    remove.add(key);
                    continue;
                }
                cache.add(key);
                payload.fields.put("_isCache_", true);
                JSONArray items = payload.fields.getJSONArray("items");
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        if (item != null && item.getJSONObject("fields") != null
                                && !TextUtils.isEmpty(item.getString("bizCode"))
                                && !TextUtils.isEmpty(item.getString("templateId"))) {
                            cache.add(item.getString("bizCode"));
                            item.getJSONObject("fields").put("_isCache_", true);
                        }
                    }
                }
            }
            cache.add("ele_old_title_bar");
            cache.add("ele_old_search_bar");
            for (String re : remove) {
                data.remove(re);
            }
        }
        Set<String> templates = new HashSet<>();
        Map<String, List<StructureNode>> structures = po.response.page.structure;
        if (structures != null && structures.get("root") != null) {
            Iterator<StructureNode> iterator = structures.get("root").iterator();
            while (iterator.hasNext()) {
                StructureNode next = iterator.next();
                if (next == null || !cache.contains(next.code)) {
                    iterator.remove();
                } else {
                    templates.add(next.templateId);
                    if (next.bizDefine != null) {
                        Iterator<Map.Entry<String, StructureNode>> it = next.bizDefine.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, StructureNode> nn = it.next();
                            if ("cell".equals(nn.getKey()) || cache.contains(nn.getKey())) {
                                if (nn.getValue() != null) {
                                    templates.add(nn.getValue().templateId);
                                    continue;
                                }
                            }
                            it.remove();
                        }
                    }
                }
            }
        }
        Map<String, MistTemplatePO> temps = po.response.page.template;
        if (temps != null) {
            Iterator<Map.Entry<String, MistTemplatePO>> p = temps.entrySet().iterator();
            while (p.hasNext()) {
                Map.Entry<String, MistTemplatePO> next = p.next();
                if (!templates.contains(next.getKey())) {
                    p.remove();
                }
            }
        }
        // Emptied on the trimmed result, so whatever ext held is not written to the cache.
        po.response.page.ext = "";
    }

    /**
     * 追加一个透明的 native 模板
     */
    private static void addTransparentTemplate(HomePageResult result) {
        // Appends a node coded preset_ext_transparent_template as the last root entry, an empty
        // BlockPayload under the same code, and a native template with that name keyed by the
        // node's template id. Nothing is added unless data, template, structure and root all
        // exist.
        if (result != null) {
            if (result.response != null && result.response.page != null) {
                Map<String, BlockPayload> data = result.response.page.data;
                Map<String, MistTemplatePO> templates = result.response.page.template;
                Map<String, List<StructureNode>> structure = result.response.page.structure;
                if (data == null || templates == null || structure == null) {
                    return;
                }
                List<StructureNode> roots = structure.get("root");
                if (roots == null) {
                    return;
                }
                StructureNode node = new StructureNode();
                node.code = "preset_ext_transparent_template";
                node.templateId = "99990";
                roots.add(node);
                data.put("preset_ext_transparent_template", new BlockPayload());
                MistTemplatePO po = new MistTemplatePO();
                po.name = "preset_ext_transparent_template";
                po.type = "native";
                templates.put(node.templateId, po);
            }
        }
    }

    /**
     * Finds the parent template's root code and its items, then resolves child to a template key
     * and to the bizCode under which the parent's bizDefine uses it. It removes the first item
     * with that bizCode; any miss along this chain leaves items unchanged.
     */
    private static void removeBizChild(HomePageResult po, String name, String child) {
        if (po == null || po.response == null || po.response.page == null) {
            return;
        }
        Map<String, BlockPayload> data = po.response.page.data;
        Map<String, MistTemplatePO> templates = po.response.page.template;
        Map<String, List<StructureNode>> structures = po.response.page.structure;
        String tid = findTemplateKeyByName(templates, name);
        String code = findCodeByTemplateId(structures, tid);
        if (!TextUtils.isEmpty(code) && data != null) {
            BlockPayload payload = data.get(code);
            if (payload != null && payload.fields != null && payload.fields.getJSONArray("items") != null) {
                JSONArray items = payload.fields.getJSONArray("items");
                String childTid = findTemplateKeyByName(templates, child);
                String childBizCode = findBizCodeChild(structures, tid, childTid);
                if (!TextUtils.isEmpty(childBizCode)) {
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject temple = items.getJSONObject(i);
                        if (temple != null && childBizCode.equals(temple.getString("bizCode"))) {
                            // Stopping right after the removal means that at most one matching
                            // item is removed per call, and the shifted indexes are not walked.
                            items.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the code of the first root node that uses tid, or an empty string when tid is empty
     * or no root node matches.
     */
    private static String findCodeByTemplateId(Map<String, List<StructureNode>> structure, String tid) {
        if (TextUtils.isEmpty(tid)) {
            return "";
        }
        if (structure != null) {
            List<StructureNode> nodes = structure.get("root");
            if (nodes != null) {
                for (StructureNode next : nodes) {
                    if (next != null && tid.equals(next.templateId)) {
                        return next.code;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Only the first root node that uses tid is searched; if its bizDefine has no entry with
     * childTid, the loop stops there and returns an empty string.
     */
    private static String findBizCodeChild(Map<String, List<StructureNode>> structure, String tid, String childTid) {
        if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(childTid)) {
            return "";
        }
        if (structure != null) {
            List<StructureNode> nodes = structure.get("root");
            if (nodes != null) {
                for (StructureNode next : nodes) {
                    if (next != null && tid.equals(next.templateId)) {
                        if (next.bizDefine != null) {
                            for (Map.Entry<String, StructureNode> find : next.bizDefine.entrySet()) {
                                if (find != null && find.getValue() != null
                                        && childTid.equals(find.getValue().templateId)) {
                                    return find.getKey();
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the key of the first template with a matching name, in the map's iteration order; an
     * empty name or no match yields an empty string.
     */
    private static String findTemplateKeyByName(Map<String, MistTemplatePO> temps, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (temps != null) {
            for (Map.Entry<String, MistTemplatePO> find : temps.entrySet()) {
                MistTemplatePO next = find.getValue();
                if (next != null && name.equals(next.name)) {
                    return find.getKey();
                }
            }
        }
        return "";
    }

    /**
     * Removes entries from the end until ten remain, so 13 entries in dynamicKingKong become the
     * first 10; a missing block, fields object or array is left alone.
     */
    private static void trimKingKong(HomePageResult result, String kingkongBlockCode) {
        if (result == null || result.response == null || result.response.page == null || result.response.page.data == null) {
            return;
        }
        BlockPayload block = result.response.page.data.get(kingkongBlockCode);
        if (block == null || block.fields == null || block.fields.getJSONArray("dynamicKingKong") == null) {
            return;
        }
        JSONArray items = block.fields.getJSONArray("dynamicKingKong");
        while (items.size() > 10) {
            items.remove(items.size() - 1);
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
