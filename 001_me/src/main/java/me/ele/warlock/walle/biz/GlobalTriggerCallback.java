/*
 * Handles each result from the edge-computing callback. A result gets through only if the
 * global-trigger switch is on, the result is successful and non-empty, and the same code has not
 * fired within the configured interval. It then posts an MTOP respond request with the trigger
 * params, page, location and, when a second switch allows, the user id. The response chooses
 * whether a popup opens on the current activity. The invoke, request and trigger stages each
 * report a monitor event, and the throttle map is instance state shared by all calls.
 */
package me.ele.warlock.walle.biz;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.WalleLogger;
import me.ele.android.lwalle.monitor.WalleMonitor;
import me.ele.base.ActivityHolder;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopCallback;
import me.ele.base.http.mtop.MtopError;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.ResponseType;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.data.ResponseData;
import me.ele.component.pops2.helper.PopupHelper;
import me.ele.UserService;
import me.ele.service.address.AddressService;
import me.ele.warlock.walle.ELMComputer;
import me.ele.warlock.walle.entity.GlobalTrigger;
import me.ele.warlock.walle.util.Switcher;

import mtopsdk.mtop.domain.MethodEnum;

public class GlobalTriggerCallback implements ELMComputer.Callback {

    public static final String TSFM_CODE = "eleme_global_trigger_floating";

    private static final String TAG = "GlobalTriggerCallback";

    private static final String TRIGGER_BIZ = "globalTrigger";

    private static final String ACTION_INVOKE = "invoke";

    private static final String ACTION_REQUEST = "request";

    private static final String ACTION_TRIGGER = "trigger";

    /**
     * Maps each code to the uptime in milliseconds of its last accepted trigger. Entries are only
     * written, never removed, so there is one entry per distinct code seen.
     */
    private Map<String, Long> lastTriggerTimes = new HashMap<>();

    /**
     * Both services are looked up once when the object is built and may be null; each use below
     * checks for null first.
     */
    private AddressService locationService = BaseApplication.getInstance(AddressService.class);

    private UserService accountService = BaseApplication.getInstance(UserService.class);

    private ActivityHolder appConfig = ActivityHolder.get();

    @Override
    public void callback(final String bizName, boolean success, String code, HashMap<String, Object> params) {
        // The switch is checked before anything is tracked, so while it is off not even the invoke
        // event is reported.
        if (!Switcher.get().globalTrigger()) {
            WalleLogger.get().log(TAG, "GlobalTriggerCallback was disable");
            return;
        }

        // The invoke event is sent before validation, so failed or empty results are still
        // counted; it carries the raw params as extra data and a consume of 0.
        sendTrackEvent(ACTION_INVOKE, code, success, 0, params);

        if (!success || ListUtils.isEmpty(params)) {
            WalleLogger.get().log(TAG, "GlobalTriggerCallback result is invalid, success: " + success);
            return;
        }

        // throttle: the same code is not triggered again within the configured interval
        Long lastTime = lastTriggerTimes.get(code);
        // The uptime clock is not affected by wall-clock changes. Example: with an interval of
        // 5000, a last time of 10000 and a now of 13000, the gap of 3000 is under 5000, so the
        // call returns. A code seen for the first time has no entry and always passes.
        long now = SystemClock.uptimeMillis();
        if (lastTime != null && now - lastTime < Switcher.get().globalTriggerInterval()) {
            WalleLogger.get().log(TAG, "GlobalTriggerCallback interval is too small");
            return;
        }

        // The time is stored only after the check passes and before the request is sent. The
        // window therefore counts from the last accepted trigger, and a request that later fails
        // still blocks the code for the full interval.
        lastTriggerTimes.put(code, now);

        Map<String, Object> locationInfo = new HashMap<>();
        if (locationService != null) {
            double[] doubles = locationService.getLatLng();
            // Latitude and longitude are added only when the array has both entries: index 0 is
            // latitude, index 1 is longitude, and both are stored as strings.
            if (doubles != null && doubles.length >= 2) {
                locationInfo.put("latitude", String.valueOf(doubles[0]));
                locationInfo.put("longitude", String.valueOf(doubles[1]));
            }
            locationInfo.put("cityId", locationService.getCityId());
            locationInfo.put("cityName", locationService.getCityName());
            locationInfo.put("adCode", locationService.getAdCode());
            locationInfo.put("prefectureAdCode", locationService.getPrefectureAdCode());
            locationInfo.put("districtAdCode", locationService.getDistrictAdCode());
            locationInfo.put("poiId", locationService.getPoiId());
            locationInfo.put("poiName", locationService.getPoiName());
        }

        Map<String, String> bizInfos = new HashMap<>();
        if (accountService != null && Switcher.get().globalTriggerUserId()) {
            bizInfos.put("identificationBizId", accountService.getUserId());
        }

        // triggerCode and triggerEvent are taken out of params, and the whole params map is also
        // sent as JSON in triggerBehavior. The location entries are merged in as top-level
        // parameters, and a session is requested only for a logged-in user.
        MtopRequestBuilder.create("mtop.alsc.eleme.trigger.respond")
                .bizType("guide")
                .method(MethodEnum.POST)
                .param("sceneCode", TSFM_CODE)
                .param("triggerCode", params.get("triggerCode"))
                .param("triggerEvent", params.get("triggerEvent"))
                .param("triggerPageName", UTTrackerUtil.getPageName())
                .param("triggerSpm", UTTrackerUtil.getSpm())
                .param("triggerBehavior", JSON.toJSONString(params))
                .param("bizInfos", JSON.toJSONString(bizInfos))
                .params(locationInfo)
                .needSession(accountService != null && accountService.isLogin())
                .needEcode(true)
                .build()
                // anonymous subclass keeps the generic response type
                .responseType(new ResponseType<GlobalTrigger>() {
                })
                .enqueue(new MtopCallback<GlobalTrigger>() {

                    // Set when the callback object is created at enqueue time, so the recorded
                    // duration covers the network round trip.
                    private final long startTime = System.currentTimeMillis();

                    @Override
                    public void onSuccess(GlobalTrigger trigger) {
                        trackEvent(ACTION_REQUEST, "SUCCESS", true, System.currentTimeMillis() - startTime);
                        // Any Throwable here is caught and reported as a trigger failure with code
                        // NONE. This includes a null trigger, a null ability or an error from the
                        // popup. The request-success event has already been sent by then. An
                        // unsupported ability still counts as a trigger success, because showPopup
                        // only logs it.
                        try {
                            String respondAbility = trigger.getRespondAbility();
                            ResponseData responseData = trigger.getResponseData();
                            showPopup(respondAbility, responseData);
                            trackEvent(ACTION_TRIGGER, respondAbility, true, 0);
                        } catch (Throwable e) {
                            trackEvent(ACTION_TRIGGER, "NONE", false, 0);
                        }
                    }

                    @Override
                    public void onFailure(MtopError error) {
                        // A failed request is reported with the server retCode as its code,
                        // together with the time elapsed since enqueue.
                        trackEvent(ACTION_REQUEST, error.getRetCode(), false, System.currentTimeMillis() - startTime);
                        WalleLogger.get().log(TAG, "retCode: %s, retMessage: %s", error.getRetCode(), error.getRetMsg());
                    }
                });
    }

    private void showPopup(String ability, ResponseData responseData) {
        // Only "popupWindow" opens a popup on the current activity under the scene code; any other
        // value is just logged. A null ability throws here, and onSuccess catches it.
        if (ability.equals("popupWindow")) {
            PopupHelper.show(appConfig.getCurrentActivity(), TSFM_CODE, responseData);
        } else {
            WalleLogger.get().log(TAG, "%s cant be supported", ability);
        }
    }

    private void trackEvent(String subBiz, String code, boolean success, long costTime) {
        // Reports without extra data by passing a new, empty map.
        sendTrackEvent(subBiz, code, success, costTime, new HashMap<String, Object>());
    }

    private void sendTrackEvent(String subBiz, String code, boolean success, long costTime, HashMap<String, Object> extra) {
        // costTime becomes the "consume" metric, and subBiz and code become dimensions. The
        // business name is passed as both of the first two arguments.
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("consume", costTime);
        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("subBiz", subBiz);
        dimensions.put("code", code);
        WalleMonitor.commit(TRIGGER_BIZ, TRIGGER_BIZ, success, subBiz, metrics, dimensions, extra);
    }

}
