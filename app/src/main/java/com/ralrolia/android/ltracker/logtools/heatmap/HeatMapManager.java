/*
 * Runs a heat-map session: after a connection check against the server for the given QR code id,
 * it starts activity tracking and periodic screenshots, then for each changed screenshot gathers
 * page element locations and uploads them together with the image as Base64. One lazily built
 * instance keeps the session settings written by start, the last accepted image and a failure
 * counter shared by the upload callbacks and stop. Control runs start, stop, checkConnect, then
 * startInner; frames later arrive in screenshotSuccess, while HeatMapRuntime's foreground and
 * background events pause or resume the recorder. Five counted upload failures, or a single
 * disconnect reply, end the session through stop.
 */
package com.ralrolia.android.ltracker.logtools.heatmap;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.logtools.net.HttpRequest;
import com.ralrolia.android.ltracker.logtools.net.IRequestListener;
import com.ralrolia.android.ltracker.logtools.screenshot.ImageRecorder;
import com.ralrolia.android.ltracker.logtools.screenshot.ScreenshotCallback;
import com.ralrolia.android.ltracker.logtools.spmlocation.HeatMapInfo;
import com.ralrolia.android.ltracker.logtools.spmlocation.SpmLocation;
import com.ralrolia.android.ltracker.logtools.spmlocation.WebLocation;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HeatMapManager implements HeatMapRuntime.HeatMapRuntimeListener, ScreenshotCallback {

    private transient static IpChange $ipChange;

    private final String TAG = HeatMapManager.class.getSimpleName();

    /**
     * Number of counted upload failures at which handleUploadResponse stops the session.
     */
    private final int FAIL_COUNT_MAX = 5;

    /**
     * Expected values of the "data" field in server replies: success, a failure counted once, and
     * disconnect, which stops the session immediately.
     */
    private final String RESULT_SUCCESS = "0";
    private final String RESULT_FAILED = "1";
    private final String RESULT_DISCONNECT = "2";

    /**
     * Each format receives the host from start; for example a host "h" gives
     * "h/api/v1/heatMap/findConnectionStatus".
     */
    private final String QUERYSTATUS_URL_FORMAT = "%s/api/v1/heatMap/findConnectionStatus";
    private final String UPLOAD_URL_FORMAT = "%s/api/v1/heatMap/addReportData";


    private String qrcodeId;
    private String uploadUrl;
    private String checkUrl;

    private long screenshotInterval;
    /**
     * Base64 of the last screenshot the server accepted; an identical new frame is not uploaded
     * again. stop does not clear it, so it carries over into the next session.
     */
    private String lastBase64;

    private String getPageSpmJs;
    private String webJsUrl;
    private String bizCode;
    private String weexJsUrl;
    private JSONArray expandList;

    /**
     * Counts failed uploads since the last success; reset by a successful upload and by stop.
     */
    private int failCount;

    /**
     * Keyed by WebLocation.getId(); adding a second location with the same id replaces the first.
     * stop does not clear this map.
     */
    private final Map<String, WebLocation> webLocationMap = new ConcurrentHashMap<>();

    private HeatMapManager() {
    }

    /**
     * Holder idiom: the instance is built on the first call to instance(), and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static HeatMapManager instance = new HeatMapManager();
    }

    public static HeatMapManager instance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94354")) {
            return (HeatMapManager) ipChange.ipc$dispatch("94354", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * host is the uploadUrl value from HeatMap.start and is expanded into both endpoint URLs.
     * heatmapParams must be non-null because bizCode and weexJsUrl are read from it directly.
     */
    public void start(String qrcodeId, String host, long screenshotInterval, String pageSpmJs,
                      JSONArray expandList, final String webJsUrl, final JSONObject heatmapParams, final HeatMapInnerListener heatMapInnerListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94416")) {
            ipChange.ipc$dispatch("94416", new Object[]{this, qrcodeId, host, screenshotInterval, pageSpmJs, expandList, webJsUrl, heatmapParams, heatMapInnerListener});
            return;
        }
        // Ends any previous session and resets failCount before the fields are overwritten; this
        // also sends onClose to HeatMap listeners even when nothing was running.
        stop();
        this.qrcodeId = qrcodeId;

        this.uploadUrl = String.format(UPLOAD_URL_FORMAT, host);
        this.checkUrl = String.format(QUERYSTATUS_URL_FORMAT, host);

        this.getPageSpmJs = pageSpmJs;
        this.webJsUrl = webJsUrl;
        this.screenshotInterval = screenshotInterval;
        this.expandList = expandList;
        this.bizCode = heatmapParams.getString("bizCode");
        this.weexJsUrl = heatmapParams.getString("weexJsUrl");

        // The session only becomes active once the asynchronous check reports success.
        checkConnect(heatMapInnerListener);
    }

    /**
     * Tears down in order: counter, activity tracking and its listener, screenshot recorder, then
     * the close notification. URLs and other settings stay in their fields.
     */
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94438")) {
            ipChange.ipc$dispatch("94438", new Object[]{this});
            return;
        }
        failCount = 0;
        HeatMapRuntime.INSTANCE.destroy();
        ImageRecorder.instance().stop();
        HeatMap.instance().notifyHeatMapOnClose();
    }

    private void startInner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94433")) {
            ipChange.ipc$dispatch("94433", new Object[]{this});
            return;
        }
        // The current activity has already started, so onActivityStarted(null) counts it by hand
        // and isAppForground can report true before any lifecycle event arrives; when the count
        // was zero this also fires onAppForeground, which unsuspends the recorder.
        HeatMapRuntime.INSTANCE.initial();
        HeatMapRuntime.INSTANCE.setHeatMapRuntimeListener(this);
        HeatMapRuntime.INSTANCE.onActivityStarted(null);

        // A non-positive interval leaves the recorder's interval unchanged; HeatMap.start already
        // replaces such values with 500.
        if (screenshotInterval > 0) {
            ImageRecorder.instance().setTimeInterval(screenshotInterval);
        }

        ImageRecorder.instance().tryStartScreenshot(this);
    }

    private void checkConnect(final HeatMapInnerListener heatMapInnerListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94219")) {
            ipChange.ipc$dispatch("94219", new Object[]{this, heatMapInnerListener});
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The id is sent under the key qrCodeId, the same key the upload uses.
        params.put("qrCodeId", qrcodeId);
        HttpRequest.instance.request(this.checkUrl, params, new IRequestListener() {

            private transient static IpChange $ipChange;


            public void onResponse(int code, String method, String response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "94114")) {
                    ipChange.ipc$dispatch("94114", new Object[]{this, code, method, response});
                    return;
                }
                // startInner runs before the caller hears of success, so recording is already set
                // up when HeatMap listeners get onSuccess.
                if (HeatMapManager.this.handleCheckResponse(code, response)) {
                    HeatMapManager.this.startInner();
                    if (heatMapInnerListener != null) {
                        heatMapInnerListener.onSuccess();
                    }
                } else if (heatMapInnerListener != null) {
                    heatMapInnerListener.onFail();
                }

            }
        });
    }

    @Override
    public void screenshotSuccess(final Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94406")) {
            ipChange.ipc$dispatch("94406", new Object[]{this, bitmap});
            return;
        }
        if (bitmap == null) {
            SpmLogCator.warn(TAG, "observe screenshot bitmap, bitmap is null");
            return;
        }

        SpmLogCator.warn(TAG, "observe screenshot isTopRunningTask LTrackerUtils.isTopRunningTask():" + LTrackerUtils.isTopRunningTask());
        // Frames are dropped unless the app's task is on top and at least one activity is started,
        // so nothing is uploaded while the app is in the background.
        if (!LTrackerUtils.isTopRunningTask() || !HeatMapRuntime.INSTANCE.isAppForground()) {
            SpmLogCator.warn(TAG, "observe screenshot isTopRunningTask false");
            return;
        }
        final String imageBase64 = ImageRecorder.instance().toBase64(bitmap);

        // Skips the upload when the screen has not changed since the last accepted upload; because
        // lastBase64 is set only after the server confirms, a rejected frame is sent again when it
        // repeats.
        if (lastBase64 != null && lastBase64.equals(imageBase64)) {
            return;
        }
        // May be null when no activity has resumed since the runtime last cleared its reference.
        Activity activity = HeatMapRuntime.INSTANCE.getCurActivity();


        // Location gathering is asynchronous; the upload happens in its callback, using the Base64
        // image captured above.
        SpmLocation.instance.getHeadMapInfo(activity, LTracker.getTopPage(), bitmap.getWidth(), bitmap.getHeight(), new SpmLocation.SpmLocationListener() {

            private transient static IpChange $ipChange;


            public void onGetSpmDetails(HeatMapInfo heatMapInfo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "94164")) {
                    ipChange.ipc$dispatch("94164", new Object[]{this, heatMapInfo});
                    return;
                }
                // A null result means there is no location data for this frame, so nothing is
                // sent.
                if (heatMapInfo == null) {
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("qrCodeId", qrcodeId);
                params.put("dataType", heatMapInfo.getPageType());
                params.put("appKey", LTracker.getAppKey());
                // Reads bizCode through the singleton, which is this same instance.
                params.put("bizCode", HeatMapManager.instance().getBizCode());
                params.put("dataContent", heatMapInfo.createDataContent());
                params.put("imageCode", imageBase64);

                //上传数据之前，在判断是否在前台
                if (!LTrackerUtils.isTopRunningTask() || !HeatMapRuntime.INSTANCE.isAppForground()) {
                    SpmLogCator.warn(TAG, "observe screenshot isTopRunningTask false");
                    return;
                }
                HttpRequest.instance.request(uploadUrl, params, new IRequestListener() {

                    private transient static IpChange $ipChange;


                    public void onResponse(int code, String method, String response) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "94188")) {
                            ipChange.ipc$dispatch("94188", new Object[]{this, code, method, response});
                            return;
                        }
                        // Only an accepted upload updates lastBase64; handleUploadResponse may
                        // also stop the whole session.
                        if (HeatMapManager.this.handleUploadResponse(code, response)) {
                            HeatMapManager.this.lastBase64 = imageBase64;
                        }

                    }
                });
            }
        });

    }

    /**
     * Recorder errors are ignored, and the session keeps running.
     */
    @Override
    public void screenshotError(int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94398")) {
            ipChange.ipc$dispatch("94398", new Object[]{this, errorCode});
        }
    }

    @Override
    public void onAppBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94364")) {
            ipChange.ipc$dispatch("94364", new Object[]{this});
        } else {
            ImageRecorder.instance().setSuspend(true);
        }
    }

    @Override
    public void onAppForeground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94376")) {
            ipChange.ipc$dispatch("94376", new Object[]{this});
        } else {
            ImageRecorder.instance().setSuspend(false);
        }
    }

    /**
     * True only for HTTP 200 with data equal to "0"; any other code or data value counts as a
     * failed check.
     */
    private boolean handleCheckResponse(int code, String response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94332")) {
            return (Boolean) ipChange.ipc$dispatch("94332", new Object[]{this, code, response});
        }

        if (code == 200) {
            JSONObject result = JSON.parseObject(response);
            String data = result.getString("data");
            return RESULT_SUCCESS.equals(data);
        }
        return false;
    }

    private boolean handleUploadResponse(int code, String response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94342")) {
            return (Boolean) ipChange.ipc$dispatch("94342", new Object[]{this, code, response});
        }

        // Example: three replies with "1" bring failCount to 3, a "0" resets it to 0, a "2" sets
        // it to 5 and stops at once; five non-200 codes in a row also reach 5. Unknown data values
        // leave the count unchanged.
        boolean result = false;
        if (code == 200) {
            JSONObject jsonObject = JSON.parseObject(response);
            String data = jsonObject.getString("data");
            switch (data) {
                case RESULT_SUCCESS:
                    failCount = 0;
                    result = true;
                    break;
                case RESULT_DISCONNECT:
                    failCount = FAIL_COUNT_MAX;
                    break;
                case RESULT_FAILED:
                    failCount++;
                    break;
                default:
                    break;
            }
        } else {
            failCount++;
        }
        // stop resets failCount to 0, so the next session begins with a clean count.
        if (failCount >= FAIL_COUNT_MAX) {
            stop();
        }
        return result;
    }


    public String getPageSpmJs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94289")) {
            return (String) ipChange.ipc$dispatch("94289", new Object[]{this});
        }
        return getPageSpmJs;
    }

    /**
     * Never returns null: a missing list is replaced by an empty array, which is then kept in the
     * field.
     */
    public JSONArray getExpandList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94265")) {
            return (JSONArray) ipChange.ipc$dispatch("94265", new Object[]{this});
        }
        if (expandList == null) {
            expandList = new JSONArray();
        }
        return expandList;
    }

    public String getWebJsUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94291")) {
            return (String) ipChange.ipc$dispatch("94291", new Object[]{this});
        }
        return webJsUrl;
    }


    public String getWeexJsUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94323")) {
            return (String) ipChange.ipc$dispatch("94323", new Object[]{this});
        }
        return weexJsUrl;
    }

    public String getBizCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94240")) {
            return (String) ipChange.ipc$dispatch("94240", new Object[]{this});
        }
        return bizCode;
    }

    /**
     * Null locations are ignored; the id must not be null, since ConcurrentHashMap rejects null
     * keys.
     */
    public void addWebLocation(WebLocation webLocation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94214")) {
            ipChange.ipc$dispatch("94214", new Object[]{this, webLocation});
            return;
        }
        if (webLocation != null) {
            webLocationMap.put(webLocation.getId(), webLocation);
        }
    }

    /**
     * Returns null when nothing is stored under key; a null key throws, because ConcurrentHashMap
     * rejects null lookups.
     */
    public WebLocation getWebLocation(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94306")) {
            return (WebLocation) ipChange.ipc$dispatch("94306", new Object[]{this, key});
        }
        return webLocationMap.get(key);
    }

    public void removeWebLocation(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94383")) {
            ipChange.ipc$dispatch("94383", new Object[]{this, key});
            return;
        }
        webLocationMap.remove(key);
    }


    /**
     * Receives the outcome of the connection check; exactly one of the two methods runs for each
     * response.
     */
    interface HeatMapInnerListener {
        void onSuccess();

        void onFail();
    }
}
