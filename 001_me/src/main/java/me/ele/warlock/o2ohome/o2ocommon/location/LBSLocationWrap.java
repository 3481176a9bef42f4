/*
 * Wraps the shared location service as one singleton: startLocation first tries the last
 * successful fix cached in memory, and only on a miss sends a request whose result is delivered to
 * a LocationTask on the caller's thread or on the main thread. startPreLocate4AliPay warms that
 * cache in the background and is throttled by LastStatus, which both request paths update.
 * isEnableLocation also reads LastStatus to hold off requests for a while after certain failure
 * codes. The timeout runnables drain the pending task lists and report failures through the
 * main-thread handler. Every result path ends in monitorLog, which writes a trace line and a
 * behaviour event.
 */
package me.ele.warlock.o2ohome.o2ocommon.location;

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

import me.ele.warlock.o2ohome.location.LBSLocation;
import me.ele.warlock.o2ohome.location.LBSLocationErrorResult;
import me.ele.warlock.o2ohome.location.LBSLocationManagerService;
import me.ele.warlock.o2ohome.location.LBSLocationRequest;
import me.ele.warlock.o2ohome.location.LocationCityMgr;
import me.ele.warlock.o2ohome.location.OnLBSLocationListener;
import me.ele.warlock.o2ohome.location.OnLBSLocationNewListener;
import me.ele.warlock.o2okb.mist.cache.BlockCache;
import me.ele.warlock.o2okb.o2ocommon.AlipayUtils;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;
import me.ele.warlock.o2ohome.o2ocommon.GlobalConfigHelper;
import com.ralrolia.android.ltracker.behavor.Behavor;
import me.ele.warlock.o2ohome.util.LoggerFactory;
import me.ele.warlock.o2ohome.util.NetworkUtils;
import me.ele.warlock.o2ohome.util.StringUtils;

/**
 * 功能：定位封装类。
 * 特征：判断定位是否可执行，然后发起定位，返回定位数据或缓存数据。
 * 静态方法getInstance()永远不会返回null。
 *
 */

public class LBSLocationWrap {
    private static final String TAG = "O2O_LBS";

    /**
     * Default timeout in seconds, used when the global config has no override; getTimeoutMillis
     * turns it into milliseconds.
     */
    private final long LOCATION_TIMEOUT_SECONDS = 8;
    /**
     * Request cache interval in milliseconds, used only when the task's cacheTime is not positive.
     */
    private final long BIZ_CACHE_EXPIRE_MILLIS = 3 * 60 * 1000;//默认3分钟内，使用缓存
    /**
     * Lower bound for the age of a cached fix: a fix stamped up to 5 minutes ahead of the
     * reference clock still counts as fresh.
     */
    private final long TIME_SPAN_MIN_MILLIS = -5 * 60 * 1000;//-300,000毫秒。

    /**
     * Copy of the last non-null fix from either request path; getCacheByExpires reads it as the
     * in-memory cache.
     */
    private LBSLocation mLastGaoDeLocation = null;
    private JSONObject mBizConfig;

    /**
     * Sent to callbacks when an update arrives with null data (-99) and when a timeout drains
     * pending tasks (-98).
     */
    private final int LORREZO_ERROR_CODE_UNKNOWN = -99;
    private final int LORREZO_ERROR_CODE_TIMEOUT = -98;
    /**
     * Feature labels passed to monitorLog to say how the result was produced.
     */
    private static final String FEATURE_SUCCESS = "success";
    private static final String FEATURE_FAIL = "fail";
    private static final String FEATURE_TIMEOUT = "timeout";
    private static final String FEATURE_CACHE = "cache";

    /**
     * The handler is bound to the main looper, so every runnable it posts runs on the UI thread.
     * The timeout delta is computed once here.
     */
    private LBSLocationWrap() {
        handler = new Handler(Looper.getMainLooper());

        mInitTime = SystemClock.uptimeMillis();
        mTimeoutDeltaMillis = getTimeoutDeltaMillis();

        timeOutCallback = new Runnable() {
            @Override
            public void run() {
                checkLocationTimeOut();
            }
        };

        timeoutGaoDeCallback = new Runnable() {
            @Override
            public void run() {
                checkGaoDeTimeout();
            }
        };
    }

    /**
     * JVM class initialization creates the instance the first time getInstance is called.
     */
    private static class SingletonHolder {
        private static LBSLocationWrap INSTANCE = new LBSLocationWrap();
    }
    public static LBSLocationWrap getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //*************************        公共方法        ***************************************

    /**
     * 定位，有缓存时直接返回缓存数据。
     *
     * @param need2UI 回调是否需要运行在主线程。
     * @param task    定位任务，包含回调、业务来源、缓存时间等。
     */
    public void startLocation(final boolean need2UI, final LocationTask task) {
        // This must run before any callback, because onCallback reads only the weak references
        // made here.
        task.setWeakReference();
        // An empty source would make monitorLog skip logging, so a default label is set.
        if (StringUtils.isEmpty(task.logSource)) {
            task.logSource = "o2oOther";
        }

        // This call also overwrites task.cacheTime with the BlockCache expiry in seconds. The
        // request below therefore uses that value, not the one the caller set.
        LBSLocation cacheData = getCacheByExpires(task);
        if (cacheData != null) {
            // isLastLocation=false stops onCallback from logging again, since getCacheByExpires
            // already logged this hit as FEATURE_CACHE.
            callbackLocation(need2UI, task, cacheData, 0, false, null);
            return;
        }

        LBSLocationRequest request = new LBSLocationRequest();
        request.setNeedAddress(task.useAlipayReverse);//设置是否需要地址信息
        request.setIsHighAccuracy(false);//设置是否需要高精度
        request.setTimeOut(getTimeoutMillisWrap());//设置超时时间
        request.setBizType("Android-lorrezo-" + task.logSource);//设置调用的服务类型
        if (task.useAlipayReverse) {
            request.setReGeoLevel(5);//设置地址解析级别
        }
        // For example, a BlockCache expiry of 120000 ms gives cacheTime 120, which becomes an
        // interval of 120000 ms. Zero falls back to 3 minutes.
        request.setCacheTimeInterval(task.cacheTime > 0 ? task.cacheTime * 1000 : BIZ_CACHE_EXPIRE_MILLIS);//设置缓存数据的有效时间，单位毫秒

        // Records the start time so that startPreLocate4AliPay can skip its own request for 70
        // seconds.
        mLastStatus.lastStartTime = SystemClock.elapsedRealtime();
        LocationCityMgr.getLBSLocationService().locationWithRequest(request, new OnLBSLocationNewListener() {

            @Override
            public void onLocationFailed(LBSLocationErrorResult locationErrorResult) {
                // The raw code is stored before translation, so isEnableLocation's 45-second
                // hold-off sees 12 even when the code reported to callbacks is different.
                setLastStatus(locationErrorResult.errorCode);
                int errorCode = getGaoDeErrorCode(locationErrorResult);
                LoggerFactory.getTraceLogger().info(TAG, locationErrorResult.errorCode + " LBS in thread-fail:" + locationErrorResult.errorDetail);

                // Falls back to the in-memory fix. This is null when the task uses reverse
                // geocoding, because getCacheByExpires then never returns the cache.
                LBSLocation locData = getLastLocation(null, task.useAlipayReverse);
                // A translated code of -1 is reported as a timeout; every other code is reported
                // as a failure.
                callbackLocation(need2UI, task, locData, errorCode, true, errorCode == -1 ? FEATURE_TIMEOUT : FEATURE_FAIL);
            }

            @Override
            public void onLocationUpdate(LBSLocation locData) {

                if(null != locData) {
                    setLastStatus(0);
                    // The fix is cloned so the callback's object and the cache do not share state.
                    // The local stamp lets getLocationTimeSpan compare against the current time.
                    mLastGaoDeLocation = (LBSLocation) locData.clone();
                    mLastGaoDeLocation.setLocationtime(System.currentTimeMillis());//设置本地时间戳，服务器下发的是精确到秒的。

                    LoggerFactory.getTraceLogger().info(TAG, "LBS in thread-ok. adCode:" + locData.getAdCode()
                            + ", lbsTime:" + getLocationTime(locData)
                            + ", reGeoLevel:" + locData.getReGeocodeLevel());
                    callbackLocation(need2UI, task, locData, 0, true, FEATURE_SUCCESS);
                } else {
                    // A null update goes through the failure path with code -99, so the caller
                    // gets the cached fallback instead of nothing.
                    LBSLocationErrorResult locationErrorResult = new LBSLocationErrorResult();
                    locationErrorResult.errorCode = LORREZO_ERROR_CODE_UNKNOWN;
                    locationErrorResult.errorDetail = "口碑自定义的未知错误";
                    onLocationFailed(locationErrorResult);
                }
            }

            @Override
            public void onLocationFailed(int i) {
            }
        }); // endof call lbs
    }



    private void callbackLocation(final boolean need2UI, final LocationTask task, final LBSLocation locData, final int errorCode, final boolean isLastLocation, final String feature){
        // Runs inline when the caller does not need the UI thread or is already on it; otherwise
        // the callback is posted to the main handler.
        if(!need2UI || Looper.myLooper() == Looper.getMainLooper()){
            task.onCallback(locData, errorCode, isLastLocation, feature);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    task.onCallback(locData, errorCode, isLastLocation, feature);
                }
            });
        }
    }

    /**
     * For code 12, errorDetail is parsed as the real code. For example, detail "-1" yields -1. A
     * detail that is not a number keeps 12.
     */
    private int getGaoDeErrorCode(LBSLocationErrorResult errResult) {
        int errorCode = errResult.errorCode;
        if (12 == errResult.errorCode) {
            try {
                errorCode = Integer.parseInt(errResult.errorDetail);
            } catch (NumberFormatException e) {
                LoggerFactory.getTraceLogger().warn(TAG, errResult.errorDetail + e.getMessage());
            }
        }
        return errorCode;
    }

    /**
     * 判断定位在中国大陆，无国家信息时按大陆处理。
     */
    public static boolean isChineseMainLand(LBSLocation locData) {
        // A null fix or an empty country counts as mainland. Otherwise the adCode prefix decides:
        // country "China" with adCode "810000" gives false.
        if (null == locData
                || !StringUtils.isNotEmpty(locData.getCountry())) {
            return true;
        }

        // This is a substring test against the joined list, so any fragment of it, such as "中国",
        // also matches.
        if ("中国;中华人民共和国;中國;中華人民共和國;China".contains(locData.getCountry())) {
            String adCode = locData.getAdCode();
            return !adCode.startsWith("71")
                    && !adCode.startsWith("81")
                    && !adCode.startsWith("82");
        }
        return false;
    }

    public LBSLocation getLastLocation(String biz, boolean useAlipayReverse) {
        // The 3-hour value is overwritten inside getCacheByExpires, so the BlockCache expiry is
        // the one that applies. An empty or null biz suppresses the cache log.
        return getCacheByExpires(makeLocationTask(null, biz, 60 * 60 * 3L, useAlipayReverse));
    }

    /**
     * 获取最近一次已知定位数据。
     *
     * @param cacheMillis 缓存数据的有效时间，单位毫秒
     */
    public static LBSLocation getLastLocation(long cacheMillis) {
        // Asks the service directly for its last known fix, bypassing this class's in-memory cache
        // and the logging.
        LBSLocationManagerService service = LocationCityMgr.getLBSLocationService();
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType("LORREZO");
        request.setNeedAddress(false);
        request.setCacheTimeInterval(cacheMillis);
        return service.getLastKnownLocation(request);
    }

    private LocationTask makeLocationTask(LBSWrapListener callback, String biz, long cacheTime, boolean useAlipayReverse) {
        LocationTask task = new LocationTask();
        task.callback = callback;
        task.logSource = biz;
        task.cacheTime = cacheTime;
        task.useAlipayReverse = useAlipayReverse;
        return task;
    }

    /**
     *  调用定位服务，发起定位请求，对外开放的。
     *
     */
    public void startPreLocate() {
        startPreLocate4AliPay();
    }

    public void startPreLocate4AliPay() {
        // lastStartTime starts at 0, so within 70 seconds of device boot the gap is also under 70
        // seconds and the prelocate is skipped.
        long gap = SystemClock.elapsedRealtime() - mLastStatus.lastStartTime;//距离上次定位的时间间隔
        if (gap < 70 * 1000L) {//70秒内，不重复定位。
            return;
        }
        if (!isEnableLocation()) {//定位不可用，则不用执行
            return;
        }

        LocationTask task = makeLocationTask(null, "", 70, false);
        LBSLocation locData = getCacheByExpires(task);
        if (locData != null) {
            return;
        }

        LBSLocationRequest request = new LBSLocationRequest();
        request.setNeedAddress(false);
        request.setIsHighAccuracy(false);
        request.setCacheTimeInterval(task.cacheTime * 1000);
        request.setBizType("Android-lorrezo-o2oPreLocate");
        LBSLocationManagerService service = LocationCityMgr.getLBSLocationService();//无缓存，则发起定位
        // With no service, nothing is sent and lastStartTime stays unchanged, so the next call
        // tries again.
        if (null != service) {
            LoggerFactory.getTraceLogger().info(TAG, "o2oPreLocate lbs-start");
            mLastStatus.lastStartTime = SystemClock.elapsedRealtime();
            service.locationWithRequest(request, new OnLBSLocationListener() {

                @Override
                public void onLocationUpdate(LBSLocation locData) {
                    if(null != locData){
                        setLastStatus(0);
                        // Unlike startLocation, this path keeps the service's own location time,
                        // which getLocationTimeSpan prefers when server time is known.
                        mLastGaoDeLocation = (LBSLocation) locData.clone();
                        LoggerFactory.getTraceLogger().info(TAG, "o2oPreLocate lbs-ok, lbsTime:"+getLocationTime(locData));
                    } else {
                        onLocationFailed(-99);
                    }
                }

                @Override
                public void onLocationFailed(int code) {
                    setLastStatus(code);
                    LoggerFactory.getTraceLogger().info(TAG, "o2oPreLocate lbs-failed:" + code);
                }
            });
        }

    }

    /**
     * 定位是否可用
     * @return 可用且网络已连接时为true
     */
    public static boolean isEnableLocation() {
        // The proxy check passes first. Then a recent failure blocks a new request: 45 seconds
        // after code 12, 15 seconds after -1. Finally a connected active network is required.
        if (!LBSLocationManagerProxy.getInstance().isEnable()) {
            LoggerFactory.getTraceLogger().warn(TAG, "not logged, LBSLocationManagerProxy unusable");
            return false;
        } else {
            final LBSLocationWrap.LastStatus lastStatus = LBSLocationWrap.getInstance().getLastStatus();
            if (12 == lastStatus.errorCode) {
                long gap = SystemClock.elapsedRealtime() - lastStatus.lastEndTime;
                if (gap < 45 * 1000L) {
                    LoggerFactory.getTraceLogger().info(TAG, "recently failed(12), reject lbs. " + gap);
                    return false;
                }
            } else if (-1 == lastStatus.errorCode) {
                long gap = SystemClock.elapsedRealtime() - lastStatus.lastEndTime;
                if (gap < 15 * 1000L) {
                    LoggerFactory.getTraceLogger().info(TAG, "recently failed(-1), reject lbs. " + gap);
                    return false;
                }
            }
            NetworkInfo info = NetworkUtils.getActiveNetworkInfo(CommonUtils.getApplicationContext());
            return (null != info && info.isConnected());
        }
    }

    public LastStatus getLastStatus() {
        return mLastStatus;
    }


    /**
     * 绩效统计的日志。
     */
    static void monitorLog(String feature, String logSource, LBSLocation locData, int errorCode) {
        // An empty logSource skips both the trace line and the behaviour event.
        if (StringUtils.isEmpty(logSource)) {
            return;
        }
        String lbsTime = getLocationTime(locData);

        LoggerFactory.getTraceLogger().info(TAG, String.format(Locale.US,
                "biz:%s feature:%s code:%d lbsTime:%s adCode:%s reGeoLevel:%d",
                logSource, feature, errorCode, lbsTime, (locData != null ? locData.getAdCode() : ""), (locData != null ? locData.getReGeocodeLevel() : -1)));

        // The event carries source, feature and code as params, plus location extras when a fix is
        // present.
        Behavor.Builder builder = new Behavor.Builder("UC-KB");
        builder.setBehaviourPro("LORREZO")
                .setLoggerLevel(2)
                .setSeedID("LORREZO_LBS")
                .setParam1(logSource)
                .setParam2(feature)
                .setParam3(String.valueOf(errorCode));
        if (null != locData) {
            builder.addExtParam("lbsTime", lbsTime);
            builder.addExtParam("adCode", locData.getAdCode());
            builder.addExtParam("cityCode", locData.getCityAdcode());
            builder.addExtParam("reGeoLevel", String.valueOf(locData.getReGeocodeLevel()));
        }
        LoggerFactory.getBehavorLogger().event("event", builder.build());
    }

    /**
     * Returns "" when the fix or its time is null; otherwise formats it in the device's default
     * time zone.
     */
    public static String getLocationTime(LBSLocation locData) {
        Long locTime = null;
        if (locData != null) {
            locTime = locData.getLocationtime();
        }
        String lbsTime = locTime != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(locTime)) : "";
        return lbsTime;
    }

    /**
     * 定位时间与当前时间，时间差
     * @param locData 定位数据，必须非空。
     */
    private long getLocationTimeSpan(LBSLocation locData) {
        // The caller must pass a non-null fix.
        long serverNow = AlipayUtils.getStrictServerTime();//服务器准确时间
        long lbsTime = locData.getLocationtime() != null ? locData.getLocationtime() : -1;
        long timeSpan;

        // Server time is used only when both times are positive. For example, server 1000000 minus
        // location 940000 gives 60000 ms. Otherwise phone time minus the fix's local time is used.
        if (serverNow > 0 && lbsTime > 0) {
            timeSpan = serverNow - locData.getLocationtime();//如果服务器校准成功，则用它做差
        } else {
            timeSpan = System.currentTimeMillis() - locData.getLocalTime();//否则用手机;
        }

        // A fix more than 10 seconds in the future is logged with all times, to help diagnose
        // clock skew.
        if (timeSpan < -10 * 1000){
            //定位时间比当前时间晚10秒以上，记录各时间
            LoggerFactory.getTraceLogger().warn(TAG, String.format(Locale.US,
                    "server:%d phone:%d lbsTime:%d localTime:%d",
                    serverNow, System.currentTimeMillis(), lbsTime, locData.getLocalTime()));
        }
        return timeSpan;
    }

    private LBSLocation getCacheByExpires(LocationTask task) {
        // This runs before the null check, so every caller's task.cacheTime is overwritten even on
        // a miss.
        task.cacheTime = BlockCache.getLbsCacheExpires() / 1000;//单位：秒
        LBSLocation lastLocation = mLastGaoDeLocation;
        // Tasks that need reverse geocoding never use the cache, because the cached fix may lack
        // address data.
        if (lastLocation == null || task.useAlipayReverse) {
            return null;
        }

        long timeSpan = getLocationTimeSpan(lastLocation);
        // The fix is returned only when timeSpan is above -300000 and at most cacheTime.
        if (timeSpan > TIME_SPAN_MIN_MILLIS//放过，一些手机时间快很多
                && timeSpan <= task.cacheTime) {
            monitorLog(FEATURE_CACHE, task.logSource, lastLocation, 0);
            return lastLocation;
        }
        return null;
    }

    /**
     * 超时检查：移除不使用支付宝超时的任务，并以失败回调。
     */
    private void checkLocationTimeOut() {
        // The list is drained under its lock and callbacks run after release, so listeners are not
        // invoked while the lock is held.
        List<LocationTask> timeoutTasks = null;
        synchronized (lbsListenerList) {
            Iterator<LocationTask> iterator = lbsListenerList.iterator();
            while (iterator.hasNext()) {
                LocationTask task = iterator.next();
                // Tasks that keep the service's own timeout stay queued; null entries are removed
                // along with the rest.
                if (task != null && task.useAlipayTimeout) {
                    continue;
                }
                iterator.remove();
                if (timeoutTasks == null) {
                    timeoutTasks = new ArrayList<>();
                }
                timeoutTasks.add(task);
            }
        }
        // Clears the running flags and any pending timeout callback before failures are reported.
        removeLocationTask();
        // Passing true makes onFailCallback's cache lookup return null, so these tasks receive no
        // location.
        onFailCallback(true, timeoutTasks, FEATURE_TIMEOUT, LORREZO_ERROR_CODE_TIMEOUT);
    }

    private void checkGaoDeTimeout() {
        // Draining every pending task means a task that finishes later gets no second callback
        // from this list.
        removeGaoDeLocationTask();
        onFailCallback(false, getGaoDeListener(), FEATURE_TIMEOUT, LORREZO_ERROR_CODE_TIMEOUT);
    }

    /**
     * 取出并清空待回调的任务。
     */
    private List<LocationTask> getGaoDeListener() {
        // A fresh copy is returned, so the caller can iterate it without holding the lock.
        List<LocationTask> tasks = new ArrayList<>();
        synchronized (lbsGaoDeListener) {
            if (lbsGaoDeListener.size() > 0) {
                tasks.addAll(lbsGaoDeListener);
                lbsGaoDeListener.clear();
            }
            return tasks;
        }
    }

    /**
     * Null or empty lists are ignored. The fallback fix is read once, and every task gets the same
     * object on the main thread.
     */
    private void onFailCallback(boolean useAlipayReverse, final List<LocationTask> notifyList, final String lbsFeature, final int errorCode) {
        if (notifyList == null || notifyList.isEmpty()) {
            return;
        }
        final LBSLocation locData = getLastLocation("", useAlipayReverse);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LocationTask task : notifyList) {
                    onTaskCallback(task, locData, lbsFeature, errorCode);
                }
            }
        });
    }

    /**
     * Uses the strong fields and prefers the boolean callback, whereas onCallback prefers the full
     * one. A code of -98 gives ok=false.
     */
    private void onTaskCallback(LocationTask listener, LBSLocation locData, String lbsFeature, int errorCode) {
        if (listener != null) {
            if (listener.callback != null) {
                monitorLog(lbsFeature, listener.logSource, locData, errorCode);
                listener.callback.onLocationResult(errorCode == 0, locData);
            } else if (listener.callbackNew != null) {
                monitorLog(lbsFeature, listener.logSource, locData, errorCode);
                listener.callbackNew.onLocationResult(errorCode, locData);
            }
        }
    }

    /**
     * A poor device gets 4000 ms, any other device 2000 ms.
     */
    private long getTimeoutDeltaMillis() {
        long deltaMillis = 2000;
        if (AlipayUtils.isPoorDevice()) {
            deltaMillis = 4000;
        }

        return deltaMillis;
    }

    private long getTimeoutMillisWrap() {
        final long timeoutMillis = getTimeoutMillis();

        //初始化后25秒内，超时时间加上额外时长
        final long costMillis = SystemClock.uptimeMillis() - mInitTime;//距初始化的时长
        // During the first 25 seconds after construction, the default 8 s becomes 10000 ms, or
        // 12000 ms on a poor device.
        if (costMillis < 25 * 1000L) {
            long wrapTimeoutMillis = timeoutMillis + mTimeoutDeltaMillis;
            LoggerFactory.getTraceLogger().info(TAG, "low end device, getTimeoutMillisWrap(): " + wrapTimeoutMillis);
            return wrapTimeoutMillis;
        }
        return timeoutMillis;
    }

    private long getTimeoutMillis() {
        // Reads the configured seconds, falling back to LOCATION_TIMEOUT_SECONDS, and converts
        // them to milliseconds.
        long timeoutSeconds = GlobalConfigHelper.getConfigLong("O2OHOME_LBS_TIMEOUT_SECONDS", LOCATION_TIMEOUT_SECONDS, 5);
        return timeoutSeconds * 1000;
    }

    //***************************        内部整合方法        *************************************
    private Handler handler = null;
    private long mInitTime;
    private long mTimeoutDeltaMillis;

    private Runnable timeOutCallback = null;
    private Runnable timeoutGaoDeCallback = null;
    /**
     * Written by both request paths and read by isEnableLocation through getLastStatus.
     */
    private LastStatus mLastStatus = new LastStatus();
    /**
     * Guarded by its own monitor; checkLocationTimeOut drains it.
     */
    private List<LocationTask> lbsListenerList = new ArrayList<>();
    /**
     * Guarded by its own monitor; getGaoDeListener empties it.
     */
    private List<LocationTask> lbsGaoDeListener = new ArrayList<>();
    private AtomicBoolean isLocationRunning = new AtomicBoolean(false);
    private AtomicBoolean isTimeoutRunning = new AtomicBoolean(false);
    private AtomicBoolean isGaoDeLocationRunning = new AtomicBoolean(false);
    private AtomicBoolean isGaoDeTimeoutRunning = new AtomicBoolean(false);
    private AtomicBoolean loadLastLocation = new AtomicBoolean(false);

    /**
     * compareAndSet leaves a flag that is already false unchanged.
     */
    private void removeLocationTask() {
        isLocationRunning.compareAndSet(true, false);
        isTimeoutRunning.compareAndSet(true, false);
        handler.removeCallbacks(timeOutCallback);
    }
    private void removeGaoDeLocationTask() {
        handler.removeCallbacks(timeoutGaoDeCallback);
        isGaoDeLocationRunning.compareAndSet(true, false);
        isGaoDeTimeoutRunning.compareAndSet(true, false);
    }

    /**
     * Uses elapsedRealtime, the same clock isEnableLocation subtracts from.
     */
    private void setLastStatus(int errCode) {
        mLastStatus.errorCode = errCode;
        mLastStatus.lastEndTime = SystemClock.elapsedRealtime();
    }

    /** 记录上次定位情况，用以判断本次是否需要发起定位 */
    public static class LastStatus{
        /** 0表示正常，其他表示异常 */
        public int errorCode = 0;
        /** 上次定位结束时间 */
        public long lastEndTime = 0;
        /** 上次定位开始时间 */
        public long lastStartTime = 0;
    }

    /**
     * Holds the caller's listeners and the options that shape the request and the cache lookup.
     */
    public static class LocationTask {
        public LBSWrapListener callback;
        public LBSWrapListenerFullBack callbackNew;
        public String logSource;
        /** 缓存时间，单位：秒 */
        public long cacheTime = 0;
        /** 使用支付宝逆地址解析服务 */
        public boolean useAlipayReverse = false;
        /** 定位回调超时，是否使用支付宝定位的超时时间 */
        public boolean useAlipayTimeout = false;

        /**
         * Drops the strong references; delivery through onCallback still depends on the weak
         * references.
         */
        public void clearListener() {
            callback = null;
            callbackNew = null;
        }

        /**
         * Set only by setWeakReference; onCallback reads these instead of the strong fields.
         */
        WeakReference<LBSWrapListener> weakCallback;
        WeakReference<LBSWrapListenerFullBack> weakCallbackNew;

        /**
         * 增加GC弱引用，保证客户无内存泄露。
         */
        void setWeakReference() {
            // Only one reference is created, and the full listener wins when both are set.
            if (callbackNew != null) {
                weakCallbackNew = new WeakReference<LBSWrapListenerFullBack>(callbackNew);
            } else if (callback != null) {
                weakCallback = new WeakReference<LBSWrapListener>(callback);
            }
        }

        /**
         * 回调结果，并按需记录明细日志。
         */
        void onCallback(LBSLocation locData, int errCode, boolean lbsLog, String lbsFeature){
            // When the full listener's referent is gone or was never set, the boolean listener is
            // tried instead. Logging still follows lbsLog even if no listener was reached.
            LBSWrapListenerFullBack callbackFullback = null;
            LBSWrapListener callback1 = null;

            if(weakCallbackNew != null){
                callbackFullback = weakCallbackNew.get();
            }

            if(null != callbackFullback){
                lbsLog &= true;
                try{
                    callbackFullback.onLocationResult(errCode, locData);
                } catch (IllegalThreadStateException e) {
                    LoggerFactory.getTraceLogger().warn(LBSLocationWrap.TAG, e);
                }
            } else {
                if(weakCallback != null){
                    callback1 = weakCallback.get();
                }
                if(null != callback1){
                    lbsLog &= true;
                    callback1.onLocationResult(errCode == 0, locData);
                }
            }
            // Callers pass false on a cache hit, because that hit is already logged.
            if(lbsLog){
                monitorLog(lbsFeature, logSource, locData, errCode);
            }
        }
    }

}
