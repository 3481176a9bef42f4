/*
 * Drives the shop's favor (follow) button: it keeps a local favored flag mirrored to a
 * FavorViewHost, toggles it on click and sends the matching network requests. bind should come
 * first, since it supplies the shop id, the marketing mission JSON and the header model whose
 * favor data seeds the flag. Favoring sets the flag at once, then posts a focus request whose
 * reply picks a scheme, a server toast or the default toast; unfavoring shows the cancel toast
 * immediately and only logs the reply. A daily show counter kept in Hawk storage accompanies each
 * favor request.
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

import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cartv2.mtop.CartMtopCallback;
import me.ele.component.util.GuideRequests;
import me.ele.router.RouteRequest;
import me.ele.shopdetailv2.header.model.StoreHeaderModel;
import me.ele.shopdetailv2.plugin.WMShopFavorScene;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.utils.AddressInfoManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ShopCollectController {

    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private static final String SHOW_LAST_TIME_KEY = "wm_favor_show_last_time";

    private static final String SHOW_COUNT_KEY = "wm_favor_show_count";

    /**
     * Package-private and set by bind; every request and tracking map sends it as stored, even
     * while it is still null.
     */
    String shopId;

    private ShopActionCallback toast;

    /**
     * Placeholder defaults; initTexts replaces successText and cancelText with the toast display's
     * strings during construction.
     */
    private String successText = "收藏成功";

    private String failText = "收藏失败";

    private String cancelText = "取消收藏";

    private StoreHeaderModel headerData;

    private Context context;

    private String missionInfo;

    /**
     * Set after the first favor reply that carries data; from then on the activity id is passed as
     * 0, which requestFavorDetail leaves out of the request.
     */
    private boolean hasRequested;

    /**
     * Local favored state; it changes optimistically before any server reply and also chooses the
     * toast icon.
     */
    private boolean favored;

    private FavorViewHost host;

    static void resetShowFatigue() {
        refreshShowCount();
    }

    /**
     * host must be non-null, since its context is read here and its view is updated on every state
     * change.
     */
    public ShopCollectController(FavorViewHost host) {
        this.host = host;
        initTexts();
        initContext();
    }

    private Context getContext() {
        return context;
    }

    private void initTexts() {
        toast = new CollectToastDisplay();
        successText = toast.getKey();
        cancelText = toast.getTitle();
    }

    private void initContext() {
        context = host.getContext();
    }

    /**
     * shopId and missionInfo are stored before setHeaderData because that call may fire the task
     * event, which reads missionInfo; the exposure map is built afterwards so it reflects the
     * header's favored state.
     */
    public void bind(String shopId, StoreHeaderModel model, String missionInfo, NavigatorIconResources.Theme2 mode) {
        this.shopId = shopId;
        this.missionInfo = missionInfo;
        setHeaderData(model);
        BaseUtils.trackExpo("exposure_collect", "collect", "1", shopId, buildTrackParams());
    }

    public void setHeaderData(StoreHeaderModel header) {
        this.headerData = header;

        // A header without favor data leaves the current flag untouched; a favored header updates
        // it silently, without a toast, and reports the mission event.
        if (header != null && header.getFavored() != null) {
            updateFavored(header.getFavored().isFavored());
            if (header.getFavored().isFavored()) {
                triggerTaskEvent();
            }
        }
    }

    public void onCollectClick(Context context, View view) {
        // A user who needs to log in is only routed to the login page, and the state is not
        // toggled.
        if (ServiceLocator.getAccountService().needLogin()) {
            RouteRequest.newBuilder(context, "eleme://login").open();
        } else {
            onCollectToggle();
        }
        // Tracking runs after the toggle, so action_type describes the new state: clicking an
        // unfavored shop sets favored to true first, and the click is then sent as addfav.
        UTTrackerUtil.trackClick(view, "click_collect", buildTrackParams(), new UTTrackerUtil.SpmSource() {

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
     * 添加点击或曝光埋点<br/>
     * action_type: <br/>
     * (1) 点击关注按钮：addfav<br/>
     * (2) 点击取消关注：cancelfav<br/>
     */
    private Map<String, String> buildTrackParams() {
        // Logged-out users are always reported as addfav; for logged-in users, type=gift is added
        // only when the shop has an activity and is now favored.
        boolean needLogin = ServiceLocator.getAccountService().needLogin();
        Map<String, String> map = new HashMap<>();
        map.put("restaurant_id", shopId);
        if (needLogin) {
            map.put("action_type", "addfav");
        } else {
            map.put("action_type", isFavored2() ? "addfav" : "cancelfav");
            if (hasActivity() && isFavored2()) {
                map.put("type", "gift");
            }
        }
        return map;
    }

    private void updateFavored(boolean favored) {
        applyFavored(favored, false);
    }

    /**
     * Only the cancel path asks for a toast here; the favor path shows its toast from the request
     * callback.
     */
    private void applyFavored(boolean favored, boolean notify) {
        this.favored = favored;
        host.setFavored(this.favored);
        if (notify) {
            showToast(isFavored2() ? successText : cancelText);
        }
    }

    private void onCollectToggle() {
        if (isFavored2()) {
            cancelFavor();
        } else {
            favorShop();
        }
    }

    private boolean hasClickedFavor() {
        return headerData != null && headerData.getDataCenter() != null
                && headerData.getDataCenter().getBoolean("hasFavorClicked");
    }

    private void markFavorClicked() {
        if (headerData != null && headerData.getDataCenter() != null) {
            headerData.getDataCenter().putBoolean("hasFavorClicked", true, false);
        }
    }

    /**
     * When not logged in, nothing happens. Otherwise the flag flips to favored and the mission
     * event fires before the request, and neither step is undone if the request fails.
     */
    private void favorShop() {
        if (ServiceLocator.getAccountService().isLogin()) {
            applyFavored(true, false);
            triggerTaskEvent();
            int activityId = getActivityId2();
            // The show count is read before sending, and that read also resets the daily counter
            // if a day has passed.
            requestFavorDetail(shopId,
                hasRequested ? 0 : activityId,
                getShowCount(),
                new SafeMtopCallback(shopId) {

                    @Override
                    public void onRequestSuccess(int code, MtopResponse response, @NonNull BaseOutDo bod) {
                        handleSuccess(code, response, (MtopPO) bod);
                    }

                    public void handleSuccess(int code, MtopResponse response, @NonNull MtopPO po) {
                        JSONObject jObject = po.getData();
                        // When an activity is present, the clicked mark is set on the first reply
                        // only, whether or not the reply has data.
                        if (!hasClickedFavor() && hasActivity()) {
                            markFavorClicked();
                        }
                        // With no data, the default success toast is shown and hasRequested stays
                        // false, so the next favor sends the activity id again.
                        if (jObject == null) {
                            showToast(successText);
                            return;
                        }
                        hasRequested = true;
                        Boolean hitFatigue = jObject.getBoolean("hitFatigue");
                        // A reply flagged hitFatigue bumps the stored daily count, which raises
                        // the showCount sent next time.
                        if (hitFatigue != null && hitFatigue) {
                            resetShowFatigue();
                        }
                        String schema = jObject.getString("schema");
                        if (!TextUtils.isEmpty(schema)) {
                            SchemeDispatcher.dispatchUrl(getContext(), schema);
                        } else {
                            JSONObject toastInfo = jObject.getJSONObject("toastInfo");
                            if (toastInfo != null) {
                                String text = toastInfo.getString("toastText");
                                String desc = toastInfo.getString("toastDesc");

                                // Missing toast text falls back to the default follow message; a
                                // description goes on a second line of the same text, because
                                // showToast here passes an empty description.
                                StringBuilder sb = new StringBuilder(TextUtils.isEmpty(text) ? "关注成功" : text);
                                if (!TextUtils.isEmpty(desc)) {
                                    sb.append("\n").append(desc);
                                }
                                showToast(sb.toString());
                            } else {
                                showToast(successText);
                            }
                        }
                    }

                    @Override
                    public void onRequestError(int code, MtopResponse response) {
                        super.onRequestError(code, response);
                        // On error the UI stays favored, and the same mark and default success
                        // toast are applied as for an empty reply.
                        if (!hasClickedFavor() && hasActivity()) {
                            markFavorClicked();
                        }
                        showToast(successText);
                    }
                });

        }
    }

    private boolean hasActivity() {
        return headerData != null && headerData.getFavored() != null && headerData.getFavored().getActivityId() != 0;
    }

    private void showToast(String text) {
        showToast(text, "");
    }

    private void showToast(String text, String desc) {
        // Empty text shows nothing; the application context is used, and favored chooses the icon.
        if (StringUtils2.isNotEmpty(text) && toast != null) {
            toast.open(BaseApplication.get(), favored, text, desc);
        }
    }

    private void cancelFavor() {
        if (ServiceLocator.getAccountService().isLogin()) {
            // The cancel toast appears before the request is sent, and the flag is not restored if
            // removal fails; both callbacks only log the response.
            applyFavored(false, true);
            ShopFavorHelper.removeFavor(shopId, new CartMtopCallback() {

                @Override
                public void onSuccessWithData(int code, MtopResponse response, BaseOutDo bod) {
                    SlsTrackUtils.trackResponse("WMShopGuide", response);
                }

                @Override
                public void onFailureWithResponse(int code, MtopResponse response) {
                    SlsTrackUtils.trackResponse("WMShopGuide", response);
                }
            });
            EventTracker2.trackViewEventWithValue(host.getFavorView(), 186, "restaurant_id", shopId);
        }
    }

    private boolean isFavored2() {
        return favored;
    }

    private int getActivityId2() {
        if (headerData != null && headerData.getFavored() != null) {
            return headerData.getFavored().getActivityId();
        }
        return 0;
    }

    /**
     * Counts within a window that starts at the stored last time and lasts one day. Example: reset
     * at T with count 2, a call at T plus 5 hours stores 3, and a call at T plus 25 hours restarts
     * the window at now with count 0. If a time is stored but no count, nothing is written.
     */
    private static void refreshShowCount() {
        Object lastTime = Hawk.get(SHOW_LAST_TIME_KEY);
        long currTime = System.currentTimeMillis();
        if (lastTime instanceof Number) {
            long timeDiff = currTime - ((Number) lastTime).longValue();
            if (timeDiff >= ONE_DAY_MILLIS) {
                Hawk.put(SHOW_LAST_TIME_KEY, currTime);
                Hawk.put(SHOW_COUNT_KEY, 0);
            } else {
                Object count = Hawk.get(SHOW_COUNT_KEY);
                if (count instanceof Number) {
                    int showCount = ((Number) count).intValue();
                    Hawk.put(SHOW_COUNT_KEY, ++showCount);
                }
            }
        } else {
            Hawk.put(SHOW_LAST_TIME_KEY, currTime);
            Hawk.put(SHOW_COUNT_KEY, 0);
        }
    }

    /**
     * Same window rules as refreshShowCount but without counting: it returns the stored count
     * inside the window, and writes a fresh window with 0 when the window has expired or either
     * value is missing.
     */
    private static int getShowCount() {
        Object lastTime = Hawk.get(SHOW_LAST_TIME_KEY);
        long currTime = System.currentTimeMillis();
        if (lastTime instanceof Number) {
            long timeDiff = currTime - ((Number) lastTime).longValue();
            if (timeDiff >= ONE_DAY_MILLIS) {
                Hawk.put(SHOW_LAST_TIME_KEY, currTime);
                Hawk.put(SHOW_COUNT_KEY, 0);
            } else {
                Object count = Hawk.get(SHOW_COUNT_KEY);
                if (count instanceof Number) {
                    return ((Number) count).intValue();
                }
                Hawk.put(SHOW_LAST_TIME_KEY, currTime);
                Hawk.put(SHOW_COUNT_KEY, 0);
            }
        } else {
            Hawk.put(SHOW_LAST_TIME_KEY, currTime);
            Hawk.put(SHOW_COUNT_KEY, 0);
        }
        return 0;
    }

    public static void requestFavorDetail(String shopId, int activityId, int showCount, MtopManager.MtopCallback2 callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "originaljson");
        map.put("eleStoreId", shopId);
        // An activity id of 0 is left out of the request entirely.
        if (activityId != 0) {
            map.put("activityId", activityId);
        }
        map.put("eleUserId", ServiceLocator.getAccountService().getUserId());
        double[] lngLat = AddressInfoManager.getLocationWithFallback(ServiceLocator.getCommonService());
        map.put("latitude", lngLat[0]);
        map.put("longitude", lngLat[1]);
        map.put("jarvisScene", WMShopFavorScene.getScene());
        map.put("showCount", showCount);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.waimai.store.detail.focus");
        // The body is the map serialized to a JSON string and sent by POST; the reply is parsed
        // into MtopPO for the given callback.
        request.setData(JSON.toJSONString(map));
        request.setVersion("1.0");
        MtopBusiness business = GuideRequests.createBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, MtopPO.class, callback);
    }

    /**
     * 营销任务参数
     */
    private void triggerTaskEvent() {
        // No mission info means no event; otherwise the string is parsed as JSON and read for
        // missionid, missioncollectionid and missionxid.
        if (missionInfo == null) {
            return;
        }
        JSONObject object = JSON.parseObject(missionInfo);
        if (object == null) {
            return;
        }
        // One timestamp serves as the event id, the idempotency key and the event time, so two
        // triggers in the same millisecond share an id.
        long time = System.currentTimeMillis();

        Map<String, Object> map = new HashMap<>();
        double[] lngLat = AddressInfoManager.getLocationWithFallback(ServiceLocator.getCommonService());
        map.put("latitude", lngLat[0]);
        map.put("longitude", lngLat[1]);
        map.put("riskScene", "duobao_external");
        map.put("bizScene", object.getString("missionid"));
        map.put("eventType", "THIRD");
        map.put("eventSubType", "EVENT_FINISH");
        map.put("eventId", time);
        map.put("eventIdemPotent", time);
        map.put("eventTime", time);
        map.put("triggerType", "SYNC");
        map.put("collectionId", object.getString("missioncollectionid"));
        map.put("missionId", object.getString("missionid"));
        map.put("missionXId", object.getString("missionxid"));

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.ele.biz.growth.task.event.trigger");
        request.setData(JSON.toJSONString(map));
        request.setVersion("1.1");
        Map<String, String> headers = new HashMap<>();
        headers.put("asac", "YOUR_ASAC_CODE");
        MtopBusiness business = GuideRequests.createBusiness(request);
        business.headers(headers);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, MtopPO.class, new MtopManager.MtopCallback2());
    }

}
