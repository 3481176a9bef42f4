/*
 * Sets up a shared logging client from app, device and account details, sends user feedback
 * enriched with location and device data, and records activity and fragment lifecycle events.
 * Static fields hold the app key, public key, utdid, version, user id, environment type and
 * channel; initBaseInfo fills them while initState is 0, and init, initTLog and updateNetworkInfo
 * call it before handing those fields to LogClient. Feedback flows from sendFeedback through an
 * optional reverse-geocoding request into sendFeedbackRequest, whose mtop listener uploads logs
 * tagged with the returned feedback id. sendFeedbackRequest and buildAppInfo read locationHolder
 * and appContext, which only init sets. Each method first checks $ipChange and, when it supports
 * the method's key, forwards the arguments to ipc$dispatch instead of running its own body.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.NetworkRequest;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.DeviceInfoUtils;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.ProcessUtils;
import me.ele.foundation.Device;
import me.ele.location.CachedLocator;
import me.ele.location.ELMLocation;
import me.ele.log.LogClient;
import me.ele.log.LogEvent;
import me.ele.log.LogFacade;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.service.address2.Poi2;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class LogManager {
    /**
     * Consulted at the top of every method; when it is non-null and supports that method's key,
     * the call is routed to ipc$dispatch and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "TLogManager";

    // default app key and rsa public key for tlog
    public static String defaultAppKey = "YOUR_TLOG_APP_KEY";
    /**
     * Copied into appKey and publicKey by initBaseInfo, so reassigning these public fields only
     * has an effect before initState becomes 1.
     */
    public static String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCbb9fStGRWFQ8jBt73lJjkrdvqGNwY5sCGCh8jWmax72ACG9F5Kqa/r7U8CMAkEQrf989BvpiQBZc/e/Yzxw+AgFGlvEB6VLQvZP6Zg+oJHbPcNTciyv8ADjT5aU2HAUt2Yn0KR4l/2obbwArm7YgY3SSaQ6b0OPPiNsvtojV1+QIDAQAB";

    /**
     * Set only by init; buildAppInfo passes it to AppUtils and DeviceInfoUtils when building the
     * feedback app info.
     */
    private static Context appContext;
    private static String appKey;
    private static String publicKey;
    /**
     * Filled by initUtdid or, if still empty, by initBaseInfo, so a value set through initUtdid
     * first is kept.
     */
    private static String utdid;
    private static String appVersion;
    private static String userId;
    /**
     * 0 for production, 1 for the PPE environment, 2 for anything else, as chosen in initBaseInfo;
     * passed to LogClient in debug init and to initUploader.
     */
    private static int envType;
    private static String channel;
    /**
     * Created in init; getCityAndDistrict returns an empty string while it is still null.
     */
    private static CachedLocator locationHolder;
    private static UserIdProvider userIdProvider;

    /**
     * 0 until initBaseInfo has assigned every field, then 1; nothing resets it, so once it is 1,
     * later initBaseInfo calls return immediately.
     */
    private static AtomicInteger initState = new AtomicInteger(0);

    /**
     * Supplies the user id that initBaseInfo prefers over the process name.
     */
    public interface UserIdProvider {
        String getUserId();
    }

    /**
     * Only initBaseInfo reads the provider, so it must be set before base info is initialized to
     * make any difference.
     */
    public static void setUserIdProvider(@NonNull UserIdProvider userIdProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59833")) {
            ipChange.ipc$dispatch("59833", new Object[]{userIdProvider});
            return;
        }
        LogManager.userIdProvider = userIdProvider;
    }

    public static void initUtdid(@NonNull Application app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59759")) {
            ipChange.ipc$dispatch("59759", new Object[]{app});
        } else {
            // Overwrites any utdid already stored, unlike initBaseInfo, which queries DeviceUtils
            // only when the field is empty.
            utdid = DeviceUtils.getUtdid(app);
        }
    }

    public static void initBaseInfo(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59743")) {
            ipChange.ipc$dispatch("59743", new Object[]{context});
            return;
        }
        // The state is read once up front and compared against this same snapshot at the end, so a
        // call that finds 1 does no work at all.
        int expect = initState.get();
        if (expect != 0) {
            return;
        }
        appKey = defaultAppKey;
        publicKey = rsaPublicKey;
        // Keeps a utdid already stored by initUtdid rather than querying DeviceUtils again.
        if (TextUtils.isEmpty(utdid)) {
            utdid = DeviceUtils.getUtdid(context);
        }
        appVersion = AppUtils.getVersionName(context);
        // The provider wins only when it returns a non-empty id; a missing provider, null or ""
        // falls back to the current process name.
        if (userIdProvider != null && !TextUtils.isEmpty(userIdProvider.getUserId())) {
            userId = userIdProvider.getUserId();
        } else {
            userId = ProcessUtils.getProcessName(context);
        }
        // Example: a non-production build where isPpeEnv is true gets 1; if neither check is true
        // the result is 2.
        envType = 0;
        if (AppUtils.isProduction()) {
            envType = 0;
        } else if (AppUtils.isPpeEnv()) {
            envType = 1;
        } else {
            envType = 2;
        }
        channel = AppUtils.getChannel();
        // LogClient's user id comes from the account bridge, separately from the userId field,
        // which may hold a process name.
        LogClient.getInstance().setUserId(
                BaseApplication.getInstance(AccountBridge.class).getUserId());
        // Flipped to 1 only after every field is assigned, so a later call finds the state set and
        // returns without recomputing.
        initState.compareAndSet(expect, 1);
    }

    /**
     * Initializes TLog only.
     */
    public static void initTLog(@NonNull Application app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59749")) {
            ipChange.ipc$dispatch("59749", new Object[]{app});
            return;
        }
        // Must run first, because every argument passed to initTLog is a field that initBaseInfo
        // fills.
        initBaseInfo(app);
        LogClient.getInstance().initTLog(app,
                appKey, publicKey, utdid, appVersion, userId);
    }

    public static void init(@NonNull Application context, boolean isDebug) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59737")) {
            ipChange.ipc$dispatch("59737", new Object[]{context, Boolean.valueOf(isDebug)});
            return;
        }
        // The context and locator are stored before anything else because the feedback path reads
        // them later.
        appContext = context;
        locationHolder = new CachedLocator();

        initBaseInfo(context);
        LogClient logger = LogClient.getInstance();
        // Debug builds get the full initialization with environment type and channel; other builds
        // get TLog only, with the same identity fields.
        if (isDebug) {
            logger.initAll(context, appKey, publicKey, utdid, appVersion, userId, envType,
                    channel);
        } else {
            logger.initTLogOnly(context, appKey, publicKey, utdid, appVersion, userId);
        }

        logger.setUserNick(
                BaseApplication.getInstance(AccountBridge.class).getUserNick());
        // INFO is applied first so a level is in place even if the preference step below fails.
        LogFacade.setLogLevel(android.util.Log.INFO);

        // initialize tlog level
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The level name is stored under "tlog_level" in the default shared preferences and
        // defaults to "INFO" when absent.
        String tlogLevel = sharedPreferences.getString("tlog_level", "INFO");
        try {
            int logLevel = android.util.Log.INFO;

            if (tlogLevel != null) {
                // Names must match exactly; an unknown or lower-case value such as "VERBOSE" or
                // "debug" hits default and leaves INFO. The null check keeps the string switch
                // from running on null.
                switch (tlogLevel) {
                    case "DEBUG":
                        logLevel = android.util.Log.DEBUG;
                        break;
                    case "INFO":
                        logLevel = android.util.Log.INFO;
                        break;
                    case "WARN":
                        logLevel = android.util.Log.WARN;
                        break;
                    case "ERROR":
                        logLevel = android.util.Log.ERROR;
                        break;
                    default:
                        break;
                }
            }

            LogFacade.setLogLevel(logLevel);
        } catch (NumberFormatException ex) {
            LogFacade.logError("ele_log", "ELMC", "parse log level error," + tlogLevel, ex);
        }

        // Configuration is applied last, after the log level has been settled.
        logger.configureLog(true, true);
    }

    public static void updateNetworkInfo(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59752")) {
            ipChange.ipc$dispatch("59752", new Object[]{context});
            return;
        }
        LogClient logger = LogClient.getInstance();
        // An empty channel is taken as a sign that base info is missing; if initState is already
        // 1, initBaseInfo returns early and the channel stays as it is.
        if (TextUtils.isEmpty(channel)) {
            initBaseInfo(context);
        }
        logger.initUploader(envType, channel);
    }

    public static void sendFeedback(final String content, final String imageAddrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59805")) {
            ipChange.ipc$dispatch("59805", new Object[]{content, imageAddrs});
            return;
        }
        String geoHash = BaseApplication.getInstance(AddressService.class).getGeoHash();
        // The decoded pair is read as latitude at index 0 and longitude at index 1, matching the
        // request parameters below.
        final double[] location = GeoHashUtil.decode(geoHash);

        // With no geohash or an undecodable one, feedback is sent at once with an empty city name.
        if (TextUtils.isEmpty(geoHash) || location == null || location.length < 2) {
            sendFeedbackRequest(content, imageAddrs, "");
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder("/bgs/poi/reverse_geo_coding")
                .addParam("longitude", String.valueOf(location[1]))
                .addParam("latitude", String.valueOf(location[0]))
                .build();
        // Both outcomes end in sendFeedbackRequest: success passes the Poi2 city name, failure
        // passes an empty string.
        NetService.getInstance().requestAsyncByClass(request, Poi2.class, new SilentCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 response, int id, Object obj) {
                handleSuccess(response, id, (Poi2) obj);
            }

            public void handleSuccess(Call2 response, int id, Poi2 data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "58454")) {
                    ipChange.ipc$dispatch("58454", new Object[]{this, response, Integer.valueOf(id), data});
                } else {
                    sendFeedbackRequest(content, imageAddrs, data.getCityName());
                }
            }

            @Override
            public void onFailure(BusinessException exception) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "58452")) {
                    ipChange.ipc$dispatch("58452", new Object[]{this, exception});
                } else {
                    sendFeedbackRequest(content, imageAddrs, "");
                }
            }
        });
    }

    /**
     * Collects feedback fields, app info and a JSON "extra" header into one argument map and sends
     * them through an mtop request; a successful response triggers the upload of logs tied to the
     * new feedback id.
     */
    private static void sendFeedbackRequest(final String content, final String imageAddrs,
                                            String cityName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59814")) {
            ipChange.ipc$dispatch("59814", new Object[]{content, imageAddrs, cityName});
            return;
        }
        try {
            LogFacade.logMessage("ele_log", TAG, android.util.Log.INFO, "sendFeedBack");

            Map<String, String> args = new HashMap<>();
            args.put("content", content);
            // The cityName argument ends up only inside this colon-joined app info string.
            args.put("appInfo", buildAppInfo(cityName));
            args.put("apptype", "eleme_android");
            args.put("imageAddrs", imageAddrs);

            String atomUserId = BaseApplication.getInstance(AccountBridge.class).getUserNick();
            args.put("outterUserNick", atomUserId);
            Map<String, String> extHeader = new HashMap<>();
            // The header city comes from the cached location, independent of the cityName
            // argument.
            String locationString = getCityAndDistrict(locationHolder);
            extHeader.put("city", locationString);
            extHeader.put("deviceId", Device.getAppUUID());
            // Index 0 is latitude and index 1 is longitude, as written into the header.
            double[] locationA = BaseApplication.getInstance(AddressService.class).getLatLng();
            extHeader.put("latitude", String.valueOf(locationA[0]));
            extHeader.put("longitude", String.valueOf(locationA[1]));
            // mapToJsonString drops entries whose key or value is null, so a missing device id
            // simply disappears from "extra".
            String header = mapToJsonString(extHeader);
            args.put("extra", header);

            // The listener is attached before asyncRequest sends the call, so it receives the
            // finish event.
            MtopManager.request(MtopManager.createRequest("com.taobao.client.user.feedback2",
                    "1.0", true, false, args)).addListener(new MtopCallback.MtopFinishListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onFinished(MtopFinishEvent event, Object o10) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "59853")) {
                        ipChange.ipc$dispatch("59853", new Object[]{this, event, o10});
                        return;
                    }
                    // Any exception while reading the response is printed, reported and logged
                    // here and never rethrown into the network layer.
                    try {
                        MtopResponse response = event.mtopResponse;
                        // On success the id is read from the response data's "id" field, or "" if
                        // absent, and uploadFeedbackLog links the captured logs to that feedback.
                        if (response.isApiSuccess()) {
                            JSONObject dataJsonObject = response.getDataJsonObject();
                            String feedBackId = dataJsonObject.optString("id", "");
                            LogClient logger = LogClient.getInstance();
                            logger.uploadFeedbackLog(feedBackId, content);
                        } else {
                            LogFacade.log("ele_log", TAG, android.util.Log.ERROR,
                                    "sendFeedBack content= " + response.getRetCode());
                            LogFacade.logMessage("ele_log", TAG, android.util.Log.ERROR,
                                    "sendFeedBack content= " + response.getRetCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogFacade.reportException("ele_log", TAG, "sendFeedBack failed",
                                e);
                        LogFacade.logError("ele_log", TAG, "sendFeedBack failed", e);
                    }
                }
            }).asyncRequest();
        } catch (Throwable throwable) {
            // Catches failures while building or sending the request, so callers of sendFeedback
            // never see an exception from this step.
            throwable.printStackTrace();
            LogFacade.reportException("ele_log", TAG, "sendFeedBack failed_1", throwable);
            LogFacade.logError("ele_log", TAG, "sendFeedBack failed_1", throwable);
        } finally {
            // Runs once the request has been dispatched, before the asynchronous response arrives,
            // so "finish" marks the send rather than the result.
            LogFacade.log("ele_log", TAG, android.util.Log.INFO, "sendFeedBack finish");
            LogFacade.logMessage("ele_log", TAG, android.util.Log.INFO, "sendFeedBack finish");
        }
    }

    private static String getCityAndDistrict(CachedLocator locator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59724")) {
            return (String) ipChange.ipc$dispatch("59724", new Object[]{locator});
        } else if (locator == null) {
            return "";
        } else {
            // Each missing link, whether locator, last location or AMap location, yields an empty
            // string instead of an exception.
            ELMLocation elmLocation = locator.getLastLocation();
            if (elmLocation == null) {
                return "";
            }
            AMapLocation location = elmLocation.amapLocation;

            if (location == null) {
                return "";
            }

            String city = location.getCity();
            String district = location.getDistrict();
            // The district is appended with no separator: city "Hangzhou" with district "Xihu"
            // gives "HangzhouXihu".
            if (!TextUtils.isEmpty(district)) {
                city += district;
            }

            return city;
        }
    }

    private static String buildAppInfo(String cityName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59714")) {
            return (String) ipChange.ipc$dispatch("59714", new Object[]{cityName});
        }
        // Example: version "10.2.0", release "12", brand "acme" and city "Hangzhou" give
        // "10.2.0:12:acme:Hangzhou:" followed by the device info; an empty city leaves "::"
        // between the brand and the device info.
        return AppUtils.getVersionName(appContext) +
                ":" + Build.VERSION.RELEASE +
                ":" + Build.BRAND +
                ":" + cityName +
                ":" + DeviceInfoUtils.getDeviceInfo(appContext);
    }

    /**
     * 在Activity的几个生命周期中调用，用于记录用户轨迹
     */
    public static void logPageCycle(Activity activity, String action, boolean shouldUpload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59780")) {
            ipChange.ipc$dispatch("59780", new Object[]{activity, action, Boolean.valueOf(shouldUpload)});
            return;
        }
        // Every error is caught and logged, so a lifecycle callback that calls this never throws
        // from here.
        try {
            Map<String, Object> embedMap = new HashMap<>();
            if (activity != null) {
                String id = null;
                String name = null;
                Intent intent = activity.getIntent();
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        name = uri.toString();
                    }
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // The extras Bundle's string form is used as the page bundle text.
                        id = bundle.toString();
                    }
                }
                embedMap.put("page_scheme", TextUtils.isEmpty(name) ? "" : name);
                // Bundle text is recorded only for the resume action, matched without regard to
                // case.
                if ("ActOnResume".equalsIgnoreCase(action)) {
                    embedMap.put("page_bundle", TextUtils.isEmpty(id) ? "" : id);
                }
                embedMap.put("page_classname", activity.getLocalClassName());
                // Page ids are added only for activities that extend BaseActivity.
                if (activity instanceof BaseActivity) {
                    embedMap.put("page_id", ((BaseActivity) activity).getPageId());
                    embedMap.put("ut_page_id", ((BaseActivity) activity).getUTPageId());
                }
            }
            // The action is recorded even when the activity is null.
            embedMap.put("action", action);
            // shouldUpload decides between reporting a PAGE event and writing a local log map
            // only.
            if (shouldUpload) {
                LogFacade.reportEvent(LogEvent.PAGE, "PageLifeCycle", action, embedMap);
            } else {
                LogFacade.logMap("PageCycle", "PageLifeCycle", android.util.Log.INFO, embedMap);
            }
        } catch (Throwable t) {
            LogFacade.logError("PageCycle", "PageLifeCycle", "logPageCycle error", t);
        }
    }

    /**
     * 在 Fragment 生命中期中调用，用于记录用户轨迹
     */
    public static void logFragmentCycle(Fragment fragment, String action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59768")) {
            ipChange.ipc$dispatch("59768", new Object[]{fragment, action});
            return;
        }
        try {
            Map<String, Object> embedMap = new HashMap<>();
            if (fragment != null) {
                String bundleId = null;
                Bundle bundle = fragment.getArguments();
                // Visibility is captured at the moment of the call, so the same fragment can log
                // different values at different lifecycle steps.
                boolean isVisible = fragment.isVisible();
                if (bundle != null) {
                    bundleId = bundle.toString();
                }
                embedMap.put("page_isVisible", isVisible);
                embedMap.put("page_arguments", TextUtils.isEmpty(bundleId) ? "" : bundleId);
                embedMap.put("page_classname", fragment.getClass().getName());
                if (fragment instanceof BaseFragment) {
                    embedMap.put("page_id", ((BaseFragment) fragment).getUTPageId());
                    embedMap.put("ut_page_id", ((BaseFragment) fragment).getUTPageId());
                }
                // Unlike logPageCycle, the action is added only when the fragment is non-null.
                embedMap.put("action", action);
            }
            // Fragment events are always written as a local log map and never reported as events.
            LogFacade.logMap("PageCycle", "FragmentLifeCycle", android.util.Log.INFO, embedMap);
        } catch (Throwable t) {
            LogFacade.logError("PageCycle", "FragmentLifeCycle", "FragmentPageLifeCycle error", t);
        }
    }

    /**
     * Builds JSON object text by hand, quoting and escaping each key and value with
     * JSON.toJSONString and putting a comma after every pair.
     */
    public static String mapToJsonString(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59701")) {
            return (String) ipChange.ipc$dispatch("59701", new Object[]{map});
        }
        StringBuilder stringBuilder = new StringBuilder(64);
        stringBuilder.append("{");
        if (map != null && !(map.isEmpty())) {
            for (Map.Entry<String, String> key : map.entrySet()) {
                String key2 = key.getKey();
                String value = key.getValue();
                // Entries with a null key or value are skipped entirely.
                if (key2 != null && value != null) {
                    try {
                        stringBuilder.append(JSON.toJSONString(key2));
                        stringBuilder.append(":");
                        stringBuilder.append(JSON.toJSONString(value));
                        stringBuilder.append(",");
                    } catch (Throwable t) {
                        TBSdkLog.e("mtopsdk.ReflectUtil",
                                new StringBuilder(64).append(
                                    "[convertMapToDataStr] convert key=").append(key2).append(
                                    ",value=").append(value).append(" to dataStr error.").toString(),
                                t);
                    }
                }
            }
            // drop the trailing comma
            int lenght = stringBuilder.length();
            // Example: {"a":"1", has length 9, so its final comma is removed; if every entry was
            // skipped the builder holds only "{" with length 1, nothing is deleted, and the result
            // is "{}".
            if (lenght > 1) {
                stringBuilder.deleteCharAt(lenght - 1);
            }
        }
        // A null or empty map also reaches this point and yields "{}".
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
