/*
 * Registers one node action that requests a batch of coupons over Mtop and reports the result
 * through the node action callback, using the same login check, response matching and status codes
 * as ChannelBrandAdController's request action. The action takes adData from the node payload,
 * sends it asynchronously, and in onFinished sorts the response items into success and retry ids
 * before matching them to the request list. Separately, onAttachedToWindow starts each
 * ScaleAnimation held per container view in cache.
 */
package me.ele.o2oads;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.mist.LMagexMistItemController;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.o2oads.support.DebugUtil2;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelBrandAdEmagexController extends LMagexMistItemController {
    /**
     * Action name returned by EmagexCouponRequestAction.name().
     */
    private static final String MTOP_REQUEST_ACTION_AD_NAME = "adMtop-request";
    private static final String CHANNEL_BRAND_AD_NAME = "channelBrandAdAnimationEvent";
    private static final String TAG = ChannelBrandAdEmagexController.class.getSimpleName();
    //与频道tab绑定，在onAttach的时候，启动动画
    private Map<MistContainerView, ScaleAnimation> cache = new HashMap<>();

    public ChannelBrandAdEmagexController(MistItem item) {
        super(item);
        // Only the coupon request action is registered here.
        registerAction(new EmagexCouponRequestAction());
    }

    @Override
    public void onAttachedToWindow(View view) {
        // Every cached animation restarts each time this runs, and views with a null animation or
        // a null key are skipped.
        Set<MistContainerView> mistContainerViews = cache.keySet();
        for (MistContainerView mistContainerView : mistContainerViews) {
            ScaleAnimation scaleAnimation = cache.get(mistContainerView);
            if (scaleAnimation != null && null != mistContainerView) {
                // The animation is bound to the view first and then marked to begin on the next
                // drawn frame.
                mistContainerView.setAnimation(scaleAnimation);
                scaleAnimation.start();
            }
        }
    }

    /**
     * 请求mtop领取优惠券
     */
    public static class EmagexCouponRequestAction extends CallbackableNodeAction {
        /**
         * Private, so only this controller can create the action.
         */
        private EmagexCouponRequestAction() {
        }

        @Override
        public void invoke(NodeEvent event, String action, Object object, final NodeActionCallback callback) {
            // A logged-out user gets error status 0 and a login message, and the method returns
            // before any request is built.
            if (!BaseApplication.getInstance(AccountFacade.class).isLoggedIn()) {
                sendErrorCallback(event, callback, 0, "请先登录", null);
                return;
            }

            // Without a payload there is nothing to send, so the action ends here.
            if (object == null) return;
            Map<String, Object> nodeData = (Map<String, Object>) object;
            // Holds the request parameters and, under requestListJsonStr, the JSON list of request
            // entries used for matching; final so the listener can reach it.
            final Map<String, Object> adData = (Map<String, Object>) nodeData.get("adData");
            // The response is handled in onFinished, after invoke has already returned.
            MtopManager.request(MtopManager.createRequest(
                    "mtop.o2o.ad.right.sendbatch", "1.0", false, false, adData)
            ).addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    String msg = "券没抢到,请重试";
                    int status = 0;
                    MtopResponse mtopResponse = null;
                    try {
                        // Parsing happens before mtopResponse is set, so a bad request list is
                        // reported from the catch with retCode -1.
                        String requestListJsonStr = (String) adData.get("requestListJsonStr");
                        JSONArray requestArray = new JSONArray(requestListJsonStr);
                        mtopResponse = mtopFinishEvent.mtopResponse;
                        DebugUtil2.logInfoWithTag(TAG, Thread.currentThread().getName() + "[---mtop isApiSuccess:\t" + mtopResponse.isApiSuccess());
                        // On API failure the error carries status 0 and a null retry list, and the
                        // alarm records the response's ret code and message.
                        if (!mtopResponse.isApiSuccess()) {
                            sendErrorCallback(event, callback, status, msg, null);
                            LogUtil2.error(TAG, "Mtop request fail, ads cannot display:\t" + msg);
                            AppMonitor.Alarm.commitFail(
                                    AdSpaceConfig.MONITOR_MODULE,
                                    AdSpaceConfig.CHANNEL_BRAND_COUPONS,
                                    mtopResponse.getRetCode(),
                                    mtopResponse.getRetMsg());
                            return;
                        }
                        JSONObject mtopResponseJson = mtopResponse.getDataJsonObject();
                        if (mtopResponseJson == null) {
                            return;
                        }
                        JSONArray resultArray = mtopResponseJson.optJSONArray("result");
                        //成功的券
                        List<Object> successCoupons = new ArrayList<>(8);
                        List<String> successIds = new ArrayList<>();
                        //没领取成功的券
                        List<Object> needTryCoupons = new ArrayList<>(8);
                        List<String> needTryIds = new ArrayList<>();
                        // Sorts response ids by flag, testing success before needTry; a result
                        // item without a nested result or extra object throws into the catch as
                        // status 0.
                        for (int i = 0; resultArray != null && i < resultArray.length(); i++) {
                            JSONObject resultItem = resultArray.optJSONObject(i);
                            if (resultItem != null) {
                                String requestId = resultItem.optJSONObject("result").optJSONObject("extra").optString("requestIdOrigin");
                                if (resultItem.optBoolean("success")) {
                                    successIds.add(requestId);
                                } else if (resultItem.optBoolean("needTry")) {
                                    needTryIds.add(requestId);
                                }
                            }
                        }
                        // Keeps request order, skips entries lacking requestId, and adds an entry
                        // to both lists if its id appears in both.
                        for (int i = 0; i < requestArray.length(); i++) {
                            JSONObject requestItem = requestArray.optJSONObject(i);
                            if (requestItem == null || TextUtils.isEmpty(requestItem.optString("requestId"))) {
                                continue;
                            }
                            if (successIds.contains(requestItem.optString("requestId"))) {
                                successCoupons.add(requestItem);
                            }
                            if (needTryIds.contains(requestItem.optString("requestId"))) {
                                needTryCoupons.add(requestItem);
                            }
                        }

                        //只要有领取成功的优惠券，直接回调成功
                        if (CollectionUtils2.isCollectionNotEmpty(successCoupons)) {
                            // Any single success wins: the callback receives the matched request
                            // objects and drops pending retries, so success A and needTry B over
                            // requests A, B and C return only A.
                            callback.success(event, successCoupons);
                            AppMonitor.Alarm.commitSuccess(
                                    AdSpaceConfig.MONITOR_MODULE,
                                    AdSpaceConfig.CHANNEL_BRAND_COUPONS);
                        } else {
                            // Decided by response ids alone, so status 1 can arrive with an empty
                            // needTryCoupons list; with no needTry ids the status is 2.
                            status = needTryIds.size() > 0 ? 1 : 2;
                            msg = status == 1 ? "券没抢到，请重试" : "券已领完";
                            sendErrorCallback(event, callback, status, msg, needTryCoupons);
                            LogUtil2.error(TAG, "Mtop request fail, ads cannot display:\t" + msg);
                            AppMonitor.Alarm.commitFail(
                                    AdSpaceConfig.MONITOR_MODULE,
                                    AdSpaceConfig.CHANNEL_BRAND_COUPONS,
                                    mtopResponse.getRetCode(),
                                    mtopResponse.getRetMsg());
                        }
                    } catch (Exception ex) {
                        sendErrorCallback(event, callback, status, msg, null);
                        LogUtil2.error(TAG, "Mtop request exception, ads cannot display:\t" + msg);
                        // A null mtopResponse means the failure happened before the response was
                        // read, so -1 and a null message are recorded.
                        AppMonitor.Alarm.commitFail(AdSpaceConfig.MONITOR_MODULE,
                                AdSpaceConfig.CHANNEL_BRAND_COUPONS, mtopResponse == null ? "-1" : mtopResponse.getRetCode(),
                                mtopResponse == null ? null : mtopResponse.getRetMsg());
                    }
                }
            }).asyncRequest();
        }

        /**
         * Builds the four-entry error payload, with errorStatus stored as a string, and calls back
         * only when both the callback and the event are non-null.
         */
        private void sendErrorCallback(NodeEvent event, NodeActionCallback callback,
                                       int errorStatus, String errorMsg, List<Object> failList) {
            Map<String, Object> params = new HashMap<String, Object>(4);
            params.put("errorStatus", String.valueOf(errorStatus));
            params.put("errorText", errorMsg);
            params.put("needTryCoupons", failList);
            if (callback != null && event != null) {
                callback.error(event, params);
            }
        }

        @Override
        public String name() {
            return MTOP_REQUEST_ACTION_AD_NAME;
        }
    }

}
