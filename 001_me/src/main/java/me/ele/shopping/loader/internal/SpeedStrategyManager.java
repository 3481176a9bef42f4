/*
 * Coordinates the home page launch load: four strategies (offline cache, layout preload, mist
 * pre-parse, online locate) are started by startLoad, and each reports a SpeedResult back through
 * onResult. onResult keeps the latest online and offline results in a shared map and decides which
 * one reaches the data callback, and when. An offline success is delivered first. A later online
 * success follows at once, or after a refresh delay on a cold start once offline has rendered.
 * Static helpers prepare mist items and image work for a page, and read or apply the address held
 * in an AddressBundle.
 */
package me.ele.shopping.loader.internal;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.address.AddressManager;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.base.BaseApplication;
import me.ele.base.thread.MainPoster;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.RiskTracker;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.epreloaderx.AbstractDataLoader;
import me.ele.homepage.address.AddressInfo.AddressBundle;
import me.ele.homepage.address.PageVo;
import me.ele.homepage.idle.interval.RefreshInterval;
import me.ele.homepage.repository.HomePageResult;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressSource;
import me.ele.service.booking.model.DeliverAddress;

/**
 * 首页优化管理
 */
public class SpeedStrategyManager implements StrategyCallback {

    public static final String RESULT_OK = "OK";// 成功
    public static final String REALTIME_FAIL_PERMISSION = "REALTIME_FAIL_PERMISSION";// 在线定位无权限
    public static final String REALTIME_FAIL_LOCATION_OFF = "REALTIME_FAIL_LOCATION_OFF";// 在线定位未开启
    public static final String REALTIME_FAIL_ERROR_CODE_13 = "REALTIME_FAIL_ERROR_CODE_13";// 在线定位失败
    public static final String REALTIME_FAIL_NET_ERROR = "REALTIME_FAIL_NET_ERROR";// 在线定位，网络失败
    public static final String REALTIME_FAIL_LOCATION_1 = "REALTIME_FAIL_LOCATION_1";// 在线定位，定位失败
    public static final String REALTIME_FAIL_LOCATION_2 = "REALTIME_FAIL_LOCATION_2";// 在线定位，定位失败
    public static final String REALTIME_FAIL_RESPONSE_1 = "REALTIME_FAIL_RESPONSE_1";// 在线定位请求失败
    public static final String REALTIME_FAIL_RESPONSE_2 = "REALTIME_FAIL_RESPONSE_2";// 在线定位请求失败
    public static final String REALTIME_FAIL_LOCATION_UNREACHABLE = "REALTIME_FAIL_LOCATION_UNREACHABLE";// 在线定位，地址不可达
    public static final String OFFLINE_FAIL_NO_CACHE = "OFFLINE_FAIL_NO_CACHE";// 离线缓存获取失败
    public static final String OFFLINE_DISABLE = "OFFLINE_DISABLE";// 离线缓存功能关闭
    public static final String OFFLINE_FAIL_RENDER = "OFFLINE_FAIL_RENDER";// 离线缓存渲染失败
    public static final String OFFLINE_FAIL_TRANSFORM = "OFFLINE_FAIL_TRANSFORM";// 离线缓存解析失败

    static final String TAG = "SpeedStrategyManager";// 日志标签

    public static AtomicBoolean initialized = new AtomicBoolean(false);
    public static volatile LoadResult cachedResult = null;      // 缓存的首页离线加载结果
    /**
     * Set to true whenever an online outcome is delivered to the callback, whether it succeeded or
     * failed.
     */
    public static volatile AtomicBoolean executed = new AtomicBoolean(false);
    private final List<Strategy> strategies = new ArrayList<>();// 所有的策略
    /**
     * Keyed "online" or "offline", so a later result of the same kind overwrites the earlier one.
     * It may be written from the tasks started in startLoad.
     */
    private final Map<String, SpeedResult> results;             // 当前执行次的结果
    private AbstractDataLoader.DataCallback<LoadResult> callback;// 加载结果回调
    /**
     * A single shared instance: applyStrategy mutates it, and every LoadResult that carries it
     * gets this same object, so later changes are visible to earlier receivers.
     */
    private RefreshStrategy config;                             // 首页的刷新策略
    /**
     * Kept in a field so onResult can write the final offline log line and switch its logging off.
     */
    private final OfflineStrategy offlineStrategy;

    public SpeedStrategyManager() {
        results = new ConcurrentHashMap<>();
        config = new RefreshStrategy();
        offlineStrategy = new OfflineStrategy();
        strategies.add(offlineStrategy);// 离线缓存策略
        strategies.add(new LayoutStrategy());// 模板预加载策略
        strategies.add(new MistStrategy());// mist预解析
        strategies.add(new OnlineLocateStrategy());     // 在线定位加载策略
    }

    /**
     * 开始主加载流程
     *
     * @param callback 加载结果回调
     */
    public void startLoad(AbstractDataLoader.DataCallback<LoadResult> callback) {
        // This must be set before any strategy reports: while callback is null, onResult stores
        // results but delivers nothing.
        this.callback = callback;

        // 执行策略，读取缓存层数据&在线定位
        for (final Strategy strategy : strategies) {
            // Enabled strategies are submitted to TaskExecutor2 as a LaunchTask named after the
            // strategy class. Disabled ones have load called inline on the caller's thread.
            if (strategy.isEnabled()) {
                TaskExecutor2.execute(new LaunchTask(strategy.getClass().getName()) {
                    @Override
                    public void execute() {
                        strategy.load(SpeedStrategyManager.this);
                    }
                });
            } else {
                strategy.load(SpeedStrategyManager.this);
            }
        }
    }

    /**
     * 通知所有策略
     */
    public void notifyStrategies(String addressSign) {
        // Passes the address sign to every strategy in list order, whether or not it is enabled.
        for (Strategy strategy : strategies) {
            strategy.prepare(addressSign);
        }
    }

    public static void resetOfflineCache() {
        OfflineStrategy.scheduleClear();
    }

    public static void load(HomePageResult result) {
        OfflineStrategy.load(result);
    }

    /**
     * 应用结果中的刷新策略
     */
    private void applyStrategy(SpeedResult result) {

        // A null result leaves config untouched. A result whose refresh is null resets config to
        // interval 0 and realtime false.
        if (result == null) {
            return;
        }

        long interval = 0;
        boolean realtime = false;
        if (result.refresh != null) {
            interval = result.refresh.refreshInterval;
            realtime = result.refresh.realtime;
        }

        config.setRealtime(realtime);
        config.setRefreshInterval(interval);
    }

    /**
     * 首页加载二次决策中心，offline-vs-online && online-vs-offline
     */
    @Override
    public void onResult(SpeedResult result) {
        // result must be non-null here, since toString is called on it. It is stored under its
        // kind, so results.size() of 2 means both online and offline have reported.
        LaunchTimeLog.logLaunch("speed strategy onResult", result.toString());

        // 先缓存结果
        results.put(result.online ? "online" : "offline", result);
        // online和offline的结果
        SpeedResult online = results.get("online");
        SpeedResult offline = results.get("offline");

        // online结果未成功
        if (online == null || !RESULT_OK.equals(online.code)) {
            // 应用offline策略
            applyStrategy(offline);

            // 1、offline渲染成功，通知UI
            if (offline != null && RESULT_OK.equals(offline.code)) {
                // The offline executed flag makes the offline page data reach the callback at most
                // once.
                boolean needDataFault = callback != null && !offline.executed;

                // 通知结果
                if (needDataFault) {
                    offline.executed = true;

                    // offline单独完成，执行此处
                    offlineStrategy.log("offline executed [end]");
                    offlineStrategy.setLogEnabled(false);
                    // The refresh config is attached only when both kinds have reported. For
                    // example, if offline reports first, size is 1 and the strategy is null.
                    LoadResult loadResult = new LoadResult(offline.code, offline.pair, results.size() == 2 ? config : null);
                    loadResult.offline = true;
                    // 按配置缓存离线结果
                    if (HomeBizConfig.getInstance().isFastSetCacheData()) {
                        // Published statically only when the config flag is on; otherwise
                        // cachedResult keeps its earlier value.
                        cachedResult = loadResult;
                    }
                    callback.onSuccess(loadResult);
                }

                // When online has already failed, a second LoadResult is delivered with online's
                // failure code but offline's page data, marked offline.
                if (callback != null && online != null && !RESULT_OK.equals(online.code)) {
                    online.executed = true;
                    executed.set(true);
                    LaunchTimeLog.logLaunch("online fail, offline executed");
                    LoadResult loadResult = new LoadResult(online.code, offline.pair, results.size() == 2 ? config : null);
                    loadResult.offline = true;
                    callback.onSuccess(loadResult);
                }

            } else if (offline != null && online != null && callback != null && !online.executed) {

                // offline和online都结束了 这种情况有可能offline渲染失败导致的
                online.executed = true;
                // This branch is reached when offline did not succeed and both kinds have
                // reported. Online has failed here too, and the result is delivered once, guarded
                // by online.executed, with no page data.
                executed.set(true);

                LaunchTimeLog.logLaunch("online executed [end]");

                // 此处online肯定以失败告终，并没有业务数据
                callback.onSuccess(new LoadResult(online.code, null, config));
            }
            return;
        }

        // 2、online成功
        if (callback != null && !online.executed) {

            // 如果此时offline也渲染完成
            if (offline != null && offline.executed && LauncherRuntime.cold) {
                // On a cold start where offline is already shown, delivering the online data is
                // postponed on the main thread by RefreshInterval. The executed flags and
                // LauncherRuntime.cold change only when the runnable runs; clearing cold sends
                // later loads down the immediate path.
                LaunchTimeLog.logLaunch("offline >> online");
                // 延迟二刷间隔后执行
                long refreshInterval = RefreshInterval.getRefreshInterval();
                LaunchTimeLog.logLaunch("online second refresh interval time " + refreshInterval);
                MainPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LaunchTimeLog.logLaunch("online executed [end]");
                        // Even when the online data is delivered, the refresh settings come from
                        // the offline result's refresh field.
                        applyStrategy(offline);
                        online.executed = true;
                        executed.set(true);
                        LauncherRuntime.cold = false;
                        callback.onSuccess(new LoadResult(online.code, online.pair, config));
                    }
                }, refreshInterval);
            } else {
                // This path is taken when offline has not rendered yet or the start is not cold.
                // Once online is delivered, a later offline success skips the first branch,
                // because online is OK, and lands in the log-only else below, so it is never
                // shown.
                LaunchTimeLog.logLaunch("online >> offline");
                applyStrategy(offline);
                LaunchTimeLog.logLaunch("online executed [end]");
                online.executed = true;
                executed.set(true);
                callback.onSuccess(new LoadResult(online.code, online.pair, config));
            }
        } else {
            // Reached when no callback is set or online was already delivered, for example when an
            // offline result arrives after online succeeded.
            LaunchTimeLog.logLaunch("online dataCallback:", callback == null ? "null" : "ok", "online.isExecuted:", String.valueOf(online.executed));
        }

    }

    /**
     * A mutable holder for the refresh settings that applyStrategy copies from a result's refresh
     * field.
     */
    public static class RefreshStrategy {
        public boolean executed;
        public boolean realtime;
        public long refreshInterval;

        public RefreshStrategy() {
        }

        public RefreshStrategy(long refreshInterval, boolean realtime) {
            this.refreshInterval = refreshInterval;
            this.realtime = realtime;
        }

        public boolean getRealtime() {
            return realtime;
        }

        public void setRealtime(boolean realtime) {
            this.realtime = realtime;
        }

        public long getRefreshInterval() {
            return refreshInterval;
        }

        public void setRefreshInterval(long refreshInterval) {
            this.refreshInterval = refreshInterval;
        }

        public boolean getExecuted() {
            return executed;
        }

        public void setExecuted(boolean executed) {
            this.executed = executed;
        }
    }

    /**
     * 单次策略的加载结果
     */
    public static class SpeedResult {

        /**
         * Selects the map key in onResult.
         */
        public boolean online;
        /**
         * Marked true once this result has been handed to the callback; onResult checks it to
         * avoid delivering twice.
         */
        public boolean executed;
        /**
         * Compared against RESULT_OK. Any other value counts as a failure and is passed on as the
         * LoadResult code.
         */
        public String code;
        public Pair<PageVo, AddressBundle> pair;
        /**
         * Read by applyStrategy; null means interval 0 and realtime false.
         */
        public RefreshStrategy refresh;

        public SpeedResult(String code, boolean online, Pair<PageVo, AddressBundle> pair) {
            this.code = code;
            this.pair = pair;
            this.online = online;
        }

        public SpeedResult(String code, boolean online, Pair<PageVo, AddressBundle> pair, RefreshStrategy refreshStrategy) {
            this(code, online, pair);
            this.refresh = refreshStrategy;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "mCode='" + code + '\'' +
                    ", isOnline=" + online +
                    ", isExecuted=" + executed +
                    '}';
        }
    }

    /**
     * 最终数据结果，包括组装的一些事后策略
     */
    public static class LoadResult {
        public String code;
        public Pair<PageVo, AddressBundle> pair;
        /**
         * Null when offline data is delivered before the online result has arrived.
         */
        public RefreshStrategy strategy;
        /**
         * True when the page data came from the offline cache, including an online failure that
         * falls back to offline data.
         */
        public boolean offline = false;

        public LoadResult(String code, Pair<PageVo, AddressBundle> pair) {
            this.code = code;
            this.pair = pair;
        }

        public LoadResult(String code, Pair<PageVo, AddressBundle> pair, RefreshStrategy strategy) {
            this(code, pair);
            this.strategy = strategy;
        }
    }

    /**
     * 同步当前地址信息
     */
    static void syncAddress() {
        // Pushes the current address text to RiskTracker, but only when the AddressService
        // instance is available.
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            RiskTracker.setLocation(addressService.getAddressText());
        }
    }

    static void dispatchImageSpeed(@NonNull PageVo pageVo, boolean async, @Nullable FalcoAbilitySpan span) {
        boolean isLowDevice = false;
        // The first element of the pair is read as a Boolean low-device flag; if it is null, the
        // device counts as not low.
        Pair levelPair = Device.lowIdentify();
        if (levelPair.first != null) {
            isLowDevice = ((Boolean) levelPair.first).booleanValue();
        }
        // On a low device the work always runs with async true, ignoring the argument. Otherwise,
        // when the pre-render config is off, HUAWEI and HONOR brands skip it entirely. For
        // example, a non-low HONOR device with the config off calls nothing, while one with the
        // config on calls prepareConcurrently with the given async.
        if (isLowDevice) {
            LaunchTimeLog.logLaunch("low device, async image & image speed");
            MistStrategy.prepareConcurrently(pageVo, true, span);
        } else if (!HomeBizConfig.getInstance().isEnableHwPreRender()) {
            if (!"HUAWEI".equalsIgnoreCase(Build.BRAND) && !"HONOR".equalsIgnoreCase(Build.BRAND)) {
                MistStrategy.prepareConcurrently(pageVo, async, span);
            }
        } else {
            MistStrategy.prepareConcurrently(pageVo, async, span);
        }
    }

    /**
     * 首页mist优化
     */
    private static void preloadMistData(PageVo pageVO, boolean realtime) {
        LaunchTimeLog.logLaunch("home page loader start [preloadMistData]-realtime---" + realtime);
        // Only blocks whose template type is "mist" (any case) are processed. Cells that are null
        // or have no fields are logged and skipped.
        List<BlockModel> rawDates = pageVO.items;
        if (null == rawDates) {
            return;
        }
        for (int i = 0; i < rawDates.size(); i++) {
            BlockModel blockModel = rawDates.get(i);
            MistTemplatePO blockTemplate = blockModel.getBlockTemplate();
            if ("mist".equalsIgnoreCase(blockTemplate.type)) {
                List<TemplateData> voList = blockModel.getVoList();
                if (voList == null) {
                    continue;
                }
                for (int j = 0; j < voList.size(); j++) {
                    TemplateData cellVO = voList.get(j);
                    if (cellVO == null) {
                        LaunchTimeLog.logLaunchTagDetail(TAG, "[preloadMistData]", "cellVO is null");
                        continue;
                    }
                    JSONObject jobJ = cellVO.getFields();
                    if (jobJ == null) {
                        LaunchTimeLog.logLaunchTagDetail(TAG, "[preloadMistData]", "jobJ is null");
                        continue;
                    }
                    // This writes into the cell's own fields object before the item is built, so
                    // the stored data keeps sort_index 0 afterwards.
                    jobJ.put("sort_index", 0);
                    MistItem mistItem = null;
                    // Any Throwable from template conversion or item creation is caught, so one
                    // bad cell is only logged and the loop goes on to the next.
                    try {
                        mistItem = MistManager.getInstance().createItem(BaseApplication.get(), MistManager.toTemplateModel(blockTemplate.toMistTemplate()), jobJ);
                    } catch (Throwable e) {
                        LaunchTimeLog.logLaunchTagDetail(TAG, "[preloadMistData]", "createMistItemError : " + e);
                    }

                    if (mistItem != null) {
                        cellVO.setMistItem(mistItem);
                    } else {
                        LaunchTimeLog.logLaunchTagDetail(TAG, "[preloadMistData]", "mistItem is null ");
                    }
                }
            }
        }
        LaunchTimeLog.logLaunch("home page loader end [preloadMistData]" + " realtime : " + realtime);
    }

    /**
     * The text is picked in priority order: the first located address, then the reverse-geo name
     * (or its address when the name is empty), then the deliver address. If none is present, it
     * returns null.
     */
    public static String resolveAddressText(AddressBundle bundle) {
        if (bundle == null) {
            return null;
        }

        if (!AddressBundle.hasBundle(bundle)) {
            return null;
        }

        if (AddressBundle.hasLocateAddress(bundle.addressForLocate)) {
            // If the first located address is null, the method returns null without trying
            // reverseGeo or deliverAddress.
            DeliverAddress deliverAddress = bundle.addressForLocate.getAddresses().get(0);
            if (deliverAddress != null) {
                return deliverAddress.getAddress();
            }
        } else if (AddressBundle.hasReverseGeo(bundle.reverseGeo)) {
            String name = bundle.reverseGeo.getName();
            return TextUtils.isEmpty(name) ? bundle.reverseGeo.getAddress() : name;
        } else if (AddressBundle.hasDeliverAddress(bundle.deliverAddress)) {
            return bundle.deliverAddress.getAddress();
        }
        return null;
    }

    /**
     * The same priority order as resolveAddressText decides which address becomes current in
     * AddressManager. lowPriority matters only for the reverse-geo case, and needCache decides
     * whether the chosen address is also persisted through AddressSelector.
     */
    public static void saveAddress(AddressBundle addressBundle, boolean needCache, boolean lowPriority) {
        if (addressBundle == null) {
            return;
        }

        if (!AddressBundle.hasBundle(addressBundle)) {
            return;
        }

        // locateAddress -> reverseGeo -> deliverAddress
        if (AddressBundle.hasLocateAddress(addressBundle.addressForLocate)) {
            DeliverAddress deliverAddress = addressBundle.addressForLocate.getAddresses().get(0);
            AddressManager.getInstance().setAddressType(AddressSource.REAL_ADDRESS);
            AddressManager.getInstance().applyDeliverAddress(deliverAddress, null);
            AddressManager.getInstance().updatePoiByGeoHash(deliverAddress.getGeoHash());
            syncAddress();
            // Only the located-address path marks the wifi address cache.
            LocateAccelerator.getInstance().markWifiAddressCache();
            if (needCache) {
                AddressSelector.saveAddressCache(deliverAddress);
            }
        } else if (AddressBundle.hasReverseGeo(addressBundle.reverseGeo)) {
            if (lowPriority) {
                // A low-priority reverse geo is recorded as DEFAULT rather than REAL_POI, so it
                // ranks as a weaker source than a real POI.
                AddressManager.getInstance().setAddressType(AddressSource.DEFAULT);
            } else {
                AddressManager.getInstance().setAddressType(AddressSource.REAL_POI);
            }
            AddressManager.getInstance().applyPoiWithoutNotify(addressBundle.reverseGeo);
            syncAddress();
            if (needCache) {
                AddressSelector.savePoiCache(addressBundle.reverseGeo);
            }
        } else if (AddressBundle.hasDeliverAddress(addressBundle.deliverAddress)) {
            DeliverAddress deliverAddress = addressBundle.deliverAddress;
            AddressManager.getInstance().setAddressType(AddressSource.REAL_ADDRESS);
            AddressManager.getInstance().applyDeliverAddress(deliverAddress, null);
            AddressManager.getInstance().updatePoiByGeoHash(deliverAddress.getGeoHash());
            syncAddress();
            if (needCache) {
                AddressSelector.saveAddressCache(deliverAddress);
            }
        }
        // The result is committed for any bundle that passes hasBundle, even when none of the
        // three branches matched, using whatever address type AddressManager then holds.
        LocateMonitor.commitLocateResult(true, AddressManager.getInstance().getAddressType());
    }
}
