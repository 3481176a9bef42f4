/*
 * Runs a countdown for a red-packet node in a flex template and, when time runs out, claims the
 * packet from the backend and updates the node's state. invoke parses the node's business data
 * into an EnvelopeRain. If leftTime is negative it requests at once; otherwise a CountDownTimer
 * pushes countDownTime into the item state on each tick and calls requestRedPacket when it
 * finishes. The request callback either shows the result through a local broadcast, a state update
 * and a delayed event-bus post, or sends a tracking event and zeroes size and remainTime.
 * Callbacks read mistItem, nodeEvent and redPacket from the fields, so invoke must run before any
 * of them.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.LeakWatcher;
import me.ele.base.ActivityTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.compresshelper.StringUtil;
import me.ele.newretail.channel.model.ChannelHolder;
import me.ele.newretail.channel.response.RedPacketResponse;
import me.ele.newretail.common.biz.api.ChannelActivity;
import me.ele.newretail.common.biz.api.DataCallback2;
import me.ele.newretail.common.biz.api.RetailDataApi;
import me.ele.newretail.pack.nodeaction.MistActionHandler;

import org.json.JSONObject;

public class BeginRedPackageTimeDownAction implements MistActionHandler {
    /**
     * Replaced on each invoke with a non-negative left time; onTick cancels it once the item is
     * gone or invalid.
     */
    private CountDownTimer countDownTimer;
    /**
     * Static, so one set is shared by every instance; the constructor creates it only the first
     * time.
     */
    private static HashSet<Integer> redPacketIds;
    private RedPacketResponse.EnvelopeRainWrapper.EnvelopeRain redPacket;
    /**
     * Filled by BizServiceInjector; requestRedPacket calls it, so it must be injected before a
     * countdown finishes or a negative left time arrives.
     */
    @Inject
    protected RetailDataApi bizService;
    private MistItem mistItem;
    private NodeEvent nodeEvent;

    public BeginRedPackageTimeDownAction() {
        LeakWatcher.watchObject(this);

        if (redPacketIds == null) {
            redPacketIds = new HashSet<>();
        }
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        this.nodeEvent = nodeEvent;
        // Nothing happens without a payload and a bound view. o must be the remaining seconds as
        // an Integer; any other type throws ClassCastException, which the catch below swallows.
        if (o != null && nodeEvent.view != null) {
            try {
                mistItem = nodeEvent.context.item;
                Integer leftTime = (Integer) o;
                // The item's business data is turned back into JSON with Gson so it can be read
                // again as the typed response models below.
                String redPacketData = GsonProvider.getGson().toJson(mistItem.getBizData());
                if (TextUtils.isEmpty(redPacketData)) {
                    return;
                }
                // Under LMagexMistEnv the data may wrap the packet in a redPacket field
                // (RedPacketBox) or be the EnvelopeRain itself, so the wrapper is tried first and
                // the flat form is the fallback. Other environments accept only the RedPacketData
                // wrapper.
                if (nodeEvent.context.env instanceof LMagexMistEnv) {
                    RedPacketResponse.RedPacketBox redPacketBox = GsonProvider.getGson().fromJson(redPacketData, RedPacketResponse.RedPacketBox.class);
                    if (redPacketBox != null && redPacketBox.redPacket != null) {
                        redPacket = redPacketBox.redPacket;
                    } else {
                        redPacket = GsonProvider.getGson().fromJson(redPacketData, RedPacketResponse.EnvelopeRainWrapper.EnvelopeRain.class);
                        if (redPacket == null) {
                            return;
                        }
                    }
                } else {
                    RedPacketResponse.RedPacketData rData = GsonProvider.getGson().fromJson(redPacketData, RedPacketResponse.RedPacketData.class);
                    if (rData == null || rData.redPacket == null) {
                        return;
                    }
                    redPacket = rData.redPacket;
                }
                // A negative leftTime means the claim time has passed. The request goes out at
                // once, but only if some packet in the list is still unaccepted. A leftTime of
                // zero still goes through a timer.
                if (leftTime < 0) { //已经到了领取时间
                    if (hasUnacceptedPacket(redPacket)) {
                        requestRedPacket(nodeEvent.context.context);
                    }
                } else {
                    // Seconds become milliseconds, with one tick per second; e.g. leftTime 5 gives
                    // a 5000 ms timer. Each tick stores the whole seconds left, so 3999 ms left
                    // gives countDownTime 3.
                    countDownTimer = new CountDownTimer(leftTime * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // If the item has lost its controller or become invalid, the timer
                            // cancels itself, so onFinish never runs and no request is sent.
                            if (mistItem != null && mistItem.getController() != null && mistItem.getIsValid()) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("countDownTime", millisUntilFinished / 1000);
                                mistItem.getController().updateState(map);
                            } else {
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onFinish() {
                            requestRedPacket(nodeEvent.context.context);
                        }
                    };
                    countDownTimer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true at the first item whose isNotAccetp holds. A null list, an empty list or a list
     * where every item is accepted gives false.
     */
    private boolean hasUnacceptedPacket(RedPacketResponse.EnvelopeRainWrapper.EnvelopeRain envelopeRain) {
        if (envelopeRain.getRedPackList() == null) {
            return false;
        }
        for (RedPacketResponse.EnvelopeRainWrapper.EnvelopeRain.RedPackItem redPackItem : envelopeRain.getRedPackList()) {
            // 判断是否全部被领取了
            if (redPackItem.isNotAccetp()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the redPacket from the latest invoke. The feature map holds homeRightId only when it is
     * non-empty, so featureJson stays null otherwise; e.g. homeRightId "abc" gives
     * {"homeRightId":"abc"}.
     */
    private void requestRedPacket(final Context ctx) {
        if (redPacket == null) {
            return;
        }
        Map<String, String> feature = new HashMap<>(1);
        if (!StringUtil.isEmpty((CharSequence) redPacket.getHomeRightId())) {
            feature.put("homeRightId", redPacket.getHomeRightId());
        }
        String featureJson = null;
        if (!CollectionUtils2.isMapEmpty(feature)) {
            featureJson = GsonProvider.getGson().toJson(feature);
        }
        // onSuccess expects a JSONObject and reparses it into RedPacketResponse with a new Gson.
        bizService.fetchResources("retail_enveloperain", redPacket.getChannel(), featureJson, new DataCallback2() {

            @Override
            public void onSuccess(Object result) {
                handleResponse((JSONObject) result);
            }

            public void handleResponse(JSONObject json) {
                Gson gson = new Gson();
                try {
                    RedPacketResponse redPacketData = gson.fromJson(json.toString(), RedPacketResponse.class);
                    // A response with an envelopeRain is shown only when the current activity is a
                    // ChannelActivity on the same channel; otherwise nothing more happens, not
                    // even a reset. A response without one is tracked as receive-success and the
                    // node is reset.
                    if (redPacketData != null && redPacketData.data != null && redPacketData.data.envelopeRain != null) {
                        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                        RedPacketResponse.EnvelopeRainWrapper.EnvelopeRain envelopeRain = redPacketData.data.envelopeRain;
                        if (activity instanceof ChannelActivity && envelopeRain.getChannel().equals(((ChannelActivity) activity).getChannel())) {
                            showReceiveResult(ctx, envelopeRain); // 领取成功
                        }
                    } else {
                        trackReceive(ctx, true);
                        resetState();
                    }
                } catch (Exception e) {
                    // A parse or cast failure only resets the state; no tracking event is sent.
                    resetState();
                }
            }

            @Override
            public void onError(Throwable error) {
                // A network or API error is tracked as receive-fail before the reset.
                trackReceive(ctx, false); //接口错误
                resetState();
            }
        });

    }

    /**
     * Sends the naRequestShowRedAlert action through LocalBroadcastManager, with the packet's two
     * pop URLs and post data in a HashMap extra named params; only receivers registered with the
     * same local manager get it.
     */
    private void broadcastRedAlert(Context ctx, RedPacketResponse.EnvelopeRainWrapper.EnvelopeRain envelopeRain) {
        HashMap<String, String> params = new HashMap<>();
        params.put("na_localPopsUrl", envelopeRain.getLocalPopsUrl());
        params.put("na_localPopsUrlNoData", envelopeRain.getLocalPopsUrlNoData());
        params.put("na_postData", envelopeRain.getPostData());
        Intent intent = new Intent();
        intent.setAction("naRequestShowRedAlert");
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    /**
     * Runs only while the item is valid. It sets size from the response and remainTime to 0, then
     * after 1500 ms posts a ChannelHolder on the event bus, and that delayed post runs even if the
     * item is no longer valid by then.
     */
    private void showReceiveResult(Context ctx, RedPacketResponse.EnvelopeRainWrapper.EnvelopeRain envelopeRain) {
        if (mistItem != null && mistItem.getController() != null && mistItem.getIsValid()) {
            broadcastRedAlert(ctx, envelopeRain);
            Map<String, Object> map = new HashMap<>();
            map.put("size", envelopeRain.getSize());
            map.put("remainTime", 0);
            mistItem.getController().updateState(map);
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBusWrapper.getDefault().post(new ChannelHolder());
                }
            }, 1500);
        }
    }

    /**
     * Sets size and remainTime to 0, skipped when the item no longer has a controller or is
     * invalid.
     */
    private void resetState() {
        if (mistItem != null && mistItem.getController() != null && mistItem.getIsValid()) {
            Map<String, Object> map = new HashMap<>();
            map.put("size", 0);
            map.put("remainTime", 0);
            mistItem.getController().updateState(map);
        }
    }

    /**
     * ctx is cast to ChannelActivity to read the channel, so it must be one. The page segment
     * comes from the pageSpmName expression value of the last NodeEvent; e.g. "home" is placed
     * between the fixed prefix and the control-receive-redPacket--click suffix.
     */
    private void trackReceive(final Context ctx, boolean success) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("channele", ((ChannelActivity) ctx).getChannel());
        extraData.put("userReceiveRedPacket", success ? "receive-success" : "receive-fail");
        String spmbName = String.valueOf(nodeEvent.expressionContext.valueForKey("pageSpmName").value);
        UTTrackerUtil.trackClick(new View(ctx), "/eleme-newretail." + spmbName + ".control-receive-redPacket--click", extraData, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "control-receive-redPacket";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    public String name() {
        return "beginRedPackageTimeDown";
    }
}
