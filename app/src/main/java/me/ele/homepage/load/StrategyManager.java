/*
 * Coordinates homepage data loading by running an offline cache loader and an online loader and
 * choosing which result to publish. load stores a preloader callback and calls initialize, which
 * sets up web-container and cache dependencies and then registers this object with each loader so
 * they report back through onResult. onResult keeps the latest online and offline status and posts
 * to HomePageState's realtime or cache channel. It prefers a successful online result, then a
 * successful offline one, then the online failure once both sides have reported. The static
 * helpers turn a LocationBundle into display text, or apply it to the address manager and report
 * the outcome.
 */
package me.ele.homepage.load;

import me.ele.service.cart.control.PreloadConfig;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.launcher.common.LauncherRuntime;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.LbsPermissionUtils;
import me.ele.address.address.AddressManager;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.component.webcontainer.WindVaneInitializer;
import me.ele.epreloaderx.AbstractDataLoader;
import me.ele.epreloaderx.EPreLoader;
import me.ele.epreloaderx.ITask;
import me.ele.homepage.HomePageState;
import me.ele.homepage.repository.location.LocationBundle;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.location.ELMLocation;
import me.ele.location.LocatorFacade;
import me.ele.muise.zcache.ZCachePresetManager;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.booking.model.DeliverAddress;

import p.r.o.x.y.PrivacyApi;


public class StrategyManager implements LoadCallback {

    public static final String STATUS_OK = "OK";
    public static final String REALTIME_FAIL_PERMISSION = "REALTIME_FAIL_PERMISSION";
    public static final String REALTIME_FAIL_LOCATION_OFF = "REALTIME_FAIL_LOCATION_OFF";
    public static final String REALTIME_FAIL_ERROR_CODE_13 = "REALTIME_FAIL_ERROR_CODE_13";
    public static final String REALTIME_FAIL_LOCATION_1 = "REALTIME_FAIL_LOCATION_1";
    public static final String REALTIME_FAIL_LOCATION_2 = "REALTIME_FAIL_LOCATION_2";
    /**
     * 定位失败, 定位类型为网络定位
     */
    public static final String REALTIME_FAIL_LOCATION_NETWORK = "REALTIME_FAIL_LOCATION_NETWORK";
    /**
     * 定位补偿
     */
    public static final String REALTIME_FAIL_LOCATION_COMPENSATION = "REALTIME_FAIL_LOCATION_COMPENSATION";
    public static final String REALTIME_FAIL_NETWORK = "REALTIME_FAIL_NETWORK";
    public static final String REALTIME_FAIL_FLOW_LIMIT = "REALTIME_FAIL_FLOW_LIMIT";
    public static final String REALTIME_FAIL = "REALTIME_FAIL";

    public static final String REALTIME_FAIL_LOCATION_UNREACHABLE = "REALTIME_FAIL_LOCATION_UNREACHABLE";

    public static final String OFFLINE_FAIL_NO_CACHE = "OFFLINE_FAIL_NO_CACHE";
    public static final String OFFLINE_FAIL_EXPIRED_NORMAL = "OFFLINE_FAIL_EXPIRED_NORMAL";
    public static final String OFFLINE_FAIL_EXPIRED_EXTLINK = "OFFLINE_FAIL_EXPIRED_EXTLINK";
    public static final String OFFLINE_FAIL_PARSE_PRESET = "OFFLINE_FAIL_PARSE_PRESET";
    public static final String OFFLINE_FAIL_PARSE_NULL = "OFFLINE_FAIL_PARSE_NULL";
    public static final String OFFLINE_FAIL_PARSE_ERROR = "OFFLINE_FAIL_PARSE_ERROR";

    static final String TAG = "StrategyManagerV2";
    public static volatile AtomicBoolean initialized = new AtomicBoolean(false);

    public static volatile LoadStatus cachedResult;
    @Nullable
    private AbstractDataLoader.DataCallback<LoadStatus> callback;

    /**
     * Index 0 is the offline cache loader and the last entry is the online loader; initialize
     * depends on this order to decide which loader registers synchronously.
     */
    private final LoadListener[] strategies;
    /**
     * Latest status from each side, filed by onResult according to repository.isCache and reset by
     * clearData.
     */
    private LoadStatus onlineResult;
    private LoadStatus offlineResult;

    public StrategyManager() {
        Log.i(TAG, "<init>");
        strategies = new LoadListener[]{new OfflineCacheLoader(), new OnlineStrategyV2()};
    }

    public void load(AbstractDataLoader.DataCallback<LoadStatus> callback) {
        this.callback = callback;
        initialize();
    }

    public void initialize() {

        LogUtil2.setTag("initTMS");
        // The SDK class is looked up by name and invoked through PrivacyApi with a null receiver,
        // so the target must be static; any failure, including the class being absent, is only
        // logged and initialization continues.
        try {
            Method m = Class.forName("com.taobao.themis.taobao.impl.TBTMSSDK").getDeclaredMethod("initTBTMS", Context.class);
            PrivacyApi.invoke(m, null, BaseApplication.get().getApplicationContext());
        } catch (Throwable e) {
            Log.e("TBInitUtils", "initNecessary failed", e);
        }
        // ZCache is initialized before the homepage URL is preloaded into it.
        WindVaneInitializer.initZCache();

        ZCachePresetManager.preloadForUrl("https://takeout.example/app/takeout/home");

        LogUtil2.init();

        // Every loader except the last registers from the preload executor; the last one, the
        // online loader, registers on the calling thread, so its registration is done before
        // initialize returns.
        for (int i = 0; i < strategies.length; i++) {
            // The index is copied into a final local so the anonymous Runnable can capture the
            // matching loader.
            final int index = i;
            final LoadListener strategy = strategies[index];
            if (i < strategies.length - 1) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        strategy.addCallback(me.ele.homepage.load.StrategyManager.this);
                    }
                };
                HomePageThreads.getPreloadExecutor().execute(runnable);
            } else {
                // add the onlineLoader callback immediately
                strategy.addCallback(this);
            }
        }
    }

    /**
     * Forwards the same command string to each loader in array order, offline loader first.
     */
    public void dispatchEvent(String message) {
        for (LoadListener strategy : strategies) {
            strategy.onCommand(message);
        }
    }

    @Override
    public void onResult(@NonNull LoadStatus status) {
        Log.i(TAG, "onCallback: %s", status.toString());
        // Results are filed by repository.isCache, so a later status from the same side replaces
        // the earlier one before the checks below run.
        if (status.repository.isCache) {
            offlineResult = status;
        } else {
            onlineResult = status;
        }

        /**
         * 策略一: 实时优先
         */
        if (onlineResult != null && onlineResult.repository.isSuccess()) {
            // A successful online result wins whenever present, and the finished flag stops it
            // being posted twice; for example, an offline callback arriving after online success
            // reaches this branch and returns without reposting.
            Log.i(TAG, "Processing online");
            if (onlineResult.finished) {
                return;
            }
            // Marks the launch as no longer cold before the realtime result is posted.
            LauncherRuntime.cold = false;
            onlineResult.finished = true;
            HomePageState.realtimeWork.setValue(onlineResult);
            return;
        }

        /**
         * 策略二：实用优先
         */
        if (offlineResult != null && offlineResult.repository.isSuccess()) {
            // Reached only when online is absent or failed. Example: offline succeeds first and is
            // posted to cacheWork; if online later reports a failure, this branch runs again,
            // skips the already finished offline result and posts the online failure to
            // realtimeWork.
            Log.i(TAG, "Processing offline");
            if (!offlineResult.finished) {
                offlineResult.finished = true;
                Log.i(TAG, "offline, callback finished");

                HomePageState.cacheWork.setValue(offlineResult);
            }
            if (onlineResult != null && !onlineResult.repository.isSuccess()) {
                onlineResult.finished = true;
                Log.i(TAG, "offline, online isn't succeed, online callback finished");

                HomePageState.realtimeWork.setValue(onlineResult);
            }

            return;
        }
        /**
         * 策略一和策略二都失败
         */
        if (onlineResult == null || offlineResult == null) {
            // Some modules not finished yet.
            return;
        }
        // Both sides have reported and both failed; the online failure is posted once to
        // realtimeWork, while the offline failure is never posted.
        if (onlineResult.finished) {
            // Already called back.
            return;
        }
        onlineResult.finished = true;
        Log.i(TAG, "online and offline are not succeed, online callback finished");

        HomePageState.realtimeWork.setValue(onlineResult);
    }

    /**
     * Drops both stored results so later onResult calls are judged only against statuses reported
     * after this point.
     */
    public void clearData() {
        onlineResult = null;
        offlineResult = null;
        Log.i(TAG, "clearData.");
    }

    /**
     * Does nothing unless the APM config enables clearing; then it finds the preload task by
     * PreloadConfig.taskId and, if that task's loader is a HomePageLoader, runs that loader's
     * pipeline.
     */
    public static void clearIfRenderFinish() {
        if (!HomePageApmConfig.getInstance().isClearStrategyData()) {
            Log.w(TAG, "clearIfRenderFinish, clearStrategyData is false.");
            return;
        }
        ITask preloadTask = EPreLoader.find(PreloadConfig.taskId);
        if (preloadTask == null) {
            Log.d(TAG, "clearIfRenderFinish, task is null.");
            return;
        }
        AbstractDataLoader loader = preloadTask.getLoader();

        if (loader instanceof HomePageLoader) {
            ((HomePageLoader) loader).runPipeline();
        } else {
            Log.d(TAG, "clearIfRenderFinish, loader is null.");
        }
    }

    /**
     * Pushes the cached AddressService's city id to SecurityGuardHelper and logs the city, area
     * and poi ids; skipped entirely when no service instance is cached.
     */
    static void syncLocationInfo() {
        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
        if (addressService != null) {
            SecurityGuardHelper.setGpsLocation(addressService.getCityId());
            EventTracker2.logDebug(addressService.getCityId());
            EventTracker2.logInfo(addressService.getAreaName());
            EventTracker2.logWarning(addressService.getPoiId());
        }
    }

    /**
     * Picks text by priority: first address of the locate result, then reverse-geo text, then the
     * deliver address; null when the bundle is null, holds no location, or none of the three is
     * present.
     */
    public static String getAddressText(LocationBundle bundle) {
        if (bundle == null) {
            return null;
        }
        if (!LocationBundle.hasBundleLocation(bundle)) {
            return null;
        }
        if (LocationBundle.hasLocateAddress(bundle.addressForLocate)) {
            DeliverAddress firstAddress = bundle.addressForLocate.getAddresses().get(0);
            return firstAddress != null ? firstAddress.getAddress() : null;
        } else if (LocationBundle.hasReverseGeo(bundle.reverseGeo)) {
            // Falls back through display name, name and address, keeping the first non-empty one;
            // for example an empty display name with name "X" returns "X".
            String addressText = bundle.reverseGeo.getDisplayName();
            if (TextUtils.isEmpty(addressText)) {
                addressText = bundle.reverseGeo.getName();
            }
            if (TextUtils.isEmpty(addressText)) {
                addressText = bundle.reverseGeo.getAddress();
            }
            return addressText;
        } else if (LocationBundle.hasDeliverAddress(bundle.deliverAddress)) {
            return bundle.deliverAddress.getAddress();
        } else {
            return null;
        }
    }

    /**
     * Applies the bundle to AddressManager using the same priority as getAddressText, then reports
     * the result. isOnline only controls whether the chosen address or poi is saved to the
     * AddressSelector cache, and isUseDefaultMode only affects the reverse-geo case, choosing
     * DEFAULT instead of REAL_POI as the address type.
     */
    public static void applyAddress(LocationBundle locationBundle, boolean isOnline, boolean isUseDefaultMode) {
        if (locationBundle == null) {
            return;
        }
        if (!LocationBundle.hasBundleLocation(locationBundle)) {
            return;
        }

        HashMap<String,String> args = new HashMap<>();
        if (LocationBundle.hasLocateAddress(locationBundle.addressForLocate)) {
            DeliverAddress firstAddress = locationBundle.addressForLocate.getAddresses().get(0);
            AddressManager.getInstance().setAddressType(AddressType.REAL_ADDRESS);
            AddressManager.getInstance().applyDeliverAddress(firstAddress, null);
            AddressManager.getInstance().updatePoiFromGeoHash(firstAddress.getGeoHash());

            syncLocationInfo();
            // Only the locate-address branch marks the wifi address cache.
            LocateAccelerator.getInstance().markWifiAddressCache();
            if (isOnline) {
                AddressSelector.saveAddressCache(firstAddress);
            }
            LocateMonitor.scheduleLocationUpdate();
        } else if (LocationBundle.hasReverseGeo(locationBundle.reverseGeo)) {
            if (isUseDefaultMode) {
                AddressManager.getInstance().setAddressType(AddressType.DEFAULT);
            } else {
                AddressManager.getInstance().setAddressType(AddressType.REAL_POI);
            }
            AddressManager.getInstance().updatePoi(locationBundle.reverseGeo);

            syncLocationInfo();
            if (isOnline) {
                AddressSelector.savePoiCache(locationBundle.reverseGeo);
            }
            LocateMonitor.scheduleLocationUpdate();
        } else if (LocationBundle.hasDeliverAddress(locationBundle.deliverAddress)) {
            DeliverAddress address = locationBundle.deliverAddress;

            AddressManager.getInstance().setAddressType(AddressType.REAL_ADDRESS);
            AddressManager.getInstance().applyDeliverAddress(address, null);
            AddressManager.getInstance().updatePoiFromGeoHash(address.getGeoHash());

            syncLocationInfo();
            if (isOnline) {
                AddressSelector.saveAddressCache(address);
            }
            LocateMonitor.scheduleLocationUpdate();
        }
        // The report arguments are gathered after the address has been applied, so the
        // AddressService values read below come after that step.
        if (locationBundle.cloudLocation != null) {
            args.put("queryCwifi", String.valueOf(locationBundle.cloudLocation.queryCwifi));
            args.put("cLatitude", String.valueOf(locationBundle.cloudLocation.latitude));
            args.put("cLongitude", String.valueOf(locationBundle.cloudLocation.longitude));
        }
        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
        if (addressService != null) {
            args.put("poiName", addressService.getAddressId());
            args.put("poiId", TextUtils.isEmpty(addressService.getCityShortName()) ?
                    "" :
                    addressService.getCityShortName());
            args.put("addressId",
                    addressService.getDeliverAddress() == null ? null : addressService.getDeliverAddress().getIdString());
            args.put("uicAddressId",
                    addressService.getDeliverAddress() == null ? null : addressService.getDeliverAddress()
                            .getAddressIdString());
        }
        double[] latLng = addressService != null ? addressService.getLatLng() : null;
        // Latitude is read from index 0 and longitude from index 1; a null array or one shorter
        // than two leaves both keys out.
        if (latLng != null && latLng.length >= 2) {
            args.put("longitude", String.valueOf(latLng[1]));
            args.put("latitude", String.valueOf(latLng[0]));
        }
        args.put("hasPermission", LbsPermissionUtils.isLocationPermissionGranted() ? "1" : "0");
        ELMLocation eleLbsData = LocatorFacade.getCachedLocation();
        // The prefix "CWifi_" is six characters long, so substring(6) keeps only the sub type; for
        // example "CWifi_abc" gives "abc".
        if (eleLbsData != null && eleLbsData.getLocatorName() != null && eleLbsData.getLocatorName()
                .startsWith("CWifi_")) {
            args.put("sourceLocateSubType", eleLbsData.getLocatorName().substring(6));
        }
        // Reported with true and the address type now held by AddressManager, even when the bundle
        // had a location but none of the three branches above applied anything.
        LocateMonitor.reportBizLocate(true, AddressManager.getInstance().getAddressType(), args);

    }


}
