/*
 * Runs a red-packet countdown on a Mist node and then asks the backend for envelope rain. invoke
 * reads the node's business data into an EnvelopeRainInfo. A negative countdown requests at once
 * if some item is unaccepted; otherwise a one-second timer pushes remaining seconds into the node
 * state and requests at the end. A usable answer for the current channel broadcasts a show-alert
 * intent, updates size and remainTime and later posts a ChannelBase event. Errors and empty
 * answers are tracked and reset the node. The latest invoke writes the shared mistItem, redPacket
 * and nodeEvent fields.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.lmagex.mist.MagexMistEnv;
import me.ele.base.ActivityTracker;
import me.ele.base.EventBusManager;
import me.ele.base.GsonProvider;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils;
import me.ele.newretail.channel.model.ChannelBase;
import me.ele.newretail.channel.tabimage.EnvelopeRainResponse;
import me.ele.newretail.common.biz.contract.Callback2;
import me.ele.newretail.common.biz.contract.ChannelSource;
import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.newretail.pack.mist.TabNodeAction;

import org.json.JSONObject;

/**
 * 红包倒计时
 */
public class RedPacketCountDownAction implements TabNodeAction {
    private static transient IpChange $ipChange;

    /**
     * Set only by RedPacketActionMembersInjector. requestRedPacket dereferences it, so the
     * component's inject must run before any request is made.
     */
    @Inject
    protected RetailApi dataService;

    /**
     * Last timer started by invoke; onTick cancels through this field, not through itself.
     */
    private CountDownTimer countDownTimer;
    /**
     * Packet parsed by the latest invoke; requestRedPacket reads its channel and home-right id and
     * returns early while it is null.
     */
    private EnvelopeRainResponse.EnvelopeRainWrapper.EnvelopeRainInfo redPacket;
    /**
     * Node whose state the timer and the response handlers update; each of them first checks that
     * it still has a controller and is valid. Because callbacks read the field, a later invoke
     * redirects them to the newer node.
     */
    private MistItem mistItem;
    /**
     * Static, so every instance shares one set; only the first constructor call creates it.
     */
    private static HashSet<Integer> redPacketIds;
    /**
     * Kept so trackReceiveClick can read pageSpmName from the event's expression context after the
     * request returns.
     */
    private NodeEvent nodeEvent;

    static {
        ReportUtil.addClassCallTime(1848319639);
        ReportUtil.addClassCallTime(-270612258);
    }


    public RedPacketCountDownAction() {
        ObjectWatcherUtils.watchObject(this);
        if (redPacketIds == null){
            redPacketIds = new HashSet<>();
        }
    }

    @Override
    public void invoke(final NodeEvent event, String action, Object component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16821")) {
            ipChange.ipc$dispatch("16821", new Object[]{this, event, action, component});
            return;
        }
        // Stored before the null checks, so even an early return leaves this event in place for
        // later tracking.
        nodeEvent = event;
        if (component == null || event.view == null) {
            return;
        }
        try {
            mistItem = event.context.item;
            // A component that is not an Integer throws ClassCastException here, which the catch
            // below swallows.
            Integer countDownTime = (Integer) component;
            // Round-trips the business data through Gson JSON so it can be read back as the typed
            // response classes below; an empty result ends the call.
            String bizData = GsonProvider.getGson().toJson(mistItem.getBizData());
            if (TextUtils.isEmpty(bizData)){
                return;
            }
            // In a Magex environment the packet may be nested under redPacket or be the whole
            // object; other environments are read only as a nested RedPacketPayload.
            if (event.context.env instanceof MagexMistEnv){
                EnvelopeRainResponse.RedPacketHolder redPacketHolder = GsonProvider.getGson().fromJson(bizData, EnvelopeRainResponse.RedPacketHolder.class);
                if (redPacketHolder != null && redPacketHolder.redPacket != null) {
                    redPacket = redPacketHolder.redPacket;
                } else {
                    redPacket = GsonProvider.getGson().fromJson(bizData, EnvelopeRainResponse.EnvelopeRainWrapper.EnvelopeRainInfo.class);
                    if (redPacket == null) return;
                }
            } else {
                EnvelopeRainResponse.RedPacketPayload redPacketPayload = GsonProvider.getGson().fromJson(bizData, EnvelopeRainResponse.RedPacketPayload.class);
                if (redPacketPayload == null || redPacketPayload.redPacket == null) return;
                redPacket = redPacketPayload.redPacket;
            }
            if (countDownTime < 0) {//接口返回过期，尝试主动请求接口
                // Requests only when at least one item in the packet list is still unaccepted;
                // with no list, nothing is sent.
                if (hasNotAcceptedPack(redPacket)){
                    requestRedPacket(event.context.context);
                }

            } else {
                // The timer runs countDownTime seconds and ticks once a second; for example, 5
                // gives a 5000 ms timer. With 0, CountDownTimer.start calls onFinish at once, so
                // the request is sent without any tick.
                countDownTimer = new CountDownTimer(countDownTime * 1000, 1000) {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1881286300);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16949")) {
                            ipChange.ipc$dispatch("16949", new Object[]{this, millisUntilFinished});
                            return;
                        }
                        // Cancels the timer held in countDownTimer once the node is gone or
                        // invalid. After a single invoke that is this timer, so onFinish never
                        // runs and no request is sent.
                        if (mistItem == null || mistItem.getController() == null || !mistItem.getIsValid()) {
                            countDownTimer.cancel();
                            return;
                        }

                        Map newState = new HashMap<>();
                        // Integer division truncates: a tick with 4998 ms left pushes 4 as
                        // countDownTime.
                        newState.put("countDownTime", millisUntilFinished / 1000);
                        mistItem.getController().updateState(newState);
                    }

                    @Override
                    public void onFinish() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16940")) {
                            ipChange.ipc$dispatch("16940", new Object[]{this});
                            return;
                        }
                        // Uses the context captured from the event that started this timer.
                        requestRedPacket(event.context.context);
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private boolean hasNotAcceptedPack(EnvelopeRainResponse.EnvelopeRainWrapper.EnvelopeRainInfo envelopeRainInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16836")) {
            return (boolean) ipChange.ipc$dispatch("16836", new Object[]{this, envelopeRainInfo});
        }
        // A missing list counts as nothing left to accept.
        if (envelopeRainInfo.getRedPackList() == null){
            return false;
        }
        for (EnvelopeRainResponse.EnvelopeRainWrapper.EnvelopeRainInfo.RedPacketItem item : envelopeRainInfo.getRedPackList()) {
            if (item.isNotAccetp()){
                return true;
            }
        }
        return false;
    }

    private void requestRedPacket(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16879")) {
            ipChange.ipc$dispatch("16879", new Object[]{this, context});
            return;
        }
        if (redPacket == null) {
            return;
        }
        // Stays null unless homeRightId is non-empty, in which case it becomes a one-key JSON
        // object such as {"homeRightId":"x"}.
        String extMap = null;
        Map<String, String> extMapObj = new HashMap(1);
        if (!StringUtils.isEmpty(redPacket.getHomeRightId())) {
            extMapObj.put("homeRightId",redPacket.getHomeRightId());
        }
        if (!CollectionUtils2.isEmpty(extMapObj)){
            extMap = GsonProvider.getGson().toJson(extMapObj);
        }
        // onSuccess goes through handleResponse; onError tracks a failed receive and resets the
        // node.
        dataService.request("retail_enveloperain", redPacket.getChannel(), extMap, new Callback2<JSONObject>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1881286299);
                ReportUtil.addClassCallTime(-8064369);
            }

            @Override
            public void onSuccess(JSONObject data) {
                handleResponse(data);
            }

            @Override
            public void onError(Throwable e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16736")) {
                    ipChange.ipc$dispatch("16736", new Object[]{this, e});
                    return;
                }
                trackReceiveClick(context, false);
                resetState();
            }

            public void handleResponse(JSONObject response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16746")) {
                    ipChange.ipc$dispatch("16746", new Object[]{this, response});
                    return;
                }
                // Uses a new Gson on the raw JSON text, not the shared GsonProvider instance.
                Gson gson = new Gson();
                try {
                    EnvelopeRainResponse envelopeBean = gson.fromJson(response.toString(), EnvelopeRainResponse.class);
                    // An answer without envelope rain data is tracked with success set to true and
                    // still resets size and remainTime to 0.
                    if (envelopeBean == null || envelopeBean.data == null || envelopeBean.data.envelopeRain == null) {
                        trackReceiveClick(context, true);
                        resetState();
                    } else {
                        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                        EnvelopeRainResponse.EnvelopeRainWrapper.EnvelopeRainInfo envelopeRainInfo = envelopeBean.data.envelopeRain;
                        // Updates only when the foreground activity is a ChannelSource on the
                        // answer's channel; otherwise the answer is dropped without tracking or
                        // reset. A null channel in the answer throws into the catch, which resets.
                        if (activity instanceof ChannelSource && envelopeRainInfo.getChannel().equals(((ChannelSource) activity).getChannel())) {
                            updateRedPacketState(context, envelopeRainInfo);
                        }
                    }
                } catch (Exception e) {
                    // Any parsing or handling error resets the node without tracking.
                    resetState();
                }
            }
        });
    }

    private void sendShowRedAlertBroadcast(Context context, EnvelopeRainResponse.EnvelopeRainWrapper.EnvelopeRainInfo envelopeRainInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16843")) {
            ipChange.ipc$dispatch("16843", new Object[]{this, context, envelopeRainInfo});
            return;
        }
        // HashMap is Serializable, so it can travel as an Intent extra; receivers find the three
        // na_ keys under params.
        HashMap params = new HashMap();
        params.put("na_localPopsUrl", envelopeRainInfo.getLocalPopsUrl());
        params.put("na_localPopsUrlNoData", envelopeRainInfo.getLocalPopsUrlNoData());
        params.put("na_postData", envelopeRainInfo.getPostData());
        Intent intent = new Intent();
        intent.setAction("naRequestShowRedAlert");
        intent.putExtra("params", params);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void updateRedPacketState(Context context, EnvelopeRainResponse.EnvelopeRainWrapper.EnvelopeRainInfo envelopeRainInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16894")) {
            ipChange.ipc$dispatch("16894", new Object[]{this, context, envelopeRainInfo});
            return;
        }
        // An invalid node also stops the broadcast and the delayed event, not just the state
        // update.
        if (mistItem == null || mistItem.getController() == null || !mistItem.getIsValid()) {
            return;
        }

        sendShowRedAlertBroadcast(context, envelopeRainInfo);
        Map newState = new HashMap<>();
        newState.put("size", envelopeRainInfo.getSize());
        // remainTime is forced to 0 as in resetState, while size takes the value from the answer.
        newState.put("remainTime", 0);
        mistItem.getController().updateState(newState);
        // After 1500 ms on the main handler a ChannelBase event goes to the default event bus,
        // whether or not the node is still valid by then.
        MainHandler.HANDLER.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1881286298);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16770")) {
                    ipChange.ipc$dispatch("16770", new Object[]{this});
                    return;
                }
                EventBusManager.getDefault().post(new ChannelBase());
            }
        }, 1500);
    }

    private void resetState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16921")) {
            ipChange.ipc$dispatch("16921", new Object[]{this});
            return;
        }
        // Same validity guard as onTick and updateRedPacketState, so a detached node is left
        // untouched.
        if (mistItem == null || mistItem.getController() == null || !mistItem.getIsValid()) {
            return;
        }
        Map newState = new HashMap<>();
        newState.put("size", 0);
        newState.put("remainTime", 0);
        mistItem.getController().updateState(newState);
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16867")) {
            return (String) ipChange.ipc$dispatch("16867", new Object[]{this});
        }
        // Fixed action name returned through TabNodeAction.
        return "beginRedPackageTimeDown";
    }


    private void trackReceiveClick(Context context, boolean success){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16887")) {
            ipChange.ipc$dispatch("16887", new Object[]{this, context, success});
            return;
        }
        Map<String, String> prop = new HashMap<String, String>();
        // Casts the context to ChannelSource; any other context throws ClassCastException at this
        // line.
        prop.put("channele", ((ChannelSource)context).getChannel());
        prop.put("userReceiveRedPacket", success ? "receive-success" : "receive-fail");
        // String.valueOf turns a null value field into the text "null" rather than failing; the
        // result becomes the middle segment of the click event name.
        String pageSpmName = String.valueOf(nodeEvent.expressionContext.valueForKey("pageSpmName").value);
        // A new View built from the context carries the click, and the provider below supplies the
        // fixed spm c and d parts.
        UTTrackerUtil.trackClick(new View(context), "/eleme-newretail." + pageSpmName + ".control-receive-redPacket--click", prop, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1881286297);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16705")) {
                    return (String) ipChange.ipc$dispatch("16705", new Object[]{this});
                }
                return "control-receive-redPacket";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16717")) {
                    return (String) ipChange.ipc$dispatch("16717", new Object[]{this});
                }
                return "1";
            }
        });

    }
}
