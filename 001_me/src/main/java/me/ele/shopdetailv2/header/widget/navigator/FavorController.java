/*
 * Drives the shop header's follow control. A local favored flag is mirrored to the NavigatorHost
 * and flipped at once on click, before the follow or unfollow request is sent, and the user gets
 * toast feedback. showCollect must run first, since it stores the restaurant id, mission JSON and
 * shop data that later clicks, tracking params and requests read. Following also fires a
 * growth-task event built from the mission JSON. A per-day show counter kept in Hawk storage is
 * sent with each follow request as showCount and is raised when the reply reports a fatigue hit.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.wm_framework.utils.WMSlsTrackUtils;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cartv2.network.MtopCallback2;
import me.ele.component.util.GuideApi;
import me.ele.router.Request2;
import me.ele.shopdetailv2.header.data.ShopHeaderData;
import me.ele.shopdetailv2.plugin.WMShopFavorScene;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.ShopMtopCallback;
import me.ele.wm.utils.AddressInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class FavorController {

    /**
     * Length of the fatigue window: 24*60*60*1000 = 86,400,000 ms.
     */
    private final static long ONE_DAY_MS = 24 * 60 * 60 * 1000L;
    private static final String LAST_SHOW_TIME_KEY = "wm_favor_show_last_time";
    private static final String SHOW_COUNT_KEY = "wm_favor_show_count";

    private Context context;
    private FavorFeedback feedback;
    /**
     * The defaults for favorSuccessText and cancelFavorText are replaced by the feedback's texts
     * in the constructor.
     */
    private String favorSuccessText = "收藏成功";
    private String favorFailText = "收藏失败";
    private String cancelFavorText = "取消收藏";

    /**
     * Local follow state read by buildTrackParams, favorAction and the toast icon; it changes
     * before any server reply arrives.
     */
    private boolean favored;
    String restaurantId;
    /**
     * Set once a follow reply carries data; later follow requests from this controller then pass
     * activity id 0, which requestFocusStore leaves out of the body.
     */
    private boolean requestSucceeded;
    private ShopHeaderData shopData;
    private NavigatorHost host;
    private String missionJson;

    public FavorController(NavigatorHost host) {
        this.host = host;
        initFeedbackTexts();
        initContext();
    }

    private Context getContext() {
        return context;
    }

    private void initFeedbackTexts() {
        feedback = new DefaultFavorFeedback();
        favorSuccessText = feedback.getSuccessText();
        cancelFavorText = feedback.getCancelText();
    }

    private void initContext() {
        context = host.getContext();
    }

    /**
     * Stores the page inputs, then logs the collect exposure; setShopData may already fire the
     * task event, so missionJson is assigned before it.
     */
    public void showCollect(String restaurantId, ShopHeaderData shopData, String missionJson, ShopNavigator.Mode mode) {
        this.restaurantId = restaurantId;
        this.missionJson = missionJson;
        setShopData(shopData);

        Map<String, String> trackParams = buildTrackParams();
        BaseUtils.trackExpo("exposure_collect", "collect", "1", this.restaurantId, trackParams);
    }


    /**
     * Syncs the flag from server data without a toast. A shop that comes back favored triggers the
     * task event, which needs missionJson to be set first. Null shopData or null favored info
     * leaves the current flag unchanged.
     */
    public void setShopData(ShopHeaderData shopData) {
        this.shopData = shopData;

        if (shopData != null && shopData.getFavored() != null) {
            updateFavored(shopData.getFavored().isFavored());
            if (shopData.getFavored().isFavored()) {
                triggerFavorTask();
            }
        }
    }

    public void onCollectClick(Context context, View collectView) {
        // Logged-out users are routed to login instead of toggling; the click is tracked in both
        // cases.
        if (ServiceLocator.getAccountService().isLoggedOut()) {
            Request2.builder(context, "eleme://login").options();
        } else {
            favorAction();
        }
        // buildTrackParams runs after favorAction, so action_type reflects the state after the
        // toggle: a click that follows a shop reports addfav.
        UTTrackerUtil.trackClick(collectView, "click_collect", buildTrackParams(), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return "1";
            }

            @Override
            public String getSpmc() {
                return "collect";
            }
        });
    }

    /**
     * Logged out always reports addfav. Logged in reports the current flag, and adds type=gift
     * when the shop is favored and has a nonzero activity id.
     */
    private Map<String, String> buildTrackParams() {
        boolean loggedOut = ServiceLocator.getAccountService().isLoggedOut();
        Map<String, String> map = new HashMap<>();
        map.put("restaurant_id", restaurantId);

        if (loggedOut) {
            map.put("action_type", "addfav");
        } else {

            map.put("action_type", isFavored2() ? "addfav" : "cancelfav");
            if (hasActivity() && isFavored2()) {
                map.put("type", "gift");
            }
        }
        return map;
    }

    /**
     * 更新收藏状态，不提示
     */
    private void updateFavored(boolean favored) {
        applyFavored(favored, false);
    }

    /**
     * 更新收藏状态，可选提示
     */
    private void applyFavored(boolean favored, boolean showFeedback) {
        // The field is written before the toast so that showFeedback, which reads favored for the
        // icon, shows the new state.
        this.favored = favored;
        host.setFavored(this.favored);
        if (showFeedback) {
            showToast(isFavored2() ? favorSuccessText : cancelFavorText);
        }
    }

    private void favorAction() {
        // Toggle: a favored shop is unfollowed, otherwise it is followed.
        if (isFavored2()) {
            cancelFavor();
        } else {
            addFavor();
        }
    }

    private boolean hasFavorClicked() {
        // The flag lives in the shop data center, so the activity-click mark is written at most
        // once for that data.
        return shopData != null && shopData.getDataCenter() != null && shopData.getDataCenter().getBoolean("hasFavorClicked");
    }

    private void markFavorClicked() {
        if (shopData != null && shopData.getDataCenter() != null) {
            shopData.getDataCenter().putBoolean("hasFavorClicked", true, false);
        }
    }

    /**
     * 关注店铺
     */
    private void addFavor() {
        // Returns without changing any state when the user is not logged in.
        if (!ServiceLocator.getAccountService().isLoggedIn()) {
            return;
        }
        // The header shows the shop as followed and the task event fires before the request; no
        // toast is shown here because the reply decides the text.
        applyFavored(true, false);
        triggerFavorTask();
        int activityId = getActivityId2();
        // Example: with activity id 42, the first follow sends activityId 42; once a reply with
        // data sets requestSucceeded, a second follow sends 0, and the field is omitted.
        requestFocusStore(restaurantId, requestSucceeded ? 0 : activityId, getFavorShowCount(), new ShopMtopCallback(restaurantId) {
            @Override
            public void onRequestSuccess(int retCode, MtopResponse response, @NonNull BaseOutDo outDo) {

                JSONObject data = ((MtopPO) outDo).getData();
                if (!hasFavorClicked() && hasActivity()) {
                    markFavorClicked();
                }

                // A reply without data still toasts the default success text but leaves
                // requestSucceeded false, so the next follow keeps sending the activity id.
                if (data == null) {
                    showToast(favorSuccessText);
                    return;
                }

                requestSucceeded = true;

                Boolean hitFatigue = data.getBoolean("hitFatigue");
                // Only an explicit true counts as a fatigue hit; a null or false value leaves the
                // daily counter untouched.
                if (null != hitFatigue && hitFatigue) {
                    recordFavorShow();
                }

                String schema = data.getString("schema");
                // A non-empty schema is dispatched instead of showing any toast.
                if (!TextUtils.isEmpty(schema)) {
                    SchemeDispatcher.dispatch(getContext(), schema);
                    return;
                }

                JSONObject toastInfo = data.getJSONObject("toastInfo");
                if (null != toastInfo) {
                    String toastText = toastInfo.getString("toastText");
                    String toastDesc = toastInfo.getString("toastDesc");
                    // toastText falls back to a fixed success line, and a non-empty toastDesc is
                    // added as a second line: "A" and "B" give "A\nB".
                    StringBuilder toastBuilder = new StringBuilder(TextUtils.isEmpty(toastText) ? "关注成功" : toastText);
                    if (!TextUtils.isEmpty(toastDesc)) {
                        toastBuilder.append("\n").append(toastDesc);
                    }
                    showToast(toastBuilder.toString());
                } else {
                    showToast(favorSuccessText);
                }
            }

            @Override
            public void onRequestError(int retCode, MtopResponse response) {
                super.onRequestError(retCode, response);

                if (!hasFavorClicked() && hasActivity()) {
                    markFavorClicked();
                }
                showToast(favorSuccessText);
            }
        });
    }

    /**
     * True when favored info exists with a nonzero activity id; it drives the gift tracking type
     * and the clicked mark.
     */
    private boolean hasActivity() {
        return null != shopData
                && null != shopData.getFavored()
                && shopData.getFavored().getActivityId() != 0;
    }

    private void showToast(String text) {
        showFeedback(text, "");
    }

    private void showFeedback(String title, String subtitle) {
        // Empty titles are dropped. The application context from BaseApplication.get() is passed
        // rather than the stored context, and showToast always sends an empty subtitle.
        if (StringUtils2.isNotEmpty(title) && null != feedback) {
            feedback.showFeedback(BaseApplication.get(), favored, title, subtitle);
        }
    }

    /**
     * 取消关注
     */
    private void cancelFavor() {
        if (!ServiceLocator.getAccountService().isLoggedIn()) {
            return;
        }
        // Unfollowing updates the state and toasts the cancel text at once; the removeFavor reply
        // is only logged and never reverts the state.
        applyFavored(false, true);
        ShopFavorHelper.removeFavor(restaurantId, new MtopCallback2() {
            @Override
            public void handleSuccess(int statusCode, MtopResponse response, BaseOutDo data) {
                WMSlsTrackUtils.logMtopResponse("WMShopGuide", response);
            }

            @Override
            public void handleFailure(int statusCode, MtopResponse response) {
                WMSlsTrackUtils.logMtopResponse("WMShopGuide", response);
            }
        });
        // Records view event 186 on the host's favor view with the restaurant id.
        EventTracker2.trackViewEvent(host.getFavorView(), 186, "restaurant_id", restaurantId);
    }

    private boolean isFavored2() {
        return favored;
    }

    /**
     * 获取活动ID
     */
    private int getActivityId2() {
        return null != shopData && null != shopData.getFavored() ? shopData.getFavored().getActivityId() : 0;
    }

    /**
     * When no numeric timestamp is stored, or 24 h have passed, the window restarts at now with a
     * count of 0; otherwise a stored numeric count gains 1. Example: a window opened 10 h ago with
     * count 2 becomes 3, and one opened 25 h ago resets to 0.
     */
    private static void recordFavorShow() {
        Object lastShowTimeObj = Hawk.get(LAST_SHOW_TIME_KEY);
        long now = System.currentTimeMillis();
        if (lastShowTimeObj instanceof Number) {
            if (now - ((Number) lastShowTimeObj).longValue() >= ONE_DAY_MS) {
                Hawk.put(LAST_SHOW_TIME_KEY, now);
                Hawk.put(SHOW_COUNT_KEY, 0);
            } else {
                Object showCountObj = Hawk.get(SHOW_COUNT_KEY);
                if (showCountObj instanceof Number) {
                    Hawk.put(SHOW_COUNT_KEY, ((Number) showCountObj).intValue() + 1);
                }
            }
        } else {
            Hawk.put(LAST_SHOW_TIME_KEY, now);
            Hawk.put(SHOW_COUNT_KEY, 0);
        }
    }


    /**
     * Returns the count for the current window. When there is no numeric timestamp, the window is
     * older than 24 h, or the stored count is not a number, the timestamp is reset to now, the
     * count to 0, and 0 is returned.
     */
    private static int getFavorShowCount() {
        Object lastShowTimeObj = Hawk.get(LAST_SHOW_TIME_KEY);
        long now = System.currentTimeMillis();
        if (lastShowTimeObj instanceof Number) {
            if (now - ((Number) lastShowTimeObj).longValue() >= ONE_DAY_MS) {
                Hawk.put(LAST_SHOW_TIME_KEY, now);
                Hawk.put(SHOW_COUNT_KEY, 0);
                return 0;
            } else {
                Object showCountObj = Hawk.get(SHOW_COUNT_KEY);
                if (showCountObj instanceof Number) {
                    return ((Number) showCountObj).intValue();
                } else {
                    Hawk.put(LAST_SHOW_TIME_KEY, now);
                    Hawk.put(SHOW_COUNT_KEY, 0);
                    return 0;
                }
            }
        }
        Hawk.put(LAST_SHOW_TIME_KEY, now);
        Hawk.put(SHOW_COUNT_KEY, 0);
        return 0;
    }

    /**
     * 关注店铺请求
     */
    public static void requestFocusStore(String storeId, int activityId, int showCount, MtopManager.ResultCallback callback) {
        Map<String, Object> dataMap = new HashMap<>();
        String type = "originaljson";
        dataMap.put("type", type);
        dataMap.put("eleStoreId", storeId);
        if (activityId != 0) {
            dataMap.put("activityId", activityId);
        }
        dataMap.put("eleUserId", ServiceLocator.getAccountService().getUserId());
        // 这里添加经纬度
        double[] latlng = AddressInfo.getLocation(ServiceLocator.getCommonService());
        dataMap.put("latitude", latlng[0]);
        dataMap.put("longitude", latlng[1]);
        dataMap.put("jarvisScene", WMShopFavorScene.getScene());
        dataMap.put("showCount", showCount);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.waimai.store.detail.focus");
        request.setData(JSON.toJSONString(dataMap));
        request.setVersion("1.0");

        MtopBusiness business = GuideApi.buildBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(
                business,
                MtopPO.class,
                callback
        );
    }

    private void triggerFavorTask() {
        // Does nothing when missionJson is null or parses to null.
        if (missionJson == null) return;

        JSONObject jsonObject = JSON.parseObject(missionJson);
        if (jsonObject == null) return;

        // The same current millis serves as event id, idempotency key and event time, and bizScene
        // and missionId both take the missionid value.
        long now = System.currentTimeMillis();
        Map<String, Object> dataMap = new HashMap<>();
        double[] latlng = AddressInfo.getLocation(ServiceLocator.getCommonService());
        dataMap.put("latitude", latlng[0]);
        dataMap.put("longitude", latlng[1]);
        dataMap.put("riskScene", "duobao_external");
        dataMap.put("bizScene", jsonObject.getString("missionid"));
        dataMap.put("eventType", "THIRD");
        dataMap.put("eventSubType", "EVENT_FINISH");
        dataMap.put("eventId", now);
        dataMap.put("eventIdemPotent", now);
        dataMap.put("eventTime", now);
        dataMap.put("triggerType", "SYNC");
        dataMap.put("collectionId", jsonObject.getString("missioncollectionid"));
        dataMap.put("missionId", jsonObject.getString("missionid"));
        dataMap.put("missionXId", jsonObject.getString("missionxid"));

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.ele.biz.growth.task.event.trigger");
        request.setData(JSON.toJSONString(dataMap));
        request.setVersion("1.1");
        Map<String, String> headers = new HashMap<>();
        // asac 请求头
        headers.put("asac", "YOUR_ASAC_CODE");
        MtopBusiness business = GuideApi.buildBusiness(request);
        business.headers(headers);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);

        // A plain ResultCallback is passed, so this method does not act on the result.
        MtopManager.asyncRequest(
                business,
                MtopPO.class,
                new MtopManager.ResultCallback()
        );
    }
}
