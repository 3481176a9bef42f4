/*
 * Opens BarrageActivity for a host activity and handles the BarrageMessage it posts back.
 * openBarrage keeps the store and item ids, and takes order, sku and tracking data from a map
 * parameter, before launching the input screen with the saved draft. onEvent drops messages for
 * other stores or items and keeps the text as a draft. On CONFIRM it tracks the click and POSTs
 * the barrage with the device location. A successful response clears the draft, reposts the
 * returned barrages as ShopInfoEvents, broadcasts entry status locally and toasts any reward text.
 * The host's ON_DESTROY unregisters everything and cancels the latest request.
 */
package me.ele.shopdetailv2.food.barrage;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.util.GuideRequests;
import me.ele.component.widget.FloatingToast;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.shopdetailv2.events.ShopInfoEvent;
import me.ele.wm.utils.AddressInfoManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class BarrageHandler implements LifecycleObserver {

    private static final String TAG = "BarrageHandler";

    /**
     * Used for lifecycle registration, launching the input screen, showing the loading dialog, and
     * supplying the hashCode that tags reposted events.
     */
    private BaseActivity activity;

    private MtopBusiness request;
    /**
     * The draft carried between openings. It is updated from every matching message, passed to
     * BarrageActivity as defaultText, and cleared after a successful submit. It is null before the
     * first message.
     */
    private String content;
    private boolean recommend;
    private JSONObject userTrack;

    /**
     * orderId and skuId come from the openBarrage parameter and are sent with the submission.
     * storeId and itemId also filter incoming messages.
     */
    private String orderId;
    private String skuId;
    private String storeId;
    private String itemId;

    /**
     * Registration happens immediately in the constructor, and release undoes both registrations
     * when the host is destroyed.
     */
    public BarrageHandler(BaseActivity activity) {
        this.activity = activity;
        this.activity.getLifecycle().addObserver(this);
        EventBusWrapper.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        activity.getLifecycle().removeObserver(this);
        EventBusWrapper.getDefault().unregister(this);
        // Only the most recently submitted request is held, so only that one can be cancelled.
        if (request != null) {
            request.cancelRequest();
        }
    }

    public void openBarrage(Object param, String storeId, String itemId) {
        this.storeId = storeId;
        this.itemId = itemId;

        // Non-Map parameters are ignored and nothing opens. The map is round-tripped through JSON
        // to read it as a JSONObject, and keys that are absent yield null.
        if (param instanceof Map) {
            try {
                JSONObject object = JSONObject.parseObject(JSON.toJSONString(param));
                orderId = object.getString("orderId");
                skuId = object.getString("skuId");
                String placeholder = object.getString("placeholder");
                String textLimit = object.getString("textLimit");
                userTrack = object.getJSONObject("userTrack");

                Intent intent = new Intent(activity, BarrageActivity.class);
                intent.putExtra("defaultText", content);
                intent.putExtra("isRecommend", recommend);
                intent.putExtra("placeHolder", placeholder);
                intent.putExtra("textLimit", textLimit);
                intent.putExtra("shopId", this.storeId);
                intent.putExtra("itemId", this.itemId);
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(BarrageMessage event) {
        LogUtil2.info(TAG, "onEvent: ");
        if (event == null) {
            return;
        }

        // Drops messages whose tertiary and secondary text do not match itemId and storeId under
        // StringUtils2.equalsIgnoreNull, so a handler for another item ignores them.
        if (!StringUtils2.equalsIgnoreNull(event.getTertiaryText(), itemId) || !StringUtils2.equalsIgnoreNull(event.getSecondaryText(), storeId)) {
            return;
        }

        // Saved for every action, DISMISS included, so the next openBarrage restores the text.
        content = event.getText();
        recommend = event.isRecommend();

        if (event.getAction() == BarrageMessage.Action.CONFIRM) {
            trackSendClick();

            double[] location = AddressInfoManager.getLocationWithFallback(ServiceLocator.getCommonService());
            Map<String, String> params = new HashMap<>();
            // Index 0 of the location array is sent as latitude and index 1 as longitude.
            params.put("latitude", String.valueOf(location[0]));
            params.put("longitude", String.valueOf(location[1]));
            params.put("eleStoreId", storeId);
            params.put("content", content);
            params.put("skuId", skuId);
            params.put("orderId", orderId);
            // Sent as the string "true" or "false".
            params.put("recommend", String.valueOf(recommend));
            submitBarrage(params);
        }

    }

    private void trackSendClick() {
        // Without tracking data from openBarrage, no click is tracked. The submission still
        // proceeds.
        if (userTrack == null) {
            return;
        }

        HashMap<String, String> userParams = new HashMap<>(4);
        final String spmc = userTrack.getString("send_c");
        final String spmd = userTrack.getString("send_d");
        String sendName = userTrack.getString("send_name");

        JSONObject bizParams = userTrack.getJSONObject("bizParams");
        // Each bizParams value is copied as a string into the click parameters.
        for (String key : bizParams.keySet()) {
            userParams.put(key, bizParams.getString(key));
        }
        UTTrackerUtil.trackClick(sendName, userParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    private void submitBarrage(Map<String, String> params) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.wamai.store.detail.item.barrage");
        // Data is attached only for a non-empty map. onEvent always supplies seven keys.
        if (params != null && !params.isEmpty()) {
            mtopRequest.setData(JSON.toJSONString(params));
        }
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        // Kept in the field so release can cancel it if the host is destroyed mid-request.
        request = GuideRequests.createBusiness(mtopRequest);
        request.setJsonType(JsonTypeEnum.ORIGINALJSON);
        request.reqMethod(MethodEnum.POST);

        // Dismissed in both the success and failure callbacks.
        final AlscLoadingDialog dialog = AlscLoadingDialog.createBuilder(activity).setMessage("").show();

        // Captured before the async call and set as the id of every reposted event, tying the
        // events to this host activity.
        final int activityId = activity.hashCode();
        MtopManager.asyncRequest(request, BarragePO.class, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(id, mtopResponse, baseOutDo);

                dialog.dismiss();

                // The draft is cleared on any success callback, even one that carries no usable
                // data.
                content = "";
                recommend = false;

                // The instanceof test also rejects null data. Without BarrageInfo data, no events,
                // broadcast or reward toast are sent.
                if (baseOutDo != null && baseOutDo.getData() != null && baseOutDo.getData() instanceof BarrageInfo) {
                    BarrageInfo data = (BarrageInfo) baseOutDo.getData();
                    List<ShopInfoEvent> barrages = data.itemBarrages;
                    if (barrages != null) {
                        for (ShopInfoEvent event : barrages) {
                            event.setId(activityId);
                            event.setStoreId(storeId);
                            EventBusWrapper.getDefault().post(event);
                        }
                    }

                    broadcastStatus(data);
                    // A null or empty rewardInfo shows nothing, because showToast skips empty
                    // text.
                    showToast(data.rewardInfo);
                } else {
                    // The same fixed failure message as onFailed.
                    showToast("弹幕发送失败");
                }

                SlsTrackUtils.trackResponse("WMShopGuide", mtopResponse);
            }

            @Override
            public void onFailed(int id, MtopResponse mtopResponse) {
                super.onFailed(id, mtopResponse);
                dialog.dismiss();
                showToast("弹幕发送失败");
                SlsTrackUtils.trackResponse("WMShopGuide", mtopResponse);
            }
        });
    }

    private void showToast(String msg) {
        // Null or empty text produces no toast. The toast uses the application context, not the
        // host activity.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new FloatingToast(BaseApplication.get()).setMessage(msg).show();
    }

    private void broadcastStatus(BarrageInfo data) {
        // The receiver gets the response's showEntry, orderId and skuId in a HashMap under the
        // "params" extra.
        HashMap<String, Object> params = new HashMap<>();
        params.put("showEntry", data.showEntry);
        params.put("orderId", data.orderId);
        params.put("skuId", data.skuId);
        Intent intent = new Intent("wm_shop_food_detail_barrage_status");
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }

    /**
     * Response payload fields mapped by fastjson through the JSONField names. The item list
     * arrives under "itemBarrageDTOS".
     */
    public static class BarrageInfo {

        @JSONField(name = "showEntry")
        public boolean showEntry;

        @JSONField(name = "orderId")
        public String orderId;

        @JSONField(name = "skuId")
        public String skuId;

        @JSONField(name = "rewardInfo")
        public String rewardInfo;

        @JSONField(name = "itemBarrageDTOS")
        public List<ShopInfoEvent> itemBarrages;

    }

    /**
     * The response wrapper passed to MtopManager. getData returns the typed BarrageInfo that the
     * success callback checks.
     */
    public static class BarragePO extends BaseOutDo {
        @JSONField(name = "data")
        public BarrageInfo data;

        @Override
        public BarrageInfo getData() {
            return data;
        }

        public void setData(BarrageInfo data) {
            this.data = data;
        }
    }

}
