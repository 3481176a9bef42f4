/*
 * Backs a Mist item with two registered node actions. One builds a scale animation for a channel
 * video container. The other sends a batch coupon request over Mtop and reports the outcome
 * through the node action callback. The animation action only records each view and its
 * ScaleAnimation in cache, and nothing moves until onAttachedToWindow walks the cache, so the
 * action must run before attach for that attach to animate. The request action checks login and
 * posts adData. It then matches the response's per-item results back to the request list carried
 * in adData, and returns either the matched request items or an error status, text and retry list.
 */
package me.ele.o2oads;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.mist.ItemController;
import me.ele.o2oads.support.DebugUtil2;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelBrandAdController extends ItemController {
    /**
     * Action name returned by AdMtopRequestAction.name().
     */
    private static final String MTOP_REQUEST_ACTION_AD_NAME = "adMtop-request";
    /**
     * Prefix of the animated view's id, with the pageIndex value appended, so pageIndex 2 looks up
     * channelBrandVideo_rep2.
     */
    private static final String CHANNEL_VIEW_ID = "channelBrandVideo_rep";
    private static final String CHANNEL_BRAND_AD_NAME = "channelBrandAdAnimationEvent";
    private static final String TAG = ChannelBrandAdController.class.getSimpleName();
    //与频道tab绑定，在onAttach的时候，启动动画
    private Map<MistContainerView, ScaleAnimation> cache = new HashMap<>();

    public ChannelBrandAdController(MistItem item) {
        super(item);
        // The animation action is an inner, non-static class so it can write into this
        // controller's cache.
        registerAction(new AdMtopRequestAction());
        registerAction(new ChannelBrandAnimationAction());
    }

    @Override
    public void onAttachedToWindow(View view) {
        // Starts every cached animation each time this runs, so a reattached item replays its
        // animations from the beginning.
        Set<MistContainerView> mistContainerViews = cache.keySet();
        for (MistContainerView mistContainerView : mistContainerViews) {
            ScaleAnimation scaleAnimation = cache.get(mistContainerView);
            // Covers a null key that the action may have stored from its view lookup.
            if (scaleAnimation != null && null != mistContainerView) {
                // setAnimation binds the animation to the view, and start makes it begin on the
                // view's next drawn frame.
                mistContainerView.setAnimation(scaleAnimation);
                scaleAnimation.start();
            }
        }
    }

    /**
     * 频道页视频动画开关
     */
    public class ChannelBrandAnimationAction implements NodeAction {
        ChannelBrandAnimationAction() {
        }

        @Override
        public void invoke(NodeEvent event, String action, Object object) {
            // The log text is built before the null check, so a null payload is still logged, as
            // an empty string.
            String params = object == null ? "" : object.toString();
            LogUtil2.verbose(ChannelBrandAdController.class.getName(), params);
            if (null == object) {
                return;
            }
            // The payload must be a HashMap; any other type fails this cast with
            // ClassCastException.
            Map<String, Object> objectMap = (HashMap<String, Object>) object;
            // A missing pageIndex leaves an empty suffix, so the lookup uses the bare prefix.
            String pageIndex = String.valueOf(objectMap.containsKey("pageIndex") ? String.valueOf(objectMap.get("pageIndex")) : "");
            MistContainerView imageView = (MistContainerView)event.context.item.getViewById(CHANNEL_VIEW_ID+pageIndex);
            String duration = objectMap.containsKey("duration") ? String.valueOf(objectMap.get("duration")) : "3600";
            // Duration is given in seconds and converted to milliseconds, so the default 3600
            // becomes 3,600,000 ms; a non-numeric duration or scale throws NumberFormatException
            // out of invoke.
            int intDuration = (int) (Float.parseFloat(duration) * 1000);
            // Only the text true, in any letter case, turns looping on; a missing key defaults to
            // true, and a value such as yes gives false.
            boolean loop = Boolean.parseBoolean(objectMap.containsKey("auto_play") ? String.valueOf(objectMap.get("auto_play")) : "true");
            String scale = objectMap.containsKey("scale") ? String.valueOf(objectMap.get("scale")) : "0.8";
            float xyScale = Float.parseFloat(scale);
            // Scales both axes from full size to xyScale around the view's centre, because both
            // pivots sit at half the view's own size; the default 0.8 ends each pass at 80%.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, xyScale, 1f, xyScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Each pass takes half the duration, so one shrink plus one grow under REVERSE fills
            // it: duration 2 gives 2000 ms, or 1000 ms per pass.
            scaleAnimation.setDuration(intDuration / 2);
            // Keeps the final frame's scale once the animation ends, so with looping off the view
            // stays shrunk.
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setRepeatCount(loop ? Animation.INFINITE : 0);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            // Stores the animation rather than starting it; a second call for the same view
            // replaces the earlier one.
            cache.put(imageView, scaleAnimation);
        }

        public void attachView(View view) {
        }

        @Override
        public String name() {
            return CHANNEL_BRAND_AD_NAME;
        }
    }

    /**
     * 请求mtop领取优惠券
     */
    public static class AdMtopRequestAction extends CallbackableNodeAction {
        /**
         * Private, so only the enclosing controller creates it.
         */
        private AdMtopRequestAction() {
        }

        @Override
        public void invoke(NodeEvent event, String action, Object object, final NodeActionCallback callback) {
            // Checked before anything else: a logged-out user gets error status 0 with a login
            // message, and no request is sent.
            if (!BaseApplication.getInstance(AccountFacade.class).isLoggedIn()) {
                sendErrorCallback(event, callback, 0, "请先登录", null);
                return;
            }

            // A null payload ends the action before any request is made.
            if (object == null) return;
            Map<String, Object> nodeData = (Map<String, Object>) object;
            // adData serves both as the request parameters and, through its requestListJsonStr
            // entry, as the list the response is matched against; it is final so the listener can
            // read it.
            final Map<String, Object> adData = (Map<String, Object>) nodeData.get("adData");
            // asyncRequest lets invoke return at once, and the outcome arrives later in
            // onFinished.
            MtopManager.request(MtopManager.createRequest(
                    "mtop.o2o.ad.right.sendbatch", "1.0", false, false, adData)
            ).addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    String msg = "券没抢到,请重试";
                    int status = 0;
                    MtopResponse mtopResponse = null;
                    try {
                        // This parse runs before mtopResponse is assigned, so an unparsable
                        // request list reaches the catch with retCode -1.
                        String requestListJsonStr = (String) adData.get("requestListJsonStr");
                        JSONArray requestArray = new JSONArray(requestListJsonStr);
                        mtopResponse = mtopFinishEvent.mtopResponse;
                        DebugUtil2.logInfoWithTag(TAG, Thread.currentThread().getName() + "[---mtop isApiSuccess:\t" + mtopResponse.isApiSuccess());
                        // A failed API call reports status 0 with no retry list and records the
                        // response's ret code and message in a failure alarm.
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
                        // optJSONArray yields null when result is absent or not an array, and the
                        // loop condition then treats it as empty, which leads to status 2.
                        JSONArray resultArray = mtopResponseJson.optJSONArray("result");
                        //成功的券
                        List<Object> successCoupons = new ArrayList<>(8);
                        List<String> successIds = new ArrayList<>();
                        //没领取成功的券
                        List<Object> needTryCoupons = new ArrayList<>(8);
                        List<String> needTryIds = new ArrayList<>();
                        // Success is tested first, so an item flagged both success and needTry
                        // counts only as a success; items with neither flag are dropped, and a
                        // result item lacking its result or extra object throws into the catch.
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
                        // Maps response ids back to the original request objects in request order;
                        // entries without a requestId are skipped, and an id present in both lists
                        // adds its entry to both.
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
                            // For example, results success A and needTry B against requests A, B
                            // and C pass only the A request object, and B is not reported.
                            callback.success(event, successCoupons);
                            AppMonitor.Alarm.commitSuccess(
                                    AdSpaceConfig.MONITOR_MODULE,
                                    AdSpaceConfig.CHANNEL_BRAND_COUPONS);
                        } else {
                            // Status comes from the response ids, not from the matched requests,
                            // so any needTry id gives status 1 even when no request entry matched
                            // it and needTryCoupons is empty; otherwise the status is 2.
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
                        // mtopResponse is still null when the exception came before it was
                        // assigned, so the alarm records -1 and a null message.
                        sendErrorCallback(event, callback, status, msg, null);
                        LogUtil2.error(TAG, "Mtop request exception, ads cannot display:\t" + msg);
                        AppMonitor.Alarm.commitFail(AdSpaceConfig.MONITOR_MODULE,
                                AdSpaceConfig.CHANNEL_BRAND_COUPONS, mtopResponse == null ? "-1" : mtopResponse.getRetCode(),
                                mtopResponse == null ? null : mtopResponse.getRetMsg());
                    }
                }
            }).asyncRequest();
        }

        /**
         * Sends errorStatus as a string, along with errorText and needTryCoupons, which is null
         * for every status 0 path; nothing is sent when the callback or the event is null.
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
