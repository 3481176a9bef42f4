/*
 * Gives callers a location either from an in-memory copy or from a fresh request to the location
 * service. startLocation first asks getCachedLocation whether lastLocation is still young enough.
 * If it is not, startLocation sends one request whose timeout comes from getTimeoutMillis, and the
 * result goes through notifyTask and LocationTask.onCallback, which reach the listener through a
 * weak reference and write the monitor log. Each successful update stores a clone in lastLocation,
 * which startPreLocate4AliPay also refreshes in the background. That refresh is throttled by
 * lastStatus and isEnableLocation. When timeoutCheckTask or fallbackTimeoutTask runs on
 * mainHandler, the queued tasks are drained and given timeoutErrorCode through notifyTasks and
 * dispatchResult.
 */
package me.ele.warlock.o2okb.o2ocommon.location;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.warlock.o2okb.location.LBSLocation;
import me.ele.warlock.o2okb.location.LBSLocationErrorResult;
import me.ele.warlock.o2okb.location.LBSLocationManagerService;
import me.ele.warlock.o2okb.location.LBSLocationRequest;
import me.ele.warlock.o2okb.location.LocationCityMgr;
import me.ele.warlock.o2okb.location.OnLBSLocationListener;
import me.ele.warlock.o2okb.location.OnLBSLocationNewListener;
import me.ele.warlock.o2okb.mist.cache.BlockCache;
import me.ele.warlock.o2okb.o2ocommon.AlipayUtils;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.GlobalConfigHelper;
import com.ralrolia.android.ltracker.behavor.Behavor;
import me.ele.warlock.o2okb.util.LoggerFactory;
import me.ele.warlock.o2okb.util.NetworkUtils;
import me.ele.warlock.o2okb.util.StringUtils;

public class LBSLocationWrap {

    private static final String logTag = "O2O_LBS";
    /**
     * Feature labels passed to monitorLog to tag how a result was obtained: from the in-memory
     * copy, a fresh success, a failure or a timeout.
     */
    private static final String cacheFeature = "cache";
    private static final String successFeature = "success";
    private static final String failFeature = "fail";
    private static final String timeoutFeature = "timeout";

    private JSONObject jsonObject;

    /**
     * Default for the configured request timeout, in seconds; getConfigTimeoutMillis multiplies it
     * by 1000, so 8 becomes 8000 ms.
     */
    private final long defaultTimeoutSeconds = 8;
    /**
     * Cache interval sent with a request when the task's cacheTime is not positive: 3 * 60 * 1000
     * = 180000 ms.
     */
    private final long defaultCacheIntervalMillis = 3 * 60 * 1000;
    /**
     * Lower bound on a cached location's age: ages down to -300000 ms, meaning a stamp up to five
     * minutes ahead of the clock, are still accepted by getCachedLocation.
     */
    private final long minCacheAgeMillis = -5 * 60 * 1000;

    /**
     * Copy of the newest successful fix, written by the listeners in startLocation and
     * startPreLocate4AliPay and read by getCachedLocation.
     */
    private LBSLocation lastLocation = null;
    /**
     * Local codes: -99 replaces a null location update, and -98 is given to tasks released by a
     * timeout runnable.
     */
    private final int unknownErrorCode = -99;
    private final int timeoutErrorCode = -98;


    private Handler mainHandler = null; //回调到主线程用
    /**
     * Built once in the constructor so that the same instances can later be passed to
     * removeCallbacks in resetTimeoutState and resetFallbackState.
     */
    private Runnable timeoutCheckTask = null;
    private Runnable fallbackTimeoutTask = null;

    /**
     * Start time, end time and error code of the latest request; isEnableLocation reads it through
     * getInstance to back off after recent failures.
     */
    private LastStatus lastStatus = new LastStatus();

    /**
     * Holder idiom: the JVM creates the instance when this nested class is first initialized, on
     * the first getInstance call, and does so once.
     */
    private static class SingletonHolder {
        private static LBSLocationWrap instance = new LBSLocationWrap();
    }

    public static LBSLocationWrap getInstance() {
        return SingletonHolder.instance;
    }

    private LBSLocationWrap() {
        super();
        mainHandler = new Handler(Looper.getMainLooper());

        // uptimeMillis is also used in getTimeoutMillis, so both sides of the 25 s startup window
        // are measured on the same clock.
        createTimeMillis = SystemClock.uptimeMillis();
        extraTimeoutMillis = getExtraTimeoutMillis();

        timeoutCheckTask = new Runnable() {
            public void run() {
                onPendingTimeout();
            }
        };
        fallbackTimeoutTask = new Runnable() {
            public void run() {
                onFallbackTimeout();
            }
        };
    }

    private AtomicBoolean requestPending = new AtomicBoolean(false);
    private AtomicBoolean timeoutPending = new AtomicBoolean(false);
    /**
     * Queue of waiting tasks, locked by synchronizing on the list itself; onPendingTimeout removes
     * entries from it.
     */
    private List<LocationTask> pendingTasks = new ArrayList<>();
    private AtomicBoolean preLocateRunning = new AtomicBoolean(false);
    /**
     * Both are set once in the constructor and only read afterwards.
     */
    private long createTimeMillis;
    private long extraTimeoutMillis;

    /**
     * Second queue, also locked on itself; drainSecondaryTasks empties it in one step.
     */
    private List<LocationTask> secondaryPendingTasks = new ArrayList<>();
    private AtomicBoolean fallbackPending = new AtomicBoolean(false);
    private AtomicBoolean fallbackScheduled = new AtomicBoolean(false);

    /**
     * 记录监控日志
     *
     * @param logFeature
     * @param location
     * @param logSource
     */
    static void monitorLog(String logFeature, String logSource, LBSLocation location, int errorCode) {
        // Nothing is logged without a source; the pre-locate task and the lookup in notifyTasks
        // pass "", so their cache hits produce no entry here.
        if (StringUtils.isEmpty(logSource)) {
            return;
        }
        String timeFormat = getLocationTime(location);
        // Writes one trace line and one behaviour event; for a null location the trace shows an
        // empty adCode and reGeoLevel -1, and the event gets no extra parameters.
        LoggerFactory.getTraceLogger().info(logTag, String.format(Locale.US, "biz:%s feature:%s code:%d lbsTime:%s adCode:%s reGeoLevel:%d", logSource, logFeature,
                errorCode, timeFormat, location != null ? location.getAdCode() : "",
                location != null ? location.getReGeocodeLevel() : -1));
        Behavor.Builder behavorBuilder = new Behavor.Builder("UC-KB");
        behavorBuilder.setBehaviourPro("LORREZO")
                .setLoggerLevel(2)
                .setSeedID("LORREZO_LBS")
                .setParam1(logSource)
                .setParam2(logFeature)
                .setParam3(String.valueOf(errorCode));

        if (location != null) {
            behavorBuilder.addExtParam("lbsTime",timeFormat);
            behavorBuilder.addExtParam("adCode", location.getAdCode());
            behavorBuilder.addExtParam("cityCode", location.getCityAdcode());
            behavorBuilder.addExtParam("reGeoLevel",String.valueOf(location.getReGeocodeLevel()));
        }

        LoggerFactory.getBehavorLogger().event("event", behavorBuilder.build());
    }

    /**
     * Formats the location's own timestamp in the default time zone, or returns "" when the
     * location or its time is null; a new formatter is made on each call, so no formatter instance
     * is shared between threads.
     */
    public static String getLocationTime(LBSLocation location) {
        Long lbsPubLoc = location != null ? location.getLocationtime() : null;
        final String timeFormat = lbsPubLoc != null
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lbsPubLoc))
                : "";
        return timeFormat;
    }

    /**
     * @param location
     * @return
     */
    private long getLocationAge(LBSLocation location) {
        long serverTime = AlipayUtils.getStrictServerTime();
        long lbsPubLoc = location.getLocationtime() != null ? location.getLocationtime() : -1;
        long result = serverTime > 0 && lbsPubLoc > 0
                ? serverTime - location.getLocationtime()
                : System.currentTimeMillis() - location.getLocalTime();

        if (result < -10 * 1000) {
            LoggerFactory.getTraceLogger().warn(logTag, String.format(Locale.US, "server:%d phone:%d lbsTime:%d localTime:%d", serverTime, System.currentTimeMillis(), lbsPubLoc, location.getLocalTime()));

        }
        return result;
    }

    /**
     * 获取缓存的定位信息
     *
     * @param task 任务对象
     * @return
     */
    private LBSLocation getCachedLocation(LocationTask task) {
        // 转换为秒级精度
        task.cacheTime = BlockCache.getLbsCacheExpires() / 1000;

        // task.cacheTime has just been replaced by the global expiry in seconds, whatever the
        // caller passed. The field is read once into a local, so a callback that replaces
        // lastLocation cannot change it between these checks.
        LBSLocation lastLocation = this.lastLocation;
        // Tasks that need reverse geocoding skip the copy, so for them this method always returns
        // null.
        if (lastLocation != null && !task.useAlipayReverse) {
            long locationAge = getLocationAge(lastLocation);
            if (locationAge > minCacheAgeMillis && locationAge <= task.cacheTime) {
                // A hit is logged here as a cache result, so callers deliver it with needCache
                // false to avoid a second log.
                monitorLog(cacheFeature, task.logSource, lastLocation, 0);
                return lastLocation;
            }
        }
        return null;
    }

    /**
     * 启动定位
     *
     * @param need2UI     是否需要回调到主线程
     * @param task        任务对象
     */
    public void startLocation(final boolean need2UI, final LocationTask task) {
        // Must run before any delivery, because onCallback reads only the weak references; a task
        // whose listener was never wrapped gets no callback.
        task.setWeakReference();
        if (StringUtils.isEmpty(task.logSource)) {
            task.logSource = "o2oOther";
        }
        // Besides the lookup, this sets task.cacheTime, which the request below uses.
        LBSLocation location = getCachedLocation(task);
        if (location != null) {
            notifyTask(need2UI, task, location, 0, false, null);
        } else {
            LBSLocationRequest request = new LBSLocationRequest();
            request.setNeedAddress(task.useAlipayReverse);
            request.setIsHighAccuracy(false);
            request.setTimeOut(getTimeoutMillis());
            request.setBizType(ALIPAY_BIZ_TYPE + task.logSource);
            if (task.useAlipayReverse) {
                // Reverse-geocode level 5 is requested only together with the address.
                request.setReGeoLevel(5);
            }
            // cacheTime is in seconds here, so 180 becomes 180000 ms; zero or a negative value
            // falls back to defaultCacheIntervalMillis.
            request.setCacheTimeInterval(task.cacheTime > 0 ? task.cacheTime * 1000 : defaultCacheIntervalMillis);
            // The pre-locate throttle reads this start time, so a request made here also delays
            // the next pre-locate by 70 s.
            lastStatus.lastStartTime = SystemClock.elapsedRealtime();

            LocationCityMgr.getLBSLocationService().locationWithRequest(request, new OnLBSLocationNewListener() {
                @Override
                public void onLocationFailed(int statusCode) {

                }
                @Override
                public void onLocationFailed(LBSLocationErrorResult locationErrorResult) {
                    // The raw code is recorded before parseErrorCode, so isEnableLocation sees 12
                    // as the service reported it.
                    recordErrorCode(locationErrorResult.errorCode);
                    int errorCode = parseErrorCode(locationErrorResult);
                    LoggerFactory.getTraceLogger().info(logTag, locationErrorResult.errorCode + " LBS in thread-fail:" + locationErrorResult.errorDetail);
                    // Falls back to the copy, which can be null; for reverse-geocoding tasks it is
                    // always null. A parsed code of -1 is labelled a timeout.
                    LBSLocation lbsLast = getLastLocation(null, task.useAlipayReverse);
                    notifyTask(need2UI, task, lbsLast, errorCode, true, errorCode == -1 ? timeoutFeature : failFeature);
                }

                @Override
                public void onLocationUpdate(LBSLocation lbsLocation) {
                    if (lbsLocation != null) {
                        recordErrorCode(0);
                        // 对location拷贝后缓存
                        lastLocation = (LBSLocation) lbsLocation.clone();
                        lastLocation.setLocationtime(System.currentTimeMillis());

                        StringBuilder sbErrInfo = new StringBuilder("LBS in thread-ok.");
                        sbErrInfo.append(" adCode:").append(lbsLocation.getAdCode());
                        sbErrInfo.append(", lbsTime:").append(getLocationTime(lbsLocation));
                        sbErrInfo.append(", reGeoLevel:").append(lbsLocation.getReGeocodeLevel());

                        LoggerFactory.getTraceLogger().info(logTag, sbErrInfo.toString());
                        notifyTask(need2UI, task, lbsLocation, 0, true, successFeature);

                    } else {
                        // A null update is turned into an unknownErrorCode failure so the task
                        // still gets a callback.
                        LBSLocationErrorResult errorResult = new LBSLocationErrorResult();
                        errorResult.errorCode = unknownErrorCode;
                        errorResult.errorDetail = "口碑自定义的未知错误";
                        onLocationFailed(errorResult);
                    }
                }

            });
        }
    }

    /**
     * 通知任务
     *
     * @param need2UI   是否回调到主线程
     * @param task      任务对象
     * @param location  定位信息
     * @param errorCode 错误码
     */
    private void notifyTask(final boolean need2UI, final LocationTask task, final LBSLocation location, final int errorCode, final boolean needCache, final String logFeature) {
        if (need2UI && Looper.myLooper() != Looper.getMainLooper()) {
            //定位回调到主线程
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.onCallback(location, errorCode, needCache, logFeature);
                }
            });
        } else {
            task.onCallback(location, errorCode, needCache, logFeature);
        }
    }

    /**
     * 解析错误码
     *
     * @param errorResult
     * @return
     */
    private int parseErrorCode(LBSLocationErrorResult errorResult) {
        int errorCode = errorResult.errorCode;
        if (12 == errorCode) {
            try {
                errorCode = Integer.parseInt(errorResult.errorDetail);
            } catch (NumberFormatException e) {
                LoggerFactory.getTraceLogger().warn(logTag, errorResult.errorDetail + e.getMessage());
            }
        }
        return errorCode;
    }

    /**
     * Configured timeout plus a startup bonus during the first 25 s after this singleton was
     * created. Example: 8000 ms configured on a poor device inside that window gives 8000 + 4000 =
     * 12000 ms.
     */
    private long getTimeoutMillis() {
        long timeoutMillis = getConfigTimeoutMillis();
        if (SystemClock.uptimeMillis() - createTimeMillis < 25000) {
            timeoutMillis += extraTimeoutMillis;
            LoggerFactory.getTraceLogger().info(logTag, "low end device, getTimeoutMillisWrap(): " + timeoutMillis);
        }
        return timeoutMillis;
    }

    private long getConfigTimeoutMillis() {
        long timeoutMillis = defaultTimeoutSeconds * 1000;
        long minTimeoutMillis = 5 * 1000; //最低5s
        // Passes 8 as the default and 5 as the third argument, matching the 5 s floor noted above;
        // the result in seconds is turned into ms.
        long configTimeoutSeconds = GlobalConfigHelper.getConfigLong("O2OHOME_LBS_TIMEOUT_SECONDS", defaultTimeoutSeconds,
                minTimeoutMillis / 1000);
        timeoutMillis = configTimeoutSeconds * 1000;
        return timeoutMillis;
    }


    /**
     * Stores the outcome with an elapsedRealtime end time; isEnableLocation compares against
     * lastEndTime on that same clock.
     */
    private void recordErrorCode(int error) {
        lastStatus.errorCode = error;
        lastStatus.lastEndTime = SystemClock.elapsedRealtime();
    }


    /**
     * 4000 ms on devices flagged as poor, else 2000 ms; it is computed only once, in the
     * constructor.
     */
    private long getExtraTimeoutMillis() {
        boolean poorDevice = AlipayUtils.isPoorDevice();
        long extraTime = poorDevice ? 4000 : 2000;
        return extraTime;
    }


    /**
     * Under the list's lock, removes every null task and every task without useAlipayTimeout;
     * tasks with the flag stay queued. The removed ones then get a timeout through notifyTasks
     * with alipay true, whose lookup skips the copy, so they receive a null location.
     */
    private void onPendingTimeout() {
        List<LocationTask> timeoutList = null;
        synchronized (pendingTasks) {
            Iterator<LocationTask> iterator = pendingTasks.iterator();
            while (iterator.hasNext()) {
                LocationTask task = iterator.next();
                if (task == null || !task.useAlipayTimeout) {
                    iterator.remove();
                    if (timeoutList == null) {
                        timeoutList = new ArrayList<>();
                    }
                    timeoutList.add(task);
                }
            }
        }

        resetTimeoutState();
        notifyTasks(true, timeoutList, timeoutFeature, timeoutErrorCode);

    }

    private void resetTimeoutState() {
        // compareAndSet flips only true to false, so repeated calls do nothing; removeCallbacks
        // drops a still-queued timeout run.
        requestPending.compareAndSet(true, false);
        timeoutPending.compareAndSet(true, false);
        mainHandler.removeCallbacks(timeoutCheckTask);
    }

    /**
     * Returns at once for a null or empty list. Otherwise looks up the copy once, with an empty
     * source so the lookup is not logged, and posts a single main-thread runnable that hands that
     * result to every task.
     */
    private void notifyTasks(final boolean alipay, final List<LocationTask> tasks, final String monitorFeature, final int errorCode) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        final LBSLocation lbsLast = getLastLocation("", alipay);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LocationTask task : tasks) {
                    dispatchResult(task, lbsLast, monitorFeature, errorCode);
                }
            }
        });
    }


    /**
     * 调度对应的结果
     *
     * @param task
     * @param errorCode
     */
    private void dispatchResult(LocationTask task, LBSLocation lbsLast, String feature, int errorCode) {
        if (task == null) {
            return;
        }

        if (task.callback != null) {
            monitorLog(feature, task.logSource, lbsLast, errorCode);
            task.callback.onLocationResult(errorCode == 0, lbsLast);
        } else if (task.callbackNew != null) {
            monitorLog(feature, task.logSource, lbsLast, errorCode);
            task.callbackNew.onLocationResult(errorCode, lbsLast);
        }
    }

    /**
     * 获取定位结果
     *
     * @param logSource     调用来源，用于区分数据
     * @param useAlipayGeo 是否使用支付宝逆地理编码
     * @return
     */
    public LBSLocation getLastLocation(String logSource, boolean useAlipayGeo) {
        return getCachedLocation(createTask(null, logSource, 10800, useAlipayGeo));
    }

    /**
     * Fills only the legacy callback slot; callbackNew stays null.
     */
    private LocationTask createTask(LBSWrapListener callback, String logSource,
                                    long cacheSeconds, boolean useAlipayGeo) {
        LocationTask task = new LocationTask();
        task.callback = callback;
        task.logSource = logSource;
        task.cacheTime = cacheSeconds;
        task.useAlipayReverse = useAlipayGeo;
        return task;
    }




    /**
     * 缓存定位信息
     */
    public void startPreLocate() {
        startPreLocate4AliPay();
    }

    /**
     * 通过支付宝预先定位
     */
    public void startPreLocate4AliPay() {
        if (SystemClock.elapsedRealtime() - lastStatus.lastStartTime < 70 * 1000) {
            return;
        }
        if (!isEnableLocation()) {
            return;
        }
        boolean useAlipayReverse = false;
        LocationTask task = createTask((LBSWrapListener) null, "", 70, useAlipayReverse);
        // 缓存信息仍然有效
        LBSLocation location = getCachedLocation(task);
        if (location != null) {
            return;
        }
        LBSLocationRequest lbsLocationRequestPreLocate = new LBSLocationRequest();
        lbsLocationRequestPreLocate.setNeedAddress(useAlipayReverse);
        lbsLocationRequestPreLocate.setIsHighAccuracy(false);
        // task.cacheTime is the global expiry in seconds set by getCachedLocation, not the 70
        // passed to createTask.
        lbsLocationRequestPreLocate.setCacheTimeInterval(task.cacheTime * 1000);
        String prefix = ALIPAY_BIZ_TYPE + "o2oPreLocate";
        lbsLocationRequestPreLocate.setBizType(prefix);

        LBSLocationManagerService lbsLocationService = LocationCityMgr.getLBSLocationService();
        if(lbsLocationService!=null){
            LoggerFactory.getTraceLogger().info(logTag, "o2oPreLocate lbs-start");
            // The start time is recorded only when a service exists, so without a service the
            // throttle stays open.
            lastStatus.lastStartTime = SystemClock.elapsedRealtime();
            lbsLocationService.locationWithRequest(lbsLocationRequestPreLocate, new OnLBSLocationListener() {
                @Override
                public void onLocationFailed(int errorCode) {
                    recordErrorCode(errorCode);
                    LoggerFactory.getTraceLogger().info(logTag, "o2oPreLocate lbs-failed:" + errorCode);
                }

                @Override
                public void onLocationUpdate(LBSLocation lbsLocation) {
                    if (lbsLocation != null) {
                        recordErrorCode(0);
                        // 对location拷贝后缓存
                        lastLocation = (LBSLocation) lbsLocation.clone();

                        StringBuilder sbErrInfo = new StringBuilder("o2oPreLocate lbs-ok");
                        sbErrInfo.append(", lbsTime:").append(getLocationTime(lbsLocation));
                        LoggerFactory.getTraceLogger().info(logTag, sbErrInfo.toString());
                    } else {
                        onLocationFailed(unknownErrorCode);
                    }
                }
            });
        }
    }

    /**
     * Prefix for bizType; startLocation appends the task source, and pre-locate appends a fixed
     * suffix.
     */
    private static final String ALIPAY_BIZ_TYPE = "Android-lorrezo-";

    /**
     * 支付宝定位是否可用
     *
     * @return
     */
    public static boolean isEnableLocation() {

        //先判断本批次定位是否可用
        boolean isEnable = LBSLocationManagerProxy.getInstance().isEnable();
        if (!isEnable) {
            LoggerFactory.getTraceLogger().warn(logTag, "not logged, LBSLocationManagerProxy unusable");
            return isEnable;
        }
        //再判断上次定位的失败状态
        LBSLocationWrap.LastStatus lastStatus = LBSLocationWrap.getInstance().getLastStatus();

        if (12 == lastStatus.errorCode) {
            long elapsedRealtime = SystemClock.elapsedRealtime() - lastStatus.lastEndTime;
            if (elapsedRealtime < 45000) {
                LoggerFactory.getTraceLogger().info(logTag, "recently failed(12), reject lbs. " + elapsedRealtime);
                return false;
            }
        } else if (-1 == lastStatus.errorCode) {
            long elapsedRealtime = SystemClock.elapsedRealtime() - lastStatus.lastEndTime;
            if (elapsedRealtime < 15000) {
                LoggerFactory.getTraceLogger().info(logTag, "recently failed(-1), reject lbs. " + elapsedRealtime);
                return false;
            }
        }
        NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(CommonUtils.getApplicationContext());
        // 有网络连接
        isEnable = networkInfo != null && networkInfo.isConnected();
        return isEnable;
    }

    /**
     * Returns the shared object itself, so callers see later updates and their writes reach this
     * instance.
     */
    public LastStatus getLastStatus() {
        return lastStatus;
    }

    /**
     * Clears the fallback flags and the queued run first, then hands a timeout to every drained
     * task; with alipay false, the lookup can return the copy.
     */
    private void onFallbackTimeout() {
        resetFallbackState();
        notifyTasks(false, drainSecondaryTasks(), timeoutFeature, timeoutErrorCode);
    }

    /**
     * Copies and clears under the lock, so tasks added later wait for the next drain; the result
     * is never null, and an empty one is ignored by notifyTasks.
     */
    private List<LocationTask> drainSecondaryTasks() {
        List<LocationTask> tasks = new ArrayList<>();
        synchronized (secondaryPendingTasks) {
            if (secondaryPendingTasks.size() > 0) {
                tasks.addAll(secondaryPendingTasks);
                secondaryPendingTasks.clear();
            }
        }
        return tasks;
    }

    private void resetFallbackState() {
        mainHandler.removeCallbacks(fallbackTimeoutTask);
        fallbackPending.compareAndSet(true, false);
        fallbackScheduled.compareAndSet(true, false);
    }

    /**
     * Asks the service directly for its last known fix, bypassing lastLocation, lastStatus and
     * monitoring; cachingInterval is passed through unchanged.
     */
    public static LBSLocation getLastLocation(long cachingInterval) {

        LBSLocationManagerService lbsLocationService = LocationCityMgr.getLBSLocationService();
        LBSLocationRequest locationRequest = new LBSLocationRequest();
        locationRequest.setBizType("LORREZO");
        locationRequest.setNeedAddress(false);
        locationRequest.setCacheTimeInterval(cachingInterval);
        LBSLocation lbsLocation = lbsLocationService.getLastKnownLocation(locationRequest);
        return lbsLocation;
    }

    /**
     * 是否在中国大陆
     *
     * @param lbsLocation alipay 的lbsLocation
     * @return 返回true表示在中国大陆，false表示在海外
     */
    public static boolean isChineseMainLand(LBSLocation lbsLocation) {
        boolean isChina = true;
        if (null != lbsLocation) {

            if (StringUtils.isNotEmpty(lbsLocation.getCountry())) {
                isChina = false;
                if ("中国;中华人民共和国;中國;中華人民共和國;China".contains(lbsLocation.getCountry())) {
                    String adCode = lbsLocation.getAdCode();
                    if (!(adCode.startsWith("71") || adCode.startsWith("81") || adCode.startsWith("82"))) {
                        //排除台湾、香港、澳门的adCode
                        isChina = true;
                    }
                }
            }
        }
        return isChina;

    }


    /**
     * Per-request state: strong listener fields set by the caller, a source tag for logs, a cache
     * window in seconds that getCachedLocation overwrites, and behaviour flags.
     */
    public static class LocationTask {
        public LBSWrapListener callback;
        public LBSWrapListenerFullBack callbackNew;

        public String logSource;
        public long cacheTime = 0;
        public boolean useAlipayReverse = false;
        /**
         * Tasks with this flag are left in pendingTasks when onPendingTimeout runs.
         */
        public boolean useAlipayTimeout = false;

        /**
         * After setWeakReference, clearing these means onCallback still reaches the listener only
         * while something else holds it.
         */
        public void clearListener() {
            callback = null;
            callbackNew = null;
        }

        WeakReference<LBSWrapListener> weakCallback;
        WeakReference<LBSWrapListenerFullBack> weakCallbackNew;

        /**
         * Wraps only one listener, preferring callbackNew, so a task with both listeners set is
         * answered only through the full-code one.
         */
        void setWeakReference() {
            if (callbackNew != null) {
                weakCallbackNew = new WeakReference<>(callbackNew);
            } else if (callback != null) {
                weakCallback = new WeakReference<>(callback);
            }
        }

        /**
         * Delivers to whichever weak listener is still reachable, the full-code one first, and
         * catches IllegalThreadStateException from it; the legacy listener gets errorCode == 0 as
         * success. Logging depends only on needCache, so it happens even if the listener was
         * collected.
         */
        void onCallback(LBSLocation location, int errorCode, boolean needCache, String logFeature) {
            LBSWrapListenerFullBack wrapListenerFullBack = null;
            if (weakCallbackNew != null) {
                wrapListenerFullBack = weakCallbackNew.get();
            }
            if (wrapListenerFullBack != null) {
                needCache = needCache && true;
                try {
                    //容错
                    wrapListenerFullBack.onLocationResult(errorCode, location);
                } catch (IllegalThreadStateException e) {
                    LoggerFactory.getTraceLogger().warn(logTag, e);
                }
            } else {
                LBSWrapListener wrapListener = null;
                if (weakCallback != null) {
                    wrapListener = weakCallback.get();
                }
                if (wrapListener != null) {
                    needCache = needCache && true;
                    wrapListener.onLocationResult(errorCode == 0, location);
                }
            }
            //监控日志统一在此处记录
            if (needCache) {
                monitorLog(logFeature, logSource, location, errorCode);
            }
        }

    }

    /**
     * Mutable record shared through getLastStatus; times are elapsedRealtime ms and stay 0 until
     * the first request.
     */
    public static class LastStatus {
        public int errorCode = 0;
        public long lastEndTime = 0;
        public long lastStartTime = 0;
    }

}
