/*
 * Decides per shown ad whether a sensor-driven AdScheduler should run, and keeps it running only
 * while the app is in the foreground. onShow stores the request and calls refreshState, which
 * computes sensorEventRecorded from the ad config, the ad type, sensor availability and the
 * interact business's enabled and update flags, then writes those inputs into a JSON object keyed
 * by ad id. If the flag is set, onShow registers the foreground listener and starts the scheduler.
 * Background events destroy the scheduler, and foreground events start it again. Destroy is
 * one-shot: the destroyed flag turns every later callback and listener event into a no-op.
 */
package com.lorradex.router2;

import android.hardware.Sensor;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.listeners.ForegroundListener;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.config4.AdConfig;
import com.lorradex.device.DeviceIdManager;
import com.lorradex.handler.SensorDispatcher;
import com.lorradex.init2.AppConfig2;
import com.lorradex.init2.SdkInitializer;
import com.teldalix.interact.AdUserInteractBusiness;
import com.teldalix.interact.CloseNoiseTask;
import com.lorradex.listener.AdListener;
import com.lorradex.material.AdDetail;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.teldalix.AdScheduler;
import com.lorradex.request.AdRequest;
import com.lorradex.uri.AdUtils;

import org.json.JSONObject;

/**
 * Sensor 类广告的生命周期控制。
 *
 * <p>按广告配置、传感器可用性与开关状态决定是否启动调度器，
 * 随前后台切换停止或重启调度器，并把判定过程中的状态写入上报 JSON。</p>
 */
@VersionInfo(version = {0, 1, 250, 67})
public class SensorAdController implements AdListener
{
    /**
     * 销毁完成后所有操作均为空操作。
     */
    public volatile boolean destroyed = false;

    /**
     * 是否需要记录传感器事件并启动调度器。
     */
    public volatile boolean sensorEventRecorded = false;

    /**
     * 是否需要采集加速度计（来自广告配置）。
     */
    public volatile boolean collectAccelerometer = false;

    /**
     * 调度器。
     */
    public AdScheduler scheduler;

    // Set only in onShow. refreshState and requestAd return early while it is null, so nothing
    // starts before the first show.
    public AdRequest adRequest;

    public ForegroundListener screenListener = new ForegroundListener()
    {
        @Override
        public void onBackground()
        {
            // Background and foreground events are ignored while AppConfig2 reports a suspended
            // state, and after destroy, so a stray event cannot touch a released scheduler.
            if (AppConfig2.getInstance().isSuspended())
            {
                return;
            }
            if (destroyed)
            {
                return;
            }
            // Destroys the scheduler but keeps the instance, so a later onForeground calls start
            // on the same object.
            cancelTask();
        }

        @Override
        public void onForeground()
        {
            if (AppConfig2.getInstance().isSuspended())
            {
                return;
            }
            if (destroyed)
            {
                return;
            }
            // Restarts only if the last refreshState enabled sensor recording. The listener is
            // registered only in that case, so this check also guards stale state.
            if (sensorEventRecorded)
            {
                requestAd();
            }
        }

        @Override
        public void onActivityCreated()
        {

        }

        @Override
        public void onActivityDestroyed()
        {

        }
    };

    @Override
    public void onShow(AdRequest request, TimedParams params)
    {
        // Params are reported before the destroyed check, so a show or destroy after teardown is
        // still reported.
        com.lorradex.adreport.ParamsReporter.report(params);
        if (destroyed)
        {
            return;
        }
        this.adRequest = request;
        refreshState();
        if (sensorEventRecorded)
        {
            // The listener is added only when recording is enabled, so ads without sensor support
            // never react to foreground changes.
            AppConfig2.getInstance().getLifecycleManager().addListener(screenListener);
            requestAd();
        }
    }

    @Override
    public void onDestroy(AdRequest request, TimedParams params)
    {
        com.lorradex.adreport.ParamsReporter.report(params);
        if (destroyed)
        {
            return;
        }
        // The flag is set before the listener is removed and the task cancelled, so a concurrent
        // foreground event sees destroyed and does not restart the scheduler.
        destroyed = true;
        AppConfig2.getInstance().getLifecycleManager().removeListener(screenListener);
        cancelTask();
        scheduler = null;
    }

    @Override
    public void onError(AdRequest request, TimedParams params)
    {

    }

    @Override
    public void onClick(AdRequest request, TimedParams params)
    {

    }

    @Override
    public void onLoaded(AdRequest request, TimedParams params)
    {

    }

    @Override
    public void onSkip(AdRequest request, TimedParams params)
    {

    }

    private void refreshState()
    {
        if (adRequest == null)
        {
            return;
        }
        // These three early returns skip reportStatus entirely, so unsupported or incomplete ads
        // produce no status fields.
        if (adRequest.adInfo == null)
        {
            return;
        }
        if (!AdMaterialLoader.isSupported(adRequest.adInfo))
        {
            return;
        }
        AdInfo adInfo = adRequest.adInfo;
        AdConfig config = AppContext2.getInstance().getConfig();
        AdDetail adInternal = adInfo.getDetail();
        String adId = adInfo.getAdId();

        AdUserInteractBusiness business = AdUserInteractBusiness.getInstance();
        boolean isEnable = business.isEnabled();
        int pkgState = business.getPackageState();
        boolean hasUpdate = business.hasUpdate();

        int emptyType = 0;
        int adType = 0;
        boolean canCollectSensorEvent = false;
        // When config or ad detail is missing, sensorEventRecorded and collectAccelerometer keep
        // their previous values, which start as false.
        if (config != null && adInternal != null)
        {
            adType = adInternal.getAdType();
            // A detail ad type of zero or less falls back to AdUtils.resolveAdType. For example, a
            // detail type of 0 resolves from the AdInfo, while a type of 5 is used as is.
            if (adType <= 0)
            {
                adType = AdUtils.resolveAdType(adInfo);
            }
            boolean valid = config.isAdTypeEnabled(adType);
            canCollectSensorEvent = hasSensors();
            collectAccelerometer = config.shouldCollectAccelerometer();
            // Recording requires all four conditions. For example, an enabled ad type on a device
            // with both sensors still stays off if the business reports hasUpdate as false.
            sensorEventRecorded = valid && canCollectSensorEvent && isEnable && hasUpdate;
        }
        else
        {
            // emptyType encodes what was missing: 0 when config and detail are both present, 1
            // when config is null, and 2 when only the detail is null.
            if (config == null)
            {
                emptyType = 1;
            }
            else
            {
                emptyType = 2;
            }
        }

        reportStatus(adType, adId, isEnable, hasUpdate, canCollectSensorEvent, emptyType, pkgState);
    }

    private void reportStatus(int adType, String adId, boolean isEnable, boolean hasUpdate, boolean hasSensors, int emptyType,
                              int pkgState)
    {
        // Gets the JSON object for this ad id from CloseNoiseTask and returns quietly if none is
        // available. Any exception thrown while filling it is swallowed, leaving the fields
        // written up to that point.
        JSONObject filePath = CloseNoiseTask.loadOrCreateJson(adId);
        if (filePath == null)
        {
            return;
        }
        try
        {
            filePath.put("teldalix_init_success", com.lorradex.engine.EngineState.isInitSuccess());
            filePath.put("pkg_state", pkgState);
            filePath.put("ext_plugin_code", com.lorradex.plugin.PluginStatus.getCode());
            filePath.put("setting_delay", AppContext2.getInstance().getSettingDelay());
            filePath.put("last_setting_time", DeviceIdManager.getRecordTime());
            filePath.put("empty_type", emptyType);
            filePath.put("ad_type", adType);
            filePath.put("is_enable", isEnable);
            filePath.put("can_request_and_dl_ext", AppContext2.getInstance().canRequestAndDownloadExt());
            filePath.put("has_update", hasUpdate);
            if (SdkInitializer.sInitSuccessTime > 0)
            {
                // Milliseconds since SDK init succeeded. For example, init at 1000 and now 4000
                // gives 3000. The value is 0 while no success time is set.
                filePath.put("delt_init", (System.currentTimeMillis() - SdkInitializer.sInitSuccessTime));
            }
            else
            {
                filePath.put("delt_init", 0);
            }
            filePath.put("can_collect_sensor_event", hasSensors);
            // Both values are read from fields, so they reflect what refreshState just computed,
            // or earlier values if config or detail was missing.
            filePath.put("collect_accelerometer", collectAccelerometer);
            filePath.put("is_sensor_event_recorded", sensorEventRecorded);
            filePath.put("package_version", AdUserInteractBusiness.getInstance().getPackageVersion());
            if (adRequest.adInfo != null)
            {
                filePath.put("aspect_ratio", adRequest.adInfo.getAspectRatio());
            }
        } catch (Exception e)
        {
        }

    }

    private boolean hasSensors()
    {
        SensorDispatcher sensorDispatcher = SensorDispatcher.getInstance(AppContext2.getContext());
        // Both the game rotation vector and the linear acceleration sensor must be present. A
        // device missing either one reports no sensor support.
        Sensor type_game_rotation_vector = sensorDispatcher.getSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        Sensor type_linear_acceleration = sensorDispatcher.getSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        return type_game_rotation_vector != null && type_linear_acceleration != null;
    }

    // region 调度

    /**
     * 启动调度器。
     *
     * <p>如果调度器尚未创建，则创建一个新调度器，并挂到当前广告请求上。</p>
     */
    private void requestAd()
    {
        if (adRequest == null)
        {
            return;
        }
        if (scheduler == null)
        {
            scheduler = new AdScheduler();
        }
        // The request is pointed at the current scheduler each time, so it always refers to the
        // instance that was last started.
        adRequest.scheduler = scheduler;
        scheduler.start(collectAccelerometer, false, true, adRequest.adInfo);
    }

    /**
     * 停止调度器。
     */
    public void cancelTask()
    {
        // Does nothing if no scheduler was ever created. The reference is kept so requestAd can
        // start it again, and onDestroy clears it afterwards.
        if (scheduler != null)
        {
            scheduler.destroy();
        }
    }

    // endregion

    @Override
    public void onRequest(AdRequest request, TimedParams params)
    {

    }

}
