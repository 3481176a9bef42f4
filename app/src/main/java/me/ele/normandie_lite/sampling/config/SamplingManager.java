/*
 * Collects per-scene location samples and uploads them as encoded batches. init stores the
 * SamplingRule on the main thread and creates a three-thread scheduled executor, whose first job
 * is a ConfigDownloadTask that runs two seconds later and fetches config through
 * FingerprintClient. Each collectSample call is moved to the main thread and records a SceneItem
 * at once. The call then either schedules a SamplingTask one second later, or parks it in a capped
 * wait list if SamplingConfig2 is not enabled and the config fetch is still pending; the fetch
 * callback later schedules that list. A SamplingTask starts GPS, cell and Wi-Fi collection as
 * SamplingConfig2 allows, then schedules an UploadTask that drains each non-empty collector batch
 * into a FrameBuilder frame and, when Record data is present, Base64-encodes and uploads it. The
 * main thread and the executor threads share sdkConfig, executorService, lastLocation, cellDataSet
 * and metaData.
 */
package me.ele.normandie_lite.sampling.config;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.base.log.Logger2;
import me.ele.codec.encode.FrameBuilder;
import me.ele.animation.convert.Record;
import me.ele.foundation.Application;
import me.ele.normandie_lite.sampling.api.FingerprintClient;
import me.ele.normandie_lite.sampling.cellular.CellInfoCallback;
import me.ele.normandie_lite.sampling.cellular.CellInfoCollector;
import me.ele.normandie_lite.sampling.cell.BaseCellInfo;
import me.ele.normandie_lite.sampling.cell.CellInfoList;
import me.ele.normandie_lite.sampling.collector.BaseCollector;
import me.ele.normandie_lite.sampling.collector.CollectorFactory;
import me.ele.normandie_lite.sampling.builder.SceneBuilder;
import me.ele.normandie_lite.sampling.builder.WifiBuilder;
import me.ele.normandie_lite.sampling.model.SampleBatch;
import me.ele.normandie_lite.sampling.model.SceneItem;
import me.ele.normandie_lite.sampling.config2.SamplingRule;
import me.ele.normandie_lite.sampling.config2.SceneLimit;
import me.ele.normandie_lite.sampling.util.LocationClock;
import me.ele.normandie_lite.sampling.util.Log2;
import me.ele.normandie_lite.sampling.location.LocationCallback;
import me.ele.normandie_lite.sampling.location.LocationGatherer;
import me.ele.normandie_lite.sampling.location2.LocationData2;
import me.ele.normandie_lite.sampling.wifi.WifiScanner;
import me.ele.normandie_lite.sampling.wifi.WifiData;
import me.ele.wp.apfanswers.APFAnswers;

public class SamplingManager implements LocationCallback {
    /**
     * Most methods below use this field the same way. When AndroidInstantRuntime.support reports a
     * handler for the method's id string, the call and its arguments go to $ipChange.ipc$dispatch,
     * with this first for instance methods, and the method's own body is skipped. Otherwise the
     * body in the else branch runs. Each inner class has its own copy of this field.
     */
    private static transient IpChange $ipChange;
    /**
     * Core size of the ScheduledThreadPoolExecutor built in initExecutorService. Sampling passes,
     * uploads and the config fetch all share these threads, and the pool is also handed to the
     * cell scanner.
     */
    private static final int threadPoolSize = 3;
    // 请求sdkConf的信息
    private SamplingRule sdkConfig;
    private static SamplingManager instance;
    /**
     * Null until initExecutorService runs, and set back to null by shutdownExecutor. scheduleTask
     * and scheduleUpload only log when it is null, so work handed to them at such times is
     * dropped.
     */
    private ScheduledExecutorService executorService;
    /**
     * Scene tasks that arrived while the config fetch was pending. addToWaitList fills it and
     * scheduleWaitingTasks drains it. The copy-on-write list lets those loops iterate over a
     * snapshot while other threads add to it.
     */
    private List<SamplingTask> waitingTasks = new CopyOnWriteArrayList<>();
    /**
     * Main-looper handler. Public entry points and GPS start and stop are posted here, so they run
     * on the main thread in the order they were posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Moves from NOT_INIT to DOWNLOADING_CONFIG in doInit, then to FAIL or INITED in the config
     * callbacks. doCollectSample queues tasks only while the status is DOWNLOADING_CONFIG.
     */
    private InitProcessStatus mInitStatus = InitProcessStatus.INIT_PROCESS_STATUS_NOT_INIT;
    /**
     * Extra key/value pairs that fillMetaData merges into the upload metadata on every upload. A
     * null or empty map adds nothing.
     */
    private HashMap<String, String> extraParams;

    /**
     * Latest cell scan, trimmed to the cell count limit by setSingleCellularData. It is not
     * cleared after an upload, so later scene items reuse it until a new scan replaces it.
     */
    private CellInfoList cellDataSet=new CellInfoList<>();
    /**
     * Most recent GNSS fix delivered to onLocation. It is attached to scene items as gnssLocation
     * at upload time and kept across uploads, so a later upload can carry an older fix.
     */
    private LocationData2 lastLocation;

    private Context context;
    /**
     * The context argument is ignored and the application context from Application is stored
     * instead, so the passed context is never retained.
     */
    private SamplingManager(Context context) {
        this.context = Application.getApplicationContext();
    }
    /**
     * Returns the single shared instance. It is created under the class lock, with a second null
     * check, so that concurrent first calls build only one object. The context argument plays no
     * part in construction.
     */
    public static SamplingManager getInstance(Context context) {
       if(AndroidInstantRuntime.support($ipChange,"69125")){
           return (SamplingManager) $ipChange.ipc$dispatch("69125",new Object[]{context});
       }else {
           if (instance == null) {
               synchronized (SamplingManager.class) {
                   if (instance == null) {
                       instance = new SamplingManager(context);
                   }
               }
           }
           return instance;
       }
    }

    /**
     * Must run before sampling can be scheduled. It only posts doInit to the main thread, so the
     * config is not yet in place when this returns.
     */
    public void init(SamplingRule config) {
       if(AndroidInstantRuntime.support($ipChange,"69172")){
           $ipChange.ipc$dispatch("69172",new Object[]{this, config});
       }else {
           mainHandler.post(() -> doInit(config));
       }
    }
    /**
     * Runs on the main thread. Every call replaces sdkConfig and resets the status to
     * DOWNLOADING_CONFIG. initStarted keeps this method from calling initExecutorService more than
     * once.
     */
    private void doInit(SamplingRule config) {
        if(AndroidInstantRuntime.support($ipChange,"69218")){
            $ipChange.ipc$dispatch("69218",new Object[]{this, config});
        }else {
            mInitStatus = InitProcessStatus.INIT_PROCESS_STATUS_DOWNLOADING_CONFIG;
            this.sdkConfig = config;
            Log2.debug("init_sdk", "initNormandie is has init normandie " + initStarted);
            if (!initStarted) {
                initStarted = true;
                initExecutorService();
            }
        }
    }
    /**
     * Set once in doInit and never reset, so later init calls only swap the config and status.
     */
    private boolean initStarted = false;

    /**
     * 设置上传元数据的附加参数，无需设置可不用设置此方法
     */
    public void setExtraParams(HashMap<String, String> paramsMap) {
       if(AndroidInstantRuntime.support($ipChange,"69403")){
           $ipChange.ipc$dispatch("69403",new Object[]{this, paramsMap});
       }else {
           // Only the reference is stored. fillMetaData reads the map at each upload, so changes
           // the caller makes to the same map show up in later uploads.
           this.extraParams = paramsMap;
       }
    }

    /**
     * Shuts the executor down and cancels the futures recorded in scheduledFutures, logging any
     * exception. Afterwards executorService is null until initExecutorService runs again.
     */
    private void release() {
        if(AndroidInstantRuntime.support($ipChange,"69443")){
            $ipChange.ipc$dispatch("69443",new Object[]{this});
        }else {
            try {
                shutdownExecutor();
                cancelFutures(scheduledFutures);
                if (executorService != null) {
                    executorService.shutdownNow();
                }
                executorService = null;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * shutdown lets work already queued finish but refuses new work. Dropping the reference makes
     * the next initExecutorService build a fresh pool.
     */
    private void shutdownExecutor() {
        if(AndroidInstantRuntime.support($ipChange,"69446")){
            $ipChange.ipc$dispatch("69446",new Object[]{this});
        }else {
            if (executorService != null) {
                executorService.shutdown();
            }
            executorService = null;
        }

    }
    /**
     * 采样触发接口
     */
    public void collectSample(String sceneId, int cityId, Double longitudeValue, Double latitudeValue, HashMap<String, Object> externalKeyMap) {
       if(AndroidInstantRuntime.support($ipChange,"69074")){
           $ipChange.ipc$dispatch("69074",new Object[]{this, sceneId, cityId, longitudeValue, latitudeValue, externalKeyMap});
       }else {
           // Sampling happens later on the main thread, in call order. Note that cityId and
           // sceneId swap places in doCollectSample's parameter list.
           mainHandler.post(() -> doCollectSample(cityId, sceneId, longitudeValue, latitudeValue, externalKeyMap));
       }

    }
    // 采样记录
    private void doCollectSample(int cityId, String sceneId, Double longitudeValue, Double latitudeValue, HashMap externalKeyMap) {
        if(AndroidInstantRuntime.support($ipChange,"69178")){
            $ipChange.ipc$dispatch("69178",new Object[]{this, cityId, sceneId, longitudeValue, latitudeValue, externalKeyMap});
        }else {
            // Runs on the main thread. The sdk string only feeds the debug log below.
            String sdk = "sdk not init";
            try {
                if (sdkConfig != null) {
                    sdk = "sdk inited";
                }
                Log2.debug("sampling", "datagat SceneSampling enable:" + me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).isEnable2() + "  " + sdk + " city id: " + cityId);
                // The sampling time is fixed here, before any scheduling delay. The scene, GPS and
                // Wi-Fi records of this task all reuse it.
                long samplingTime = LocationClock.getFixTime();
                // Stores the cityId through setCountLimit when the current value is zero or more.
                // The task later passes getCountLimit to the SamplingConfig2 checks, and
                // fillMetaData reports it as cityId.
                if (sdkConfig.getCountLimit() >= 0) {
                    sdkConfig.setCountLimit(cityId);
                }
                // Building the task already registers sensors and records the scene item. The
                // scene is therefore recorded even when the task is neither scheduled nor queued
                // below.
                SamplingTask task = new SamplingTask(sceneId, longitudeValue, latitudeValue, externalKeyMap, samplingTime);
                // When SamplingConfig2 is enabled, the executor is recreated if it was shut down,
                // and scheduleTask runs the task one second later.
                if (me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).isEnable2() && sdkConfig != null) {
                    initExecutorService();
                    scheduleTask(task);
                } else if (sdkConfig != null) {
                    if (mInitStatus == InitProcessStatus.INIT_PROCESS_STATUS_DOWNLOADING_CONFIG) {
                        Log2.debug("sampling", "datagatSceneSampling wait config");
                        //等待配置回来再重试
                        addToWaitList(task);
                    }
                }
            } catch (Throwable throwable) {
                Log2.debug("sampling", "datagatSceneSampling Throwable: " + throwable.toString());
            }
        }
    }
    /**
     * Queues a task for scheduleWaitingTasks. A task is skipped when its sceneId equals a queued
     * one; TextUtils.equals also treats two null ids as equal. The list is capped at 12 entries.
     */
    private void addToWaitList(SamplingTask samplingTask) {
       if(AndroidInstantRuntime.support($ipChange,"69041")){
           $ipChange.ipc$dispatch("69041",new Object[]{this, samplingTask});
       }else {
           if (samplingTask == null) {
               return;
           }
           boolean isAdded = false;
           int index = 0;
           for (SamplingTask task : waitingTasks) {
               if (TextUtils.equals(samplingTask.sceneId, task.sceneId)) {
                   isAdded = true;
                   Log2.debug("sampling", "add scene SamplingTask to wait is added");
                   break;
               }
               // The check runs before index is incremented, so it first fires on the twelfth
               // queued task. With 11 tasks queued, the loop ends normally and a twelfth is added;
               // with 12 queued, the new one is dropped. The duplicate test on that twelfth entry
               // still runs first.
               if (index > 10) {
                   // 等待列表已满，不再添加
                   isAdded = true;
                   Log2.debug("sampling", "add scene SamplingTask to wait list index is " + index);
                   break;
               }
               index++;
           }
           if (!isAdded) {
               waitingTasks.add(samplingTask);
           }
       }
    }
    /**
     * One sampling pass for a scene. The constructor runs on the main thread and records the scene
     * at once. run executes later on an executor thread, after one second or at its wait-list
     * slot, starts the allowed collectors and then schedules the upload.
     */
    public class SamplingTask implements Runnable {
        private static transient IpChange $ipChange;
        private String sceneId;
        private HashMap<String, Object> customProperties;
        private List<String> mListWaitingUpload = new ArrayList<>();
        private SceneItem sceneSample;
        private boolean isWifiSupported;


        public SamplingTask(String sceneId, Double longitude, Double latitude, HashMap<String, Object> externalKeyMap,long timeSamplingTime) {
            mListWaitingUpload.clear();
            SamplingConfig2.registerSensors();
            final boolean gpsIsOpened = isGpsEnable();
            // Wi-Fi is used only when Wi-Fi is on, location permission is granted and the GPS
            // provider is enabled. This is evaluated when the task is built, not when run starts.
            this.isWifiSupported=WifiScanner.getInstance().isWifiOpened(context) && WifiScanner.getInstance().hasLocationPermission(context) && gpsIsOpened ;

            Log2.error("sampling", "wifi support:"+isWifiSupported+ " gpsIsOpened: "+gpsIsOpened+ " isHavePermission: "+WifiScanner.getInstance().hasLocationPermission(context));

            this.sceneId = sceneId;
            this.customProperties = externalKeyMap;
            // The scene item carries the caller's coordinates and property map plus the fixed
            // sampling time. It is recorded right away through the scene collector and later
            // passed to runGpsSampling and startWifiScan.
            this.sceneSample = new SceneItem(sceneId, longitude, latitude, externalKeyMap,timeSamplingTime);

            ((SceneBuilder) CollectorFactory.getCollector("scene")).withLocation(sceneSample, sceneSample.getSamplingTime()).record();


        }

        @Override
        public void run() {
            if(AndroidInstantRuntime.support($ipChange,"69510")){
           $ipChange.ipc$dispatch("69510",new Object[]{this});
       }else {
                try {
                    // Default wait before the upload. It is raised to 2000 ms below when GPS
                    // sampling starts, which gives location updates an extra second to arrive
                    // before UploadTask stops GPS.
                    long uploadWaitTime=1000;
                    Log2.error("sampling", "isGnssEnable: "+me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).isGpsAllowed(sdkConfig.getCountLimit())+" isCellInfoEnable: "+me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).isCellAllowed(sdkConfig.getCountLimit())+" cellInfo limit: "+me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).getCellCountLimit());

                    // The cityId stored in sdkConfig is passed to each SamplingConfig2 check. The
                    // GPS start is posted to the main thread rather than run on this executor
                    // thread.
                    if(me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).isGpsAllowed(sdkConfig.getCountLimit())) {
                        //卫星定位数据
                        Logger2.error("sampling", "runGpsSampling run ");
                        postGpsSampling(sceneSample);
                        uploadWaitTime=2000;
                    }
                    // Cell scanning needs both permission for this city and a positive cell count
                    // limit. setSingleCellularData keeps at most that many cells.
                    if(me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).isCellAllowed(sdkConfig.getCountLimit()) && me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).getCellCountLimit()>0){
                        //基站数据
                        Logger2.error("sampling", "runScanSingleCellular run ");
                        startCellSampling();

                    }
                    // Wi-Fi results arrive asynchronously through startWifiScan's callback. With a
                    // zero limit or no support, the reason is only logged.
                    if (isWifiSupported && me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).getWifiCountLimit() > 0) {
                        //wifi扫描
                        startWifiScan(this.sceneSample);
                    }else {
                        Log2.error("sampling", "SamplingTask run support:"+isWifiSupported+ " wifi count limit: "+me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).getWifiCountLimit());
                    }
                    final long uploadDelay=uploadWaitTime;
                    // The upload is scheduled from the main thread, so it is queued after the GPS
                    // start posted above. If the executor has been shut down by then,
                    // scheduleUpload only logs.
                    mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if(AndroidInstantRuntime.support($ipChange,"69479")){
                                $ipChange.ipc$dispatch("69479",new Object[]{this});
                                return;
                            }
                            scheduleUpload(new UploadTask(), uploadDelay);
                        }
                    });
                } catch (Throwable throwable) {
                    Log2.error("sampling", "SamplingTask run Throwable: " + throwable.toString());
                }
       }

        }
    }
    /**
     * Runs a new scene task after a fixed one-second delay. The returned future is not tracked, so
     * release does not cancel it.
     */
    private void scheduleTask(SamplingTask dt) {
        if(AndroidInstantRuntime.support($ipChange,"69096")){
           $ipChange.ipc$dispatch("69096",new Object[]{this, dt});
       }else {
           if (executorService != null) {
               executorService.schedule(dt, 1000, TimeUnit.MILLISECONDS);
           } else {
               Log2.error("sampling", "gathering getGpsOpenStatus executorService is null");
           }
       }
    }
    /**
     * Futures that release cancels. Only the config download scheduled by initExecutorService is
     * added here.
     */
    private List<ScheduledFuture<?>> scheduledFutures = new CopyOnWriteArrayList<>();

    /**
     * Schedules the upload samplingInterval milliseconds from now; SamplingTask.run chooses either
     * 1000 or 2000.
     */
    private void scheduleUpload(UploadTask uploadTask ,long samplingInterval) {
        if(AndroidInstantRuntime.support($ipChange,"69370")){
           $ipChange.ipc$dispatch("69370",new Object[]{this, uploadTask, samplingInterval});
       }else {
           Logger2.error("sampling", "run runUploadTaskTimerSchedule waitTime: " + samplingInterval);
           if (executorService != null) {
               executorService.schedule(uploadTask, samplingInterval, TimeUnit.MILLISECONDS);
           } else {
               Log2.error("sampling", "runUploadTaskTimerSchedule executorService is null");
           }
       }
    }
    /**
     * Does nothing when a pool already exists, so the calls from doInit, doCollectSample and
     * scheduleWaitingTasks share one pool. Each newly built pool also schedules a fresh config
     * download, and any failure is only logged.
     */
    private void initExecutorService() {
        if(AndroidInstantRuntime.support($ipChange,"69142")){
           $ipChange.ipc$dispatch("69142",new Object[]{this});
       }else {
           if (executorService == null) {
               Log2.debug("init_sdk", "initExecutorService");
               try {
                   executorService = new ScheduledThreadPoolExecutor(threadPoolSize);
                   // setRemoveOnCancelPolicy is available from API 21. With it, a cancelled future
                   // leaves the work queue at once instead of staying until its delay runs out.
                   if (android.os.Build.VERSION.SDK_INT >= 21) {
                       ((ScheduledThreadPoolExecutor) executorService).setRemoveOnCancelPolicy(true);
                   }
                   // The config fetch runs two seconds after each new pool is built. Its future is
                   // kept so that release can cancel it.
                   scheduledFutures.add(executorService.schedule(new ConfigDownloadTask(), 2, TimeUnit.SECONDS));
               } catch (Throwable throwable) {
                   Log2.debug("init_sdk", "initExecutorService Throwable " + throwable.toString());
               }
           }
       }
    }

    /**
     * Fetches the sampling config with a SceneLimit built from sdkConfig's scene name, count limit
     * and label. Which callback fires decides the next value of mInitStatus and whether the
     * waiting tasks run.
     */
    public class ConfigDownloadTask implements Runnable {
        private static transient IpChange $ipChange;

        /**
         * Private, so instances come only from initExecutorService inside this class.
         */
        private ConfigDownloadTask() {}

        @Override
        public void run() {
            if(AndroidInstantRuntime.support($ipChange,"69559")){
            $ipChange.ipc$dispatch("69559",new Object[]{this});
       }else {
                Log2.debug("init_sdk", "ConfigDownloadTask run====");
                FingerprintClient.getInstance().fetchConfig(context, new SceneLimit(sdkConfig.getSceneName(), sdkConfig.getCountLimit(), sdkConfig.getLabel()), new FingerprintClient.ResultCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess12(String json) {
                        // onSuccess12 marks init as FAIL and reports to APFAnswers under
                        // normandie_query_strategy with 0L. It puts the JSON, or a fixed message
                        // when the JSON is null, under error. Waiting tasks are not scheduled on
                        // this path.
                        if(AndroidInstantRuntime.support($ipChange,"69611")){
                $ipChange.ipc$dispatch("69611",new Object[]{this, json});
            }else {
                            mInitStatus = InitProcessStatus.INIT_PROCESS_STATUS_FAIL;
                            HashMap<String, Object> arg = new HashMap<>();
                            arg.put("error", json == null ? "请求失败" : json);
                            APFAnswers.getInstance().recordTimingFor("NormandyLiteModule", "1.0.5", "normandie_query_strategy", 0L, arg, null);
                        }
                    }
                    @Override
                    public void onFailure(String e) {
                        if(AndroidInstantRuntime.support($ipChange,"69620")){
                $ipChange.ipc$dispatch("69620",new Object[]{this, e});
            }else {
                            // onFailure marks init as INITED and reports the message, or an empty
                            // string when it is null, under data with 1L. It then schedules the
                            // waiting tasks on the main thread.
                            mInitStatus = InitProcessStatus.INIT_PROCESS_STATUS_INITED;
                            HashMap<String, String> abs = new HashMap<>();
                            abs.put("data", e == null ? "" : e);
                            APFAnswers.getInstance().recordTimingFor("NormandyLiteModule", "1.0.5", "normandie_query_strategy", 1L, null, abs);
                            mainHandler.post(() -> scheduleWaitingTasks());
                        }
                    }

                    // Runs on the main thread. When SamplingConfig2 is enabled, queued tasks are
                    // scheduled at delays of 0, 1, 2 … seconds. The break comes after scheduling
                    // index 11, so at most 12 tasks run, at delays 0 to 11. The list is then
                    // cleared even when sampling is disabled, unless scheduling throws first.
                    private void scheduleWaitingTasks() {
                        if(AndroidInstantRuntime.support($ipChange,"69595")){
                $ipChange.ipc$dispatch("69595",new Object[]{this});
            }else {
                            try {
                                Log2.debug("sampling", "scene samplingTask wait list size: " + waitingTasks.size() + " enable: " + me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).isEnable2());
                                if (waitingTasks.size() > 0 && me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).isEnable2()) {
                                    initExecutorService();
                                    int index = 0;
                                    for (SamplingTask task : waitingTasks) {
                                        executorService.schedule(task, index, TimeUnit.SECONDS);
                                        if (index > 10) {
                                            Log2.debug("sampling", "wait list index is " + index);
                                            break;
                                        }
                                        index++;
                                    }
                                } else {
                                    Log2.debug("sampling", " ");
                                }
                                waitingTasks.clear();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                Log2.debug("sampling", "schedule Exception: " + throwable.toString());
                            }
                        }
                    }
                });
            }
    }

    }
    /**
     * Reports whether the GPS provider is enabled. Any exception, such as one from a missing
     * location service, yields false.
     */
    public boolean isGpsEnable() {
        if(AndroidInstantRuntime.support($ipChange,"69106")){
                return (boolean) $ipChange.ipc$dispatch("69106",new Object[]{this});
            }else {
                LocationManager locationManager = null;
                try {
                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // 获取GPS信息
                    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception e) {
                    Log2.error("sampling", "gathering getGpsOpenStatus Exception:" + e.toString());
                    return false;
                }
            }
    }

    /**
     * Runs on an executor thread one or two seconds after a SamplingTask. It asks the main thread
     * to stop GPS, then, while holding BaseCollector.LOCK, turns each non-empty collector batch
     * into frame sections and empties it. If any Record data was written, it Base64-encodes the
     * frame and uploads it; on an exception every batch is emptied instead.
     */
    public class UploadTask implements Runnable {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            if(AndroidInstantRuntime.support($ipChange,"69655")){
            $ipChange.ipc$dispatch("69655",new Object[]{this});
       }else {
                Logger2.error("sampling", "UploadingTask =run== ");
                //stop scan sensors
                stopGpsSampling();
                FrameBuilder builder = new FrameBuilder();
                try {
                    // fillMetaData updates the shared metaData map in place just before it is
                    // written, and it reads sdkConfig, so a config must be set.
                    fillMetaData();
                    builder.putStrings(metaData);
                    Log2.error("sampling", "metaData: " + JSON.toJSONString(metaData));
                    builder.putFloats(me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).getSampleRates());
                    boolean isHasEncodeData = false;
                    // The lock is held for the whole pass, including the upload call, so other
                    // code that locks it waits until the batches are read and cleared.
                    synchronized (BaseCollector.LOCK) {
                        Iterator it2 = SamplingConfig2.getSensors().entrySet().iterator();
                        while (it2.hasNext()) {
                            Map.Entry<String, SampleBatch> entry = (Map.Entry<String, SampleBatch>) it2.next();
                            SampleBatch sb = entry.getValue();

                            if (sb.getItems() == null || sb.getItems().size() == 0) {
                                continue;
                            }

                            // The item type is read from the batch class's generic superclass, so
                            // each batch must be a subclass that fixes a type argument. Otherwise
                            // this cast throws and the catch clears every batch. An argument such
                            // as List<Record> is unwrapped to Record, while a plain class such as
                            // SceneItem is used as it is.
                            ParameterizedType pt = (ParameterizedType) sb.getClass().getGenericSuperclass();
                            Type type = pt.getActualTypeArguments()[0];
                            String typeString = "";
                            if (type instanceof Class) {
                                typeString = ((Class<?>) type).getName();
                            } else {
                                typeString = ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]).getName();
                            }
                            // In a Record batch, each item is a List<Record> and becomes one row
                            // of a jagged array, with every row stamped with the batch's last
                            // upload time. Example: items [[r1, r2], [r3]] give records {{r1, r2},
                            // {r3}} and times {t, t}.
                            if (typeString.contains(Record.class.getName()) && sb.getItems().size() > 0) {
                                Record[][] records = new Record[sb.getItems().size()][];
                                long[] times = new long[sb.getItems().size()];
                                for (int i = 0; i < sb.getItems().size(); i++) {
                                    List<Record> subList = (List<Record>) sb.getItems().get(i);
                                    records[i] = new Record[subList.size()];
                                    times[i] = sb.getLastUploadTime();
                                    for (int j = 0; j < subList.size(); j++) {
                                        records[i][j] = subList.get(j);
                                    }
                                }
                                builder.putIndexedPairArrays(times, records);
                                isHasEncodeData = true;
                            }
                            // A scene batch becomes four parallel indexed sections that share one
                            // times array. A null item leaves a null string and zero coordinates
                            // and time at its index.
                            if (typeString.contains(SceneItem.class.getName()) && sb.getItems().size() > 0) {
                                String[] sceneIds = new String[sb.getItems().size()];
                                String[] customProperys = new String[sb.getItems().size()];
                                double[] longitudes = new double[sb.getItems().size()];
                                double[] latitudes = new double[sb.getItems().size()];
                                long[] times = new long[sb.getItems().size()];

                                for (int i = 0; i < sb.getItems().size(); i++) {
                                    SceneItem item = (SceneItem) sb.getItems().get(i);
                                    if (item != null) {
                                        sceneIds[i] = item.getSceneId() != null ? item.getSceneId() : "";
                                        // The latest GNSS fix and the current cell list are
                                        // written into the item's property map just before it is
                                        // serialized. They therefore reflect upload time, not the
                                        // scene's sampling time.
                                        if (lastLocation != null) {
                                            item.getCustomProperty().put("gnssLocation", lastLocation);
                                        }
                                        if (cellDataSet!=null&&cellDataSet.getCellInfos()!=null&&cellDataSet.getCellInfos().size() > 0) {
                                            item.getCustomProperty().put("cellInfos", cellDataSet.getCellInfos());
                                        }else {
                                            Logger2.error("sampling","cellDataSet: "+cellDataSet.toString());
                                        }
                                        // A null or empty property map is sent as an empty string
                                        // instead of JSON.
                                        customProperys[i]=item.getCustomProperty() != null && item.getCustomProperty().size() > 0 ? JSON.toJSONString(item.getCustomProperty()) : "";
                                        Logger2.debug("sampling","customProperty="+customProperys[i]);
                                        longitudes[i] = item.getLongitude() ;
                                        latitudes[i] = item.getLatitude() ;
                                        times[i] = sb.getLastUploadTime();
                                    }
                                }
                                builder.putIndexedStrings("scene", times, sceneIds);
                                builder.putIndexedStrings("customProperty", times, customProperys);
                                builder.putIndexedDoubles("longitude", times, longitudes);
                                builder.putIndexedDoubles("latitude", times, latitudes);

                            }
                            // Each visited batch is emptied here whether or not it was encoded, so
                            // batches of any other item type are emptied without reaching the
                            // frame.
                            sb.clear();
                        }

                        Log2.debug("sampling", "isHasEncodeData=" + isHasEncodeData);
                        // An upload happens only when a Record batch was written in this pass.
                        if (isHasEncodeData) {
                            byte[] bytes = builder.build();
                            // Base64.DEFAULT wraps the output with line breaks, and uploadData
                            // sends this string as it is.
                            String base64Str = Base64.encodeToString(bytes, Base64.DEFAULT);
                            Log2.debug("sampling", "encode data length " + ((base64Str != null) ? base64Str.length() : 0));
                            FingerprintClient.getInstance().uploadData(context, base64Str, new FingerprintClient.ResultCallback() {
                                private static transient IpChange $ipChange;

                                // Upload results are only reported to APFAnswers under
                                // normandie_upload_data. onSuccess12 sends 0L with the JSON, or a
                                // fixed message, under error; onFailure sends 1L with the message
                                // under data. Neither callback retries or restores the batches
                                // cleared above.
                                @Override
                                public void onSuccess12(String json) {
                                    if(AndroidInstantRuntime.support($ipChange,"69541")){
                $ipChange.ipc$dispatch("69541",new Object[]{this, json});
            }else {
                                        HashMap<String, Object> arg = new HashMap<>();
                                        arg.put("error", json == null ? "请求失败" : json);
                                        APFAnswers.getInstance().recordTimingFor("NormandyLiteModule", "1.0.5", "normandie_upload_data", 0L, arg, null);
                                    }
                                }

                                @Override
                                public void onFailure(String e) {
                                    if(AndroidInstantRuntime.support($ipChange,"69550")){
                $ipChange.ipc$dispatch("69550",new Object[]{this, e});
            }else {
                                        HashMap<String, String> abs = new HashMap<>();
                                        abs.put("data", e == null ? "" : e);
                                        APFAnswers.getInstance().recordTimingFor("NormandyLiteModule", "1.0.5", "normandie_upload_data", 1L, null, abs);
                                    }

                                }

                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log2.error("sampling", " upload data exception " + e.toString());
                    // Empties every batch after the failure, so the same items are not encoded
                    // again in the next pass.
                    clearResourcesOnError();
                }
            }
    }
    }
    /**
     * Upload metadata, reused across uploads. Device fields are written once, while cityId, model
     * version, resource key and extra params are refreshed by each fillMetaData call.
     */
    private Map<String, String> metaData = new HashMap<>();

    private void fillMetaData() {
       if(AndroidInstantRuntime.support($ipChange,"69160")){
           $ipChange.ipc$dispatch("69160",new Object[]{this});
       }else {
           // Device and SDK fields are filled only while the map is empty, that is, on the first
           // upload. Product key and client type therefore keep the values of the sdkConfig in use
           // at that moment, even if init is called again later.
           if (metaData.size() == 0) {
               metaData.put("systemVersion", android.os.Build.VERSION.RELEASE);
               metaData.put("deviceBrand", android.os.Build.BRAND);
               metaData.put("deviceModel", android.os.Build.MODEL);
               metaData.put("platform", "Android");
               metaData.put("sdkVersion", "1.0.5");
               metaData.put("clientType", sdkConfig.getLabel());
               metaData.put("productKey", sdkConfig.getSceneName());
           }
           // Extra params overwrite same-named keys, including the fixed ones. Keys from an
           // earlier extraParams map stay in metaData after that map is replaced.
           if (extraParams != null && extraParams.size() > 0) {
               for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                   metaData.put(entry.getKey(), entry.getValue());
               }
           }
           // Written on every call, after the extra params, so these three keys follow the current
           // config and extraParams cannot override them.
           metaData.put("cityId", String.valueOf(sdkConfig.getCountLimit()));
           metaData.put("thingModelVersion", String.valueOf(me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).getVersion()));
           metaData.put("resourceKey", me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).getResourceKey());

       }

    }

    /**
     * Starts a Wi-Fi scan whose result arrives later through the callback. runWifiScan then
     * handles it with this task's scene item.
     */
    private void startWifiScan(SceneItem sample) {
        if(AndroidInstantRuntime.support($ipChange,"69380")){
            $ipChange.ipc$dispatch("69380",new Object[]{this, sample});
        }else {
            WifiScanner.getInstance().updateWifiData(context, (WifiData scanResults) -> {
                runWifiScan(sample, scanResults);

            });
        }

    }

    private void runWifiScan(SceneItem sample, WifiData scanResults) {
       if(AndroidInstantRuntime.support($ipChange,"69252")){
           $ipChange.ipc$dispatch("69252",new Object[]{this, sample, scanResults});
       }else {
           WifiBuilder builder = (WifiBuilder) CollectorFactory.getCollector("wifi");

           // Records the Wi-Fi results stamped with the scene's sampling time, passing the Wi-Fi
           // count limit from SamplingConfig2.
           builder.build(scanResults, 0, sample.getSamplingTime(), me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).getWifiCountLimit()).record();
       }

    }

    /**
     * run 卫星定位
     */
    private void postGpsSampling(SceneItem sample) {
      if(AndroidInstantRuntime.support($ipChange,"69333")){
           $ipChange.ipc$dispatch("69333",new Object[]{this, sample});
       }else {
           mainHandler.post(() -> runGpsSampling(sample));
       }
    }

    /**
     * Runs on the main thread. When GPS is supported and location requests start, this manager
     * becomes a listener, so onLocation keeps lastLocation current. The last known fix, if any,
     * goes into the sample's properties as gnssLastKnownLocation. Nothing is added when the start
     * fails.
     */
    private void runGpsSampling(SceneItem sample) {
        if(AndroidInstantRuntime.support($ipChange,"69237")){
            $ipChange.ipc$dispatch("69237",new Object[]{this, sample});
        }else {
            final boolean isSupportGps=LocationGatherer.getInstance(context).isGpsSupported();
            Log2.error("sampling", "runGpsSampling isSupportGps: " + isSupportGps);
            if (isSupportGps) {
                boolean isStartSuccess = LocationGatherer.getInstance(context).startRequestLocation(1000L, 1f);
                Logger2.error("sampling", "runGpsSampling isStartSuccess: " + isStartSuccess);
                if (isStartSuccess) {
                    LocationGatherer.getInstance(context).addListener(this);
                    Location gnsslocation = LocationGatherer.getInstance(context).getLastLocation();
                    if (gnsslocation != null) {
                        LocationData2 point = new LocationData2(gnsslocation.getLatitude(), gnsslocation.getLongitude(), gnsslocation.getAccuracy(), gnsslocation.getBearing(), gnsslocation.getSpeed(), gnsslocation.getTime());
                        sample.getCustomProperty().put("gnssLastKnownLocation", point);

                    } else {
                        Log2.error("sampling", "gnssLastKnownlocation is null");
                    }
                }
            }
        }


    }

    /**
     * stop 卫星定位
     */
    private void stopGpsSampling() {
       // The stop is posted to the main thread, so it runs after anything already queued there,
       // such as a pending runGpsSampling.
       if(AndroidInstantRuntime.support($ipChange,"69456")){
           $ipChange.ipc$dispatch("69456",new Object[]{this});
       }else {
           try {
               mainHandler.post(() -> doStopGpsSampling());
           } catch (Exception exception) {
               Log2.error("sampling", "stopGpsSampling exception:" + exception.toString());
           }
       }

    }

    /**
     * Removes this manager as a listener, then stops location requests. lastLocation keeps its
     * last value.
     */
    private void doStopGpsSampling() {
       if(AndroidInstantRuntime.support($ipChange,"69294")){
           $ipChange.ipc$dispatch("69294",new Object[]{this});
       }else {
           Logger2.error("sampling", "stopGpsSampling");
           LocationGatherer.getInstance(context).removeListener(this);
           LocationGatherer.getInstance(context).stopRequestLocation();

       }
    }
    /**
     * Hands the shared executor to CellInfoCollector. Each scan result then replaces cellDataSet
     * through setSingleCellularData.
     */
    private void startCellSampling() {
       if(AndroidInstantRuntime.support($ipChange,"69349")){
           $ipChange.ipc$dispatch("69349",new Object[]{this});
       }else {
           CellInfoCollector.getInstance().startScan(context, executorService, new CellInfoCallback() {
               private static transient IpChange $ipChange;

               @Override
               public void onCellInfoCollected(CellInfoList cellInfo) {
            if(AndroidInstantRuntime.support($ipChange,"69574")){
            $ipChange.ipc$dispatch("69574",new Object[]{this, cellInfo});
            }else {
                    setSingleCellularData(cellInfo);
                }
            }
           });
       }
    }

    /**
     * Replaces cellDataSet with at most getCellCountLimit cells from the scan. The list is sorted
     * in place and cut only when the scan holds more cells than the limit: the main cell comes
     * first, then stronger signals. Example: with limit 2 and cells at -90, -70 and a main cell at
     * -100 dBm, the main cell and the -70 cell are kept.
     */
    private void setSingleCellularData(CellInfoList infoList) {
        if(AndroidInstantRuntime.support($ipChange,"69428")){
           $ipChange.ipc$dispatch("69428",new Object[]{this, infoList});
       }else {
           try {
               // Cleared first, so a null or empty scan leaves no cell data from earlier scans.
               cellDataSet.resetData();
               int mCount = me.ele.normandie_lite.sampling.config2.SamplingConfig2.getInstance(context).getCellCountLimit();
               if (infoList != null && infoList.getCellInfos().size() > 0) {
                   int len = infoList.getCellInfos().size();
                   if (infoList.getCellInfos().size() > mCount) {
                        len = mCount;
                       // 主小区优先，其余按信号强度从强到弱排序
                       Collections.sort(infoList.getCellInfos(), (o1, o2) -> {
                        if(AndroidInstantRuntime.support($ipChange,"69270")){
           return (int) $ipChange.ipc$dispatch("69270",new Object[]{o1, o2});
       }else{
                           BaseCellInfo info1 = (BaseCellInfo) o1;
                           if (info1.getIsMainCell() == 1) {
                               return -1;
                           }
                           BaseCellInfo info2 = (BaseCellInfo) o2;
                           if (info2.getIsMainCell() == 1) {
                           return 1;
                           }
                           // A positive dBm value is ordered after the other cell. Otherwise the
                           // higher, less negative dBm comes first, and equal values return 1
                           // rather than 0.
                           if(info1.getDbm()>0){
                               return 1;
                           }
                           else if (info1.getDbm() > info2.getDbm()) {
                               return -1;
                           }
                           return 1;
                       }
                       });
                   }
                   for (int i = 0; i < len; i++) {
                       cellDataSet.addCellItemInfo(infoList.getCellInfos().get(i));
                   }
               }
           } catch (Exception e) {
               Log2.error("sampling", "setSingleCellularData exception:" + e.toString());
           }

       }

    }

    /**
     * Empties the item lists of every sensor batch. An exception stops the loop and is only
     * logged.
     */
    private void clearResourcesOnError() {
     if(AndroidInstantRuntime.support($ipChange,"69070")){
            $ipChange.ipc$dispatch("69070",new Object[]{this});
        }else {
            try {
                Iterator iter = SamplingConfig2.getSensors().entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, SampleBatch> entry = (Map.Entry<String, SampleBatch>) iter.next();
                    entry.getValue().getItems().clear();
                }
            } catch (Exception e) {
                Log2.debug("init_sdk", "clearResourceInException Exception: " + e.toString());
            }

        }
    }
    /**
     * Cancels each future, interrupting any that is running, then empties the list.
     */
    private void cancelFutures(List<ScheduledFuture<?>> futureList) {
        if(AndroidInstantRuntime.support($ipChange,"69066")){
           $ipChange.ipc$dispatch("69066",new Object[]{this, futureList});
       }else {
           try {
               cancelEachFuture(futureList);
               futureList.clear();
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
    }

    private void cancelEachFuture(List<ScheduledFuture<?>> futureList) {
       if(AndroidInstantRuntime.support($ipChange,"69419")){
           $ipChange.ipc$dispatch("69419",new Object[]{this, futureList});
       }else {
           if (futureList.size() > 0) {
               for (ScheduledFuture<?> futureTask : futureList) {
                   futureTask.cancel(true);
               }
           }
       }

    }
    @Override
    public void onLocation(Location location) {
       if(AndroidInstantRuntime.support($ipChange,"69319")){
           $ipChange.ipc$dispatch("69319",new Object[]{this, location});
       }else {
           // Listener callback registered in runGpsSampling. Null fixes are ignored, and each
           // valid fix replaces lastLocation.
           if (location != null) {
               lastLocation = new LocationData2(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getBearing(), location.getSpeed(), location.getTime());
           }
       }
    }
    @Override
    public void onError(int cityId) {
     // Apart from the dispatch check, errors are ignored.
     if(AndroidInstantRuntime.support($ipChange,"69297")){
           $ipChange.ipc$dispatch("69297",new Object[]{this, cityId});
       }

    }

}
