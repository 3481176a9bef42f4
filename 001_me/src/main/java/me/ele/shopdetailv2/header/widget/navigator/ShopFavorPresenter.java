/*
 * Runs a shop header's favorite button. It keeps a local favored flag, mirrors it to the host
 * view, and on click either opens login or sends an add or cancel request. The outcome is reported
 * as a toast, a hint or a routed page. bind or setShopData must supply the shop id and header data
 * before any click, because requests, tracking and the activity checks all read them. Adding uses
 * one of two endpoints chosen by a switch: a focus request carrying a daily count kept in Hawk
 * storage, or a plain add followed on the first click by an activity collect request.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.hawk.Hawk;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.wm_framework.utils.MtopLogUtils;
import me.ele.base.AccountManager;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.EventTrackUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.util.BaseUtils;
import me.ele.cartv2.mtop.MtopResponseCallback;
import me.ele.component.mtop.MtopHelper;
import me.ele.router.UrlRouter;
import me.ele.shopdetailv2.header.model.ShopHeaderData;
import me.ele.shopdetailv2.plugin.WMShopFavorScene;
import me.ele.shopdetailv2.utils.ShopSwitchUtils;
import me.ele.wm.net.WmRequestCallback;
import me.ele.wm.utils.LocationUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 此类的功能包含，收藏，并且可能显示toast和框
 */
public class ShopFavorPresenter {
    /**
     * Log tag, used when the collect response arrives without a body.
     */
    private String tag = "ShopFavorPresenter";

    private FavorHost host;
    private ShopNavigator.Callback listener;

    /**
     * Length of one counting window: 86,400,000 ms. Once this much time has passed since the
     * stored start time, the count starts again from zero.
     */
    private final static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * Hawk key for the start time of the current one-day counting window, read and written by
     * recordFatigueShow and getShowCount.
     */
    private final static String LAST_SHOW_TIME_KEY = "wm_favor_show_last_time";
    /**
     * Hawk key for the number of fatigue hits reported in the current window; its value is sent to
     * the focus endpoint as showCount.
     */
    private final static String SHOW_COUNT_KEY = "wm_favor_show_count";

    /**
     * Shows every toast and hint; showHint does nothing while this is null.
     */
    private FavorMessenger messenger;

    /**
     * Defaults. initTexts replaces the collected and cancelled texts with the messenger's own,
     * while the failure text keeps this value.
     */
    private String collectedText = "收藏成功";
    private String collectFailedText = "收藏失败";
    private String cancelledText = "取消收藏";

    String restaurantId;
    /**
     * Local favored state, changed only through updateFavored. It picks add versus cancel and
     * chooses the tracking action and toast wording.
     */
    private boolean favored;
    /**
     * Becomes true after the first focus response that has a data body. From then on focus
     * requests pass activity id 0, so requestFocus leaves activityId out.
     */
    private boolean requestedOnce;

    private Context context;

    private ShopHeaderData shopData;

    /**
     * Handles the activity collect response. A non-empty schema is opened first; otherwise an
     * error message is shown as a hint under the success text; otherwise a plain success toast
     * appears. A missing body or a failed request still shows the success text, since this request
     * is only sent after the add has succeeded.
     */
    private MtopResponseCallback collectCallback = new MtopResponseCallback() {
        @Override
        public void onResponse(int requestId, MtopResponse response, BaseOutDo baseOutDo) {
            if (baseOutDo != null && baseOutDo.getData() != null) {
                JSONObject data = (JSONObject) baseOutDo.getData();
                String schema = data.getString("schema");
                String errMsg = data.getString("errMsg");
                if (!TextUtils.isEmpty(schema)) {
                    RouterUtils.open(getContext(), schema);
                } else if (!TextUtils.isEmpty(errMsg)) {
                    showHint(collectedText, errMsg);
                } else {
                    showToast(collectedText);
                }
            } else {
                BaseUtils.LogD(tag, "baseOutDo = null, return");
                showToast(collectedText);
            }
        }

        @Override
        public void onFailure(int requestId, MtopResponse response) {
            showToast(collectedText);
        }
    };

    /**
     * host must be non-null and already able to return a context, because texts and context are
     * both taken here and never refreshed.
     */
    public ShopFavorPresenter(FavorHost host) {
        this.host = host;
        initTexts();
        initContext();
    }

    private Context getContext() {
        return context;
    }

    private void initTexts() {
        messenger = new DefaultFavorMessenger();
        collectedText = messenger.getCollectedText();
        cancelledText = messenger.getCancelledText();
    }

    private void initContext() {
        context = host.getContext();
    }

    /**
     * Call before any click: stores the id and callback, applies the favored state from the data,
     * then logs exposure with parameters built from that state.
     */
    public void bind(String restaurantId, ShopHeaderData shopData, ShopNavigator.Callback eventCallback) {
        this.restaurantId = restaurantId;
        this.listener = eventCallback;
        setShopData(shopData);
        me.ele.shopdetailv2.utils.BaseUtils.trackExpo("exposure_collect", "collect", "1", restaurantId, buildTrackParams());
    }

    /**
     * A null data object or a null favored block leaves the current flag untouched instead of
     * clearing it.
     */
    public void setShopData(ShopHeaderData shopData) {
        this.shopData = shopData;
        if (shopData != null && shopData.getFavored() != null) {
            setFavored(shopData.getFavored().isFavored());
        }
    }

    /**
     * Logged-out users are only sent to login. The click is tracked in both cases, after
     * collectOrCancel has already flipped the flag, so the tracked action reflects the new state.
     */
    public void onCollectClick(final Context context, View collectView) {
        if (AccountManager.getInstance().needLogin()) {
            UrlRouter.from(context, "eleme://login").open();
        } else {
            collectOrCancel();
        }
        UTTrackerUtil.trackClick(collectView, "click_collect", buildTrackParams(), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "collect";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * While login is still needed, action_type is always addfav. Otherwise it follows the flag,
     * and a favored shop with a nonzero activity id also gets type gift. Example: logged in, flag
     * just set true and activity id 12 gives addfav plus gift.
     */
    private Map<String, String> buildTrackParams() {
        boolean isLogin = AccountManager.getInstance().needLogin();
        Map<String, String> params = new HashMap<>();
        params.put("restaurant_id", restaurantId);
        if (isLogin) {
            params.put("action_type", "addfav");
        } else {
            params.put("action_type", isFavored2() ? "addfav" : "cancelfav");
            if (hasActivity() && isFavored2()) {
                params.put("type", "gift");
            }
        }
        return params;
    }

    /**
     * Silent update used when syncing from data, so binding never shows a toast.
     */
    private void setFavored(boolean favored) {
        updateFavored(favored, false);
    }

    /**
     * The host is told on every call, even when the value does not change.
     */
    private void updateFavored(boolean favored, boolean showToast) {
        this.favored = favored;
        host.setFavored(this.favored);
        if (showToast) {
            showToast(isFavored2() ? collectedText : cancelledText);
        }
    }

    private void collectOrCancel() {
        if (isFavored2()) {
            cancelFavor();
        } else {
            addFavor();
        }
    }

    /**
     * The mark lives in the header data's data center rather than in this presenter, so it follows
     * whatever data setShopData was given; false when either is missing.
     */
    private boolean hasFavorClicked() {
        return shopData != null &&
                shopData.getDataCenter() != null &&
                shopData.getDataCenter().getBoolean("hasFavorClicked");
    }

    /**
     * Does nothing without a data center, so later clicks will still be treated as first clicks.
     */
    private void markFavorClicked() {
        if (shopData != null &&
                shopData.getDataCenter() != null) {
            shopData.getDataCenter().putBoolean("hasFavorClicked", true, false);
        }
    }

    /**
     * The flag is set to true before the request and without a toast, because each response path
     * shows its own message.
     */
    private void addFavor() {
        if (AccountManager.getInstance().isLogin()) {
            updateFavored(true, false);
            if (ShopSwitchUtils.isFocusApiEnabled()) {
                int activityId = getActivityId2();
                // The activity id is sent only until a focus response with data arrives. The count
                // is the stored one for the current window. Example: a stored count of 2 within
                // the day sends 2, while after more than a day it sends 0 and restarts the window.
                requestFocus(restaurantId, requestedOnce ? 0 : activityId, getShowCount(),
                        new WmRequestCallback(restaurantId) {
                            @Override
                            public void onRequestSuccess(int requestId, MtopResponse response, @NonNull BaseOutDo result) {
                                handleResponse(requestId, response, (MtopPO) result);
                            }


                            public void handleResponse(int requestId, MtopResponse response, @NonNull MtopPO result) {
                                JSONObject data = (JSONObject) result.getData();
                                // The first click on an activity shop is marked whether or not
                                // data came back, the same as on the error path.
                                if (!hasFavorClicked() && hasActivity()) {
                                    markFavorClicked();
                                }
                                if (data != null) {
                                    requestedOnce = true;
                                    Boolean hitFatigue = data.getBoolean("hitFatigue");
                                    // Only an explicit true counts; a missing hitFatigue leaves
                                    // the stored count unchanged.
                                    if (hitFatigue != null && hitFatigue) {
                                        recordFatigueShow();
                                    }
                                    String schema = data.getString("schema");
                                    // A schema takes priority over every toast.
                                    if (!TextUtils.isEmpty(schema)) {
                                        RouterUtils.open(getContext(), schema);
                                    } else {
                                        JSONObject toastInfo = data.getJSONObject("toastInfo");
                                        if (toastInfo != null) {
                                            String toastText = toastInfo.getString("toastText");
                                            String toastDesc = toastInfo.getString("toastDesc");
                                            // Builds the toast from the server title, or a default
                                            // focus text when that is empty, followed by a line
                                            // break and the description when one is present.
                                            StringBuilder stringBuilder = new StringBuilder(
                                                    TextUtils.isEmpty(toastText) ? "关注成功" : toastText);
                                            if (!TextUtils.isEmpty(toastDesc)) {
                                                stringBuilder.append("\n");
                                                stringBuilder.append(toastDesc);
                                            }
                                            showToast(stringBuilder.toString());
                                        } else {
                                            showToast(collectedText);
                                        }
                                    }
                                } else {
                                    showToast(collectedText);
                                }
                            }

                            @Override
                            public void onRequestError(int requestId, MtopResponse response) {
                                super.onRequestError(requestId, response);
                                if (!hasFavorClicked() && hasActivity()) {
                                    markFavorClicked();
                                }
                                showToast(collectedText);
                            }
                        });
            } else {
                // Success counts only when the body is a JSON object; any other body produces no
                // toast at all.
                ShopFavorHelper.addFavor(restaurantId, new MtopManager.MtopResultListener() {
                    @Override
                    public void onSuccess(int requestId, MtopResponse response, BaseOutDo baseOutDo) {
                        super.onSuccess(requestId, response, baseOutDo);
                        MtopLogUtils.log("WMShopGuide", response);
                        if (baseOutDo != null && baseOutDo.getData() instanceof JSONObject) {
                            JSONObject data = (JSONObject) baseOutDo.getData();
                            onAddFavorSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int requestId, MtopResponse response) {
                        super.onFailed(requestId, response);
                        MtopLogUtils.log("WMShopGuide", response);
                        onAddFavorFailed();
                    }
                });
            }
        }
    }

    /**
     * On the first click for a shop with an activity, the collect request takes the place of the
     * toast, and collectCallback shows the message instead.
     */
    private void onAddFavorSuccess() {
        if (!hasFavorClicked() && hasActivity()) {
            markFavorClicked();
            collectWithActivity(getActivityId2());
        } else {
            showToast(collectedText);
        }
    }

    private void onAddFavorFailed() {
        showToast(collectFailedText);
    }

    /**
     * An activity id of zero means the shop has no activity.
     */
    private boolean hasActivity() {
        return shopData != null &&
                shopData.getFavored() != null &&
                shopData.getFavored().getActivityId() != 0;
    }

    private void showToast(String msg) {
        showHint(msg, "");
    }

    /**
     * An empty main message suppresses display. The current favored flag is passed along with both
     * texts, and the application context is used rather than the host's.
     */
    private void showHint(String msg, String msg2) {
        if (StringUtils.isNotEmpty(msg) && messenger != null) {
            messenger.show(BaseApplication.get(), favored, msg, msg2);
        }
    }

    /**
     * The flag is cleared and the cancel toast shown at once. The server's answer is only logged,
     * and event 186 is tracked on the host's favor view.
     */
    private void cancelFavor() {
        if (AccountManager.getInstance().isLogin()) {
            updateFavored(false, true);
            ShopFavorHelper.cancelFavor(restaurantId, new MtopResponseCallback() {
                @Override
                public void onResponse(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                    MtopLogUtils.log("WMShopGuide", mtopResponse);
                }

                @Override
                public void onFailure(int i, MtopResponse mtopResponse) {
                    MtopLogUtils.log("WMShopGuide", mtopResponse);
                }
            });
            EventTrackUtils.trackEvent(host.getFavorView(), 186,
                    "restaurant_id", restaurantId);
        }
    }

    private boolean isFavored2() {
        return favored;
    }

    /**
     * Returns 0 when data or its favored block is missing, the same value hasActivity treats as no
     * activity.
     */
    private int getActivityId2() {
        return shopData != null &&
                shopData.getFavored() != null ? shopData.getFavored().getActivityId() : 0;
    }

    private void collectWithActivity(int activityId) {
        requestCollect(restaurantId, activityId, collectCallback);
    }

    /**
     * Counts fatigue hits within a one-day window. Example: a window that began 3 hours ago with
     * count 1 moves to 2. If 25 hours have passed, the window restarts now with count 0, so that
     * hit itself is not counted. A missing or non-numeric time starts a new window at 0. A missing
     * count inside a live window writes nothing.
     */
    private static void recordFatigueShow() {
        Object lastTimeObj = Hawk.get(LAST_SHOW_TIME_KEY);
        long now = System.currentTimeMillis();
        if (lastTimeObj instanceof Number) {
            long lastShowTime = ((Number) lastTimeObj).longValue();
            if (now - lastShowTime >= ONE_DAY_MILLIS) {
                Hawk.put(LAST_SHOW_TIME_KEY, now);
                Hawk.put(SHOW_COUNT_KEY, 0);
            } else {
                Object showCountObj = Hawk.get(SHOW_COUNT_KEY);
                if (showCountObj instanceof Number) {
                    int showCount = ((Number) showCountObj).intValue();
                    Hawk.put(SHOW_COUNT_KEY, showCount + 1);
                }
            }
        } else {
            Hawk.put(LAST_SHOW_TIME_KEY, now);
            Hawk.put(SHOW_COUNT_KEY, 0);
        }
    }

    /**
     * Returns the stored count only inside a live window. An expired window, a missing time or a
     * missing count all reset storage to now and 0 and return 0, so reading also writes.
     */
    private static int getShowCount() {
        Object lastTimeObj = Hawk.get(LAST_SHOW_TIME_KEY);
        long now = System.currentTimeMillis();
        if (lastTimeObj instanceof Number) {
            long lastShowTime = ((Number) lastTimeObj).longValue();
            if (now - lastShowTime >= ONE_DAY_MILLIS) {
                Hawk.put(LAST_SHOW_TIME_KEY, now);
                Hawk.put(SHOW_COUNT_KEY, 0);
                return 0;
            } else {
                Object showCountObj = Hawk.get(SHOW_COUNT_KEY);
                if (showCountObj instanceof Number) {
                    return ((Number) showCountObj).intValue();
                }
                Hawk.put(LAST_SHOW_TIME_KEY, now);
                Hawk.put(SHOW_COUNT_KEY, 0);
            }
        } else {
            Hawk.put(LAST_SHOW_TIME_KEY, now);
            Hawk.put(SHOW_COUNT_KEY, 0);
        }
        return 0;
    }

    /**
     * Static, so it can be called without an instance. activityId is omitted when it is zero,
     * whereas requestCollect always sends it. Parameters are serialized to JSON as request data,
     * sent by POST as original JSON, and parsed into MtopPO.
     */
    public static void requestFocus(String restaurantId, int activityId, int showCount, MtopManager.MtopResultListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "originaljson");
        params.put("eleStoreId", restaurantId);
        if (activityId != 0) {
            params.put("activityId", activityId);
        }
        params.put("eleUserId", AccountManager.getInstance().getUserId());
        // Index 0 is sent as latitude and index 1 as longitude.
        double[] latlng = LocationUtils.getLatLng(AccountManager.getAppContext());
        params.put("latitude", latlng[0]);
        params.put("longitude", latlng[1]);
        params.put("jarvisScene", WMShopFavorScene.getScene());
        params.put("showCount", showCount);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.waimai.store.detail.focus");
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");

        MtopBusiness business = MtopHelper.build(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, MtopPO.class, listener);
    }

    /**
     * Same parameter set and transport as requestFocus minus showCount, against the collect
     * endpoint; the activity id is always included.
     */
    private void requestCollect(String restaurantId, int activityId,
                                MtopResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "originaljson");
        params.put("eleStoreId", restaurantId);
        params.put("activityId", activityId);
        params.put("eleUserId", AccountManager.getInstance().getUserId());
        double[] latlng = LocationUtils.getLatLng(AccountManager.getAppContext());
        params.put("latitude", latlng[0]);
        params.put("longitude", latlng[1]);
        params.put("jarvisScene", WMShopFavorScene.getScene());
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.waimai.store.detail.store.collect");
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");

        MtopBusiness business = MtopHelper.build(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, MtopPO.class, callback);
    }

    /**
     * Response type for both endpoints. The body's data field is bound to po and returned by
     * getData, which is why callers can cast getData to JSONObject.
     */
    public static class MtopPO extends BaseOutDo {
        private MtopPO() {
        }

        @JSONField(name = "data")
        public JSONObject po;

        @Override
        public Object getData() {
            return po;
        }

        public void setData(JSONObject po) {
            this.po = po;
        }
    }
}
