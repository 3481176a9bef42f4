/*
 * Sets up TLog logging from build, device and account values, then offers helpers that submit user
 * feedback and record page life-cycle events. init fills a shared set of static fields once,
 * guarded by an atomic state flag; startTLog, configure and updateNetworkInfo each call it before
 * handing those fields to LogManager, so any of them may be the first entry point. Feedback goes
 * from submitFeedback through an optional reverse geocoding request into sendFeedbackRequest,
 * which posts an mtop request and, on success, asks LogManager to upload logs tied to the returned
 * id. appContext and locationClient, used while building feedback, are set only by configure.
 */
package me.ele.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.DeviceUtils;
import com.amap.api.location.AMapLocation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DeviceInfo2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.ProcessUtils2;
import me.ele.foundation.Device;
import me.ele.location.ELMLocation;
import me.ele.location.LocationRequester;
import me.ele.log.LogCategory2;
import me.ele.log.LogManager;
import me.ele.log.LogUtil2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address2.Poi2;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class TLogManager {
    public static final String TAG = "TLogManager";

    /**
     * Copied into appKey by init; init reads it only on its first run, so a change made after that
     * has no effect.
     */
    public static String defaultAppKey = "YOUR_TLOG_APP_KEY";

    /**
     * Copied into publicKey by init and passed along with appKey to every LogManager setup call
     * here.
     */
    public static String defaultPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCbb9fStGRWFQ8jBt73lJjkrdvqGNwY5sCGCh8jWmax72ACG9F5Kqa/r7U8CMAkEQrf989BvpiQBZc/e/Yzxw+AgFGlvEB6VLQvZP6Zg+oJHbPcNTciyv8ADjT5aU2HAUt2Yn0KR4l/2obbwArm7YgY3SSaQ6b0OPPiNsvtojV1+QIDAQAB";

    private static String appKey;

    private static String publicKey;

    private static String utdid;

    private static String userId;

    private static String channelId;

    private static Context appContext;

    private static String appVersion;

    private static int networkType;

    private static LocationRequester locationClient;

    /**
     * 0 means init has not completed; init sets it to 1 at its end.
     */
    private static AtomicInteger initState = new AtomicInteger(0);

    private static IdProvider idProvider;

    /**
     * Supplies the user id; init uses it only when it returns a non-empty value and otherwise
     * falls back to the process name.
     */
    public interface IdProvider {
        String getUserId();
    }

    /**
     * Must be set before the first init call, because later init calls return before reading the
     * provider.
     */
    public static void setIdProvider(@NonNull IdProvider provider) {
        idProvider = provider;
    }

    /**
     * Lets utdid be filled ahead of init, which keeps a non-empty utdid and fetches it only when
     * empty.
     */
    public static void initUtdid(@NonNull Application application) {
        utdid = DeviceUtils.getUtdid(application);
    }

    public static void init(@NonNull Application application) {
        // Once the state is 1, every later call returns here, so the fields keep the values read
        // on the first run.
        int curState = initState.get();
        if (curState != 0) { //不为0，代表已经被初始化过了
            return;
        }
        appKey = defaultAppKey;
        publicKey = defaultPublicKey;
        if (TextUtils.isEmpty(utdid)) {
            utdid = DeviceUtils.getUtdid(application);
        }
        channelId = AppUtils2.getVersionName(application);
        // A null provider, or one returning null or an empty string, makes userId the current
        // process name.
        if (idProvider != null && !TextUtils.isEmpty(idProvider.getUserId())) {
            userId = idProvider.getUserId();
        } else {
            userId = ProcessUtils2.getProcessName(application);
        }

        // Maps the build environment to a number for LogManager: production gives 0, PPE gives 1,
        // anything else gives 2.
        networkType = 0;
        if (AppUtils2.isProduction()) {
            networkType = 0;
        } else if (AppUtils2.isPpe()) {
            networkType = 1;
        } else {
            networkType = 2;
        }
        appVersion = AppUtils2.getAppKey();
        // Pushes the account's user id to LogManager before the state is marked as initialized.
        LogManager.getInstance().setUserNick2(BaseApplication.getInstance(AccountFacade.class).getUserId());
        // 标记为已初始化
        initState.compareAndSet(curState, 1);
    }

    public static void startTLog(@NonNull Application application){
        init(application);
        // Starts TLog with only the identity fields; networkType and appVersion are not passed
        // here, unlike configure with fullInfoReport or updateNetworkInfo.
        LogManager.getInstance().initTLog(application, appKey, publicKey, utdid, channelId, userId);
    }

    /**
     * fullInfoReport picks initAll, which also takes networkType and appVersion, over
     * initTLogOnly.
     */
    public static void configure(@NonNull Application application, boolean fullInfoReport) {
        appContext = application;
        // The only place appContext and locationClient are set; buildAppInfo and getLocationCity
        // read them later.
        locationClient = new LocationRequester();

        init(application);

        LogManager logManager = LogManager.getInstance();
        if (fullInfoReport) {
            logManager.initAll(application, appKey, publicKey, utdid,
                    channelId, userId, networkType, appVersion);
        } else {
            logManager.initTLogOnly(application, appKey, publicKey, utdid,
                    channelId, userId);
        }
        logManager.writeLog(BaseApplication.getInstance(AccountFacade.class).getUserNick());

        //默认设置一下TLOG的日志级别为4
        LogUtil2.setTLogLevel(4);
        //读取本地设置的 tlog 日志级别，默认 INFO
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(application);
        // The "tlog_level" preference holds a level name, with "INFO" when it is absent.
        String tlogSetting = sharedPreferences.getString("tlog_level", "INFO");
        try {
            int tlogLevel = 4;
            if (tlogSetting != null) {
                // DEBUG gives 3, INFO 4, WARN 5, ERROR 6; any other string, for example "VERBOSE",
                // keeps the default of 4.
                switch (tlogSetting) {
                    case "INFO":
                        tlogLevel = 4;
                        break;
                    case "DEBUG":
                        tlogLevel = 3;
                        break;
                    case "WARN":
                        tlogLevel = 5;
                        break;
                    case "ERROR":
                        tlogLevel = 6;
                        break;
                }
            }
            LogUtil2.setTLogLevel(tlogLevel);
        } catch (NumberFormatException e) {
            LogUtil2.logError2("ele_log", "ELMC", "parse log level error," + tlogSetting, e);
        }
        // Applied after the level so both flags are on whichever branch chose the level.
        logManager.setLogFlags(true, true);
    }

    public static void updateNetworkInfo(@NonNull Application application) {
        LogManager logManager = LogManager.getInstance();
        // An empty appVersion means init has not run yet, so it runs once here before the uploader
        // is set up.
        if (TextUtils.isEmpty(appVersion)) {// 说明还没有调用过init，执行一次
            init(application);
        }
        logManager.initUploader(networkType, appVersion);
    }

    // 提交用户反馈
    public static void submitFeedback(final String content, final String imageAddrs) {
        // 先查询city
        String geoHash = BaseApplication.getInstance(AddressService.class).getCityId();
        // Index 0 of the decoded pair is used as latitude and index 1 as longitude in the query
        // below.
        double[] geoCode = LocationUtils2.decodeGeoHash(geoHash);
        // When the city id, its decoding or either coordinate is missing, feedback is sent at once
        // with an empty city name.
        if (TextUtils.isEmpty(geoHash) || geoCode == null || geoCode.length < 2) {
            sendFeedbackRequest(content, imageAddrs, "");
            return;
        }
        GatewayRequest gatewayRequest = new GatewayRequest.GatewayRequestBuilder("/bgs/poi/reverse_geo_coding")
                .addQuery("longitude", String.valueOf(geoCode[1]))
                .addQuery("latitude", String.valueOf(geoCode[0]))
                .build();
        // 查询
        NetService.getInstance().requestAsyncByClass(gatewayRequest, Poi2.class, new EmptyCallback<Poi2>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, Poi2 poi2) {
                // The city name from the reverse geocoding result becomes part of the appInfo
                // string.
                String cityName = poi2.getCityName();
                // 查询成功后，再上传
                sendFeedbackRequest(content, imageAddrs, cityName);
            }

            // A failed lookup still sends the feedback, only without a city name.
            @Override
            public void onFailure(GatewayException exception) {
                // 查询失败后，还是上传
                sendFeedbackRequest(content, imageAddrs, "");
            }
        });
    }

    // 发送反馈请求
    private static void sendFeedbackRequest(final String content, final String imageAddrs, String cityName) {
        try {
            LogUtil2.log("ele_log", TAG, 4, "sendFeedBack");
            // The top-level request fields; the nested extra map is flattened into a single JSON
            // string under "extra".
            Map<String, String> dataParams = new HashMap<>();
            dataParams.put("content", content);
            dataParams.put("appInfo", buildAppInfo(cityName));
            dataParams.put("apptype", "eleme_android");
            dataParams.put("imageAddrs", imageAddrs);
            dataParams.put("outterUserNick", BaseApplication.getInstance(AccountFacade.class).getUserNick());
            // Serialized by toJsonString, which drops any entry whose key or value is null.
            Map<String, String> dataParamsExtra = new HashMap<>();
            dataParamsExtra.put("city", getLocationCity(locationClient));
            dataParamsExtra.put("deviceId", Device.getAppUUID());
            // Index 0 is the latitude and index 1 the longitude, matching the keys below.
            double latLng[] = BaseApplication.getInstance(AddressService.class).getLatLng();
            dataParamsExtra.put("latitude", String.valueOf(latLng[0]));
            dataParamsExtra.put("longitude", String.valueOf(latLng[1]));
            // Upper-cased with Locale.ROOT so the result does not depend on the device language.
            dataParamsExtra.put("brand", getDeviceBrand().toUpperCase(Locale.ROOT));
            dataParamsExtra.put("model", getDeviceModel().toUpperCase(Locale.ROOT));
            dataParams.put("extra", toJsonString(dataParamsExtra));
            // The listener handles the response; asyncRequest sends the request after the listener
            // is attached.
            MtopManager.request(MtopManager.createRequest("com.taobao.client.user.feedback2", "1.0", true, false, dataParams)).addListener(new MtopCallback.MtopFinishListener(){
                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    try {
                        MtopResponse mtopResponse = mtopFinishEvent.mtopResponse;
                        if (mtopResponse.isApiSuccess()) {
                            // The returned feedback id, or an empty string when the data has no
                            // "id" field, is handed to LogManager with the content to upload the
                            // matching logs.
                            String id = mtopResponse.getDataJsonObject().optString("id", "");
                            LogManager.getInstance().uploadFeedbackLog(id, content);// id返回成功
                        } else {
                            // On an API failure only the return code is recorded, at level 6,
                            // through both log paths.
                            LogUtil2.logContent("ele_log", TAG, 6, "sendFeedBack content= " + mtopResponse.getRetCode());
                            LogUtil2.log("ele_log", TAG, 6, "sendFeedBack content= " + mtopResponse.getRetCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil2.logError("ele_log", TAG, "sendFeedBack failed", e);
                        LogUtil2.logError2("ele_log", TAG, "sendFeedBack failed", e);
                    }
                }
            }).asyncRequest();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.logError("ele_log", TAG, "sendFeedBack failed_1", e);
            LogUtil2.logError2("ele_log", TAG, "sendFeedBack failed_1", e);
        } finally {
            // Runs whether or not building and sending the request threw.
            LogUtil2.logContent("ele_log", TAG, 4, "sendFeedBack finish");
            LogUtil2.log("ele_log", TAG, 4, "sendFeedBack finish");
        }
    }

    /**
     * Returns an empty string when the requester, its last location or the AMap location is
     * missing; otherwise the city name followed by the district with no separator, for example
     * "Hangzhou" and "Xihu" give "HangzhouXihu".
     */
    private static String getLocationCity(LocationRequester requester) {
        if (requester == null) {
            return "";
        } else {
            ELMLocation elmLocation = requester.getLastLocation();
            if (elmLocation == null) {
                return "";
            }
            AMapLocation aMapLocation = elmLocation.aMapLocation;
            if (aMapLocation == null) {
                return "";
            }
            String city = aMapLocation.getCity();
            String district = aMapLocation.getDistrict();
            if (!TextUtils.isEmpty(district)) {
                city = city + district;
            }
            return city;
        }
    }

    private static String buildAppInfo(String city) {
        // Joins five values with colons: version name, SDK level, model, city and network type
        // name, for example "1.0:30:ModelX:Shanghai:WIFI".
        return AppUtils2.getVersionName(appContext) + ":" + Build.VERSION.SDK_INT + ":" + getDeviceModel() + ":" + city + ":" + DeviceInfo2.getNetworkTypeName(appContext);
    }

    private static String getDeviceModel() {
        String name = Build.MODEL;
        // A null or empty Build.MODEL becomes "unknown", so callers can upper-case the result
        // without a null check.
        if (name == null || name.isEmpty()) {
            return "unknown";
        } else {
            return name;
        }
    }

    private static String getDeviceBrand() {
        String name = Build.BRAND;
        // Same fallback to "unknown" for an empty or null Build.BRAND.
        if (name == null || name.isEmpty()) {
            return "unknown";
        } else {
            return name;
        }
    }

    /**
     * Collects the page's launch URI, extras, class name and page ids into a map; with a null
     * activity only the action is recorded. isNewTLog picks a PAGE-category event over a level-4
     * map log, and every throwable is caught so logging cannot break the life-cycle callback.
     */
    public static void logActivityLifeCycle(Activity activity, String action, boolean isNewTLog) {
        try {
            Map<String, Object> params = new HashMap<>();
            if (activity != null) {
                String scheme = null;
                String bundle = null;

                Intent intent = activity.getIntent();
                if (intent != null) {
                    Uri data = intent.getData();
                    if (data != null) {
                        scheme = data.toString();
                    }
                    Bundle extra = intent.getExtras();
                    if (extra != null) {
                        bundle = extra.toString();
                    }
                }
                params.put("page_scheme", TextUtils.isEmpty(scheme) ? "" : scheme);
                // Extras are added only for the resume action, compared without regard to case.
                if ("ActOnResume".equalsIgnoreCase(action)) {
                    params.put("page_bundle", TextUtils.isEmpty(bundle) ? "" : bundle);
                }
                params.put("page_classname", activity.getLocalClassName());
                if (activity instanceof BaseActivity) {
                    params.put("page_id", ((BaseActivity) activity).getPageId());
                    params.put("ut_page_id", ((BaseActivity) activity).getUTPageId());
                }
            }
            params.put("action", action);
            if (isNewTLog) {
                LogUtil2.reportEvent(LogCategory2.PAGE, "PageLifeCycle", action, params);
            } else {
                LogUtil2.logMap("PageCycle", "PageLifeCycle", 4, params);
            }
        } catch (Throwable throwable) {
            LogUtil2.logError2("PageCycle", "PageLifeCycle", "logPageCycle error", throwable);
        }
    }

    /**
     * Records visibility, arguments, class name and page id for a fragment at level 4; with a null
     * fragment the map stays empty, since the action is added only inside the null check.
     */
    public static void logFragmentLifeCycle(Fragment fragment, String action) {
        try {
            Map<String, Object> params = new HashMap<>();
            if (fragment != null) {
                String args = null;
                boolean isVisible = false;
                isVisible = fragment.isVisible();
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    args = arguments.toString();
                }

                params.put("page_isVisible", isVisible);
                params.put("page_arguments", TextUtils.isEmpty(args) ? "" : args);
                params.put("page_classname", fragment.getClass().getName());
                if (fragment instanceof BaseFragment) {
                    params.put("page_id", ((BaseFragment) fragment).getUTPageId());
                    params.put("ut_page_id", ((BaseFragment) fragment).getUTPageId());
                }
                params.put("action", action);
            }
            LogUtil2.logMap("PageCycle", "FragmentLifeCycle", 4, params);
        } catch (Throwable throwable) {
            LogUtil2.logError2("PageCycle", "FragmentLifeCycle", "FragmentPageLifeCycle error", throwable);
        }
    }
    /**
     * 把Map对象转换成json格式数据字符串
     */
    public static String toJsonString(Map<String, String> map) {
        // Builds a JSON object by hand, quoting each key and value with fastjson and skipping null
        // keys or values; for example {a=1, b=null} gives {"a":"1"}, and a null or empty map gives
        // {}. Key order follows the map's iteration order.
        StringBuilder dataStrBuilder = null;
        if (map != null && !map.isEmpty()) {
            dataStrBuilder = new StringBuilder(64);
            dataStrBuilder.append("{");
            String key = null;
            String value = null;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                try {
                    dataStrBuilder.append(JSON.toJSONString(key));
                    dataStrBuilder.append(":");
                    dataStrBuilder.append(JSON.toJSONString(value));
                    dataStrBuilder.append(",");
                } catch (Throwable e) {
                    // A conversion failure is logged through the mtop SDK log and the loop moves
                    // on to the next entry.
                    TBSdkLog.e("mtopsdk.ReflectUtil", new StringBuilder(64).append("[convertMapToDataStr] convert key=").append(key).append(",value=").append(value)
                            .append(" to dataStr error.").toString(), e);
                }
            }
            int length = dataStrBuilder.length();
            // Removes the trailing comma; when every entry was skipped the builder holds only "{",
            // so nothing is removed and the result is "{}".
            if (length > 1) {
                dataStrBuilder.deleteCharAt(length - 1);
            }
        }
        if (dataStrBuilder == null) {
            dataStrBuilder = new StringBuilder("{");
        }
        return dataStrBuilder.append("}").toString();
    }
}
