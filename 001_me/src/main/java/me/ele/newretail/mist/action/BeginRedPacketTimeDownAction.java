/*
 * Handles the "beginRedPackageTimeDown" node event. It reads the item's business data into a
 * red-packet model, then either requests the packet at once or runs a countdown that ends in that
 * request. invoke stores the event, the item and the parsed packet in fields that the timer ticks,
 * the network callback and the state updaters read later, so each instance works on the event it
 * was given last. A response with a packet for the channel on screen leads to a local broadcast, a
 * state update and a delayed refresh event. Empty, failed or unparsable responses reset size and
 * remainTime to zero.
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
import me.ele.base.ActivityTracker;
import me.ele.base.GsonProvider;
import me.ele.base.LifecycleUtils;
import me.ele.base.StickyBus;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.compresshelper.TextHelper;
import me.ele.newretail.channel.event.RedPacketRefreshEvent;
import me.ele.newretail.channel.model.EnvelopeRainResponse;
import me.ele.newretail.common.biz.api.BizCallback;
import me.ele.newretail.common.biz.api.ChannelActivity;
import me.ele.newretail.common.biz.api.RetailDataApi;
import me.ele.newretail.pack.action.ActionHandler;

import org.json.JSONObject;

public class BeginRedPacketTimeDownAction implements ActionHandler {
    /**
     * Static and shared by every instance; the constructor creates it only while it is still null.
     */
    private static HashSet<Integer> shownIds;
    /**
     * Replaced by each invoke whose interval is non-negative; onTick cancels it once the item is
     * gone or invalid.
     */
    private CountDownTimer countDownTimer;
    private MistItem item;
    private EnvelopeRainResponse.EnvelopeRainData.EnvelopeRain redPacket;

    @Inject
    protected RetailDataApi redPacketApi;
    /**
     * Kept so that trackReceiveResult can read pageSpmName from this event's expression context
     * after the request returns.
     */
    private NodeEvent currentEvent;

    public BeginRedPacketTimeDownAction() {
        LifecycleUtils.watch(this);
        if (shownIds == null) {
            shownIds = new HashSet<>();
        }
    }


    @Override
    public String name() {
        return "beginRedPackageTimeDown";
    }

    @Override
    public void invoke(final NodeEvent event, String name, Object arg) {

        // Assigned before the null checks, so tracking always uses the latest event, even one that
        // returns early.
        currentEvent = event;

        if (arg == null || event.view == null) {
            return;
        }

        try {

            item = event.context.item;
            // The argument is the countdown in seconds, and a negative value means no timer; a
            // non-Integer argument throws here and is caught below.
            Integer timeInterval = (Integer) arg;
            // The bizData is serialized back to JSON so it can be parsed again into the packet
            // model classes.
            String json = GsonProvider.getGson().toJson(item.getBizData());

            if (TextUtils.isEmpty(json)) {
                return;
            }

            // Under LMagexMistEnv the data may be a wrapper with a redPacket field or the packet
            // itself at the top level, so the wrapper is tried first; other environments must
            // supply a container.
            if (event.context.env instanceof LMagexMistEnv) {
                EnvelopeRainResponse.RedPacketWrapper redPacketWrapper = GsonProvider.getGson().fromJson(json,
                        EnvelopeRainResponse.RedPacketWrapper.class);
                if (redPacketWrapper != null && redPacketWrapper.redPacket != null) {
                    redPacket = redPacketWrapper.redPacket;
                } else {
                    redPacket = GsonProvider.getGson().fromJson(json, EnvelopeRainResponse.EnvelopeRainData
                            .EnvelopeRain.class);
                    if (redPacket == null) {
                        return;
                    }
                }
            } else {
                EnvelopeRainResponse.RedPacketContainer redPacketContainer = GsonProvider.getGson().fromJson(json,
                        EnvelopeRainResponse.RedPacketContainer.class);
                if (redPacketContainer == null || redPacketContainer.redPacket == null) {
                    return;
                }
                redPacket = redPacketContainer.redPacket;
            }

            // A negative interval requests at once, but only if some pack is still not accepted.
            // For example, -1 with one accepted and one unaccepted pack fetches, while an
            // all-accepted list does nothing.
            if (timeInterval < 0) {
                if (hasUnacceptedPacket(redPacket)) {
                    fetchRedPacket(event.context.context);
                }
            } else {
                // For example, an argument of 5 gives 5000 ms with a tick every 1000 ms; each tick
                // writes millisUntilFinished / 1000, so 3400 ms left shows as 3.
                countDownTimer = new CountDownTimer(timeInterval * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Stops the timer once the item is detached or invalid, so no state is
                        // written into a dead controller.
                        if (item == null || item.getController() == null || !item.getIsValid()) {
                            countDownTimer.cancel();
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("countDownTime", millisUntilFinished / 1000);
                        item.getController().updateState(map);
                    }

                    @Override
                    public void onFinish() {
                        // The end of the countdown fetches without checking for unaccepted packs.
                        fetchRedPacket(event.context.context);
                    }
                };
                countDownTimer.start();
            }
        } catch (Exception e) {
            // Any cast or parse failure ends silently, and no timer is started.
            e.printStackTrace();
        }

    }

    /**
     * Returns true at the first pack that is not accepted; a null or empty list gives false.
     */
    private boolean hasUnacceptedPacket(EnvelopeRainResponse.EnvelopeRainData.EnvelopeRain retailEnvelopeRain) {
        if (retailEnvelopeRain.getRedPackList() == null) {
            return false;
        }
        for (EnvelopeRainResponse.EnvelopeRainData.EnvelopeRain.RedPack redPack :
                retailEnvelopeRain.getRedPackList()) {
            if (redPack.isNotAccetp()) {
                return true;
            }
        }
        return false;
    }

    private void fetchRedPacket(final Context context) {
        if (redPacket == null) {
            return;
        }
        // The request body carries only homeRightId and only when it is non-empty; otherwise
        // jsonString stays null.
        Map<String, Object> map = new HashMap<>(1);
        if (!TextHelper.isEmpty(redPacket.getHomeRightId())) {
            map.put("homeRightId", redPacket.getHomeRightId());
        }
        String jsonString = CollectionUtils2.isEmpty(map) ? null : GsonProvider.getGson().toJson(map);
        // Loads the "retail_enveloperain" module for the packet's channel, using the api injected
        // from outside; the response arrives in onSuccess as a JSONObject.
        redPacketApi.loadModule("retail_enveloperain", redPacket.getChannel(), jsonString, new BizCallback() {


            @Override
            public void onSuccess(Object o) {
                handleResponse((JSONObject) o);
            }

            public void handleResponse(JSONObject response) {
                Gson gson = new Gson();
                try {
                    EnvelopeRainResponse envelopeRainResponse = gson.fromJson(response.toString(),
                            EnvelopeRainResponse.class);

                    // A response without envelope-rain data is tracked with true and then clears
                    // the displayed size and time.
                    if (envelopeRainResponse == null || envelopeRainResponse.data == null
                            || envelopeRainResponse.data.retailEnvelopeRain == null) {
                        trackReceiveResult(context, true);
                        resetRedPacketState();
                        return;
                    }

                    Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();

                    final EnvelopeRainResponse.EnvelopeRainData.EnvelopeRain retailEnvelopeRain =
                            envelopeRainResponse.data.retailEnvelopeRain;
                    // The result is shown only when the foreground activity is a ChannelActivity
                    // on the response's channel; otherwise the item state is left as it is.
                    if (currentActivity instanceof ChannelActivity) {
                        if (retailEnvelopeRain.getChannel().equals(((ChannelActivity) currentActivity).getChannel
                                ())) {
                            showRedPacketResult(context, retailEnvelopeRain);

                        }
                    }

                } catch (Exception e) {
                    // Parse errors reset the state without any tracking call.
                    resetRedPacketState();
                }

            }

            @Override
            public void onError(final Throwable error) {
                // Network errors are tracked as "receive-fail" and clear the state.
                trackReceiveResult(context, false);
                resetRedPacketState();
            }
        });
    }

    /**
     * Sends the three popup values as a "params" map in a local broadcast, which reaches only
     * receivers in this process.
     */
    private void broadcastShowRedAlert(Context context, EnvelopeRainResponse.EnvelopeRainData.EnvelopeRain
            retailEnvelopeRain) {
        HashMap<String, Object> na_params = new HashMap<>();

        na_params.put("na_localPopsUrl", retailEnvelopeRain.getLocalPopsUrl());
        na_params.put("na_localPopsUrlNoData", retailEnvelopeRain.getLocalPopsUrlNoData());
        na_params.put("na_postData", retailEnvelopeRain.getPostData());

        Intent intent = new Intent();
        intent.setAction("naRequestShowRedAlert");
        intent.putExtra("params", na_params);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void showRedPacketResult(Context context, EnvelopeRainResponse.EnvelopeRainData.EnvelopeRain
            retailEnvelopeRain) {

        if (item == null || item.getController() == null || !item.getIsValid()) {
            return;
        }

        // The broadcast is sent only after the validity check has passed.
        broadcastShowRedAlert(context, retailEnvelopeRain);

        Map<String, Object> map = new HashMap<>();
        map.put("size", retailEnvelopeRain.getSize());
        map.put("remainTime", 0);
        item.getController().updateState(map);

        // The refresh event goes out on StickyBus 1500 ms later via the main handler, after the
        // state update.
        MainHandler2.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StickyBus.getDefault().post(new RedPacketRefreshEvent());
            }
        }, 1500);
    }

    private void resetRedPacketState() {
        if (item == null || item.getController() == null || !item.getIsValid()) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("size", 0);
        map.put("remainTime", 0);
        item.getController().updateState(map);
    }

    private void trackReceiveResult(Context context, boolean success) {
        Map<String, String> map = new HashMap<>();
        // Requires the context to be a ChannelActivity; any other context makes this cast throw.
        map.put("channele", ((ChannelActivity) context).getChannel());
        map.put("userReceiveRedPacket", success ? "receive-success" : "receive-fail");
        // A pageSpmName of "abc" yields a click path ending in
        // "abc.control-receive-redPacket--click".
        String accs = String.valueOf(currentEvent.expressionContext.valueForKey("pageSpmName").value);
        UTTrackerUtil.trackClick(new View(context), "/eleme-newretail." + accs + ".control-receive-redPacket--click",
                map, new UTTrackerUtil.SpmProvider() {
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

}
