/*
 * Schedules a main-thread timer that fires at a coupon's next time boundary, then pushes that time
 * into the Mist item's state. invoke stores the item, parses the payload into couponInfo and
 * starts scheduling. The handler's message calls updateNowTime, which writes the timestamp into
 * the business data and merges a rebuilt coupon state. invoke must run before a message fires,
 * because updateNowTime uses the stored mistItem.
 */
package me.ele.component.mist.coupon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.mist.action.MistActionUtils;

public class CouponCountdownAction implements NodeAction {

    public static final String ACTION_NAME = "configCoupon";

    private final int type = 1;
    private Handler handler;
    private RedPacketInfo couponInfo;
    private MistItem mistItem;

    public CouponCountdownAction() {
        // Bound to the main looper, so state updates run on the UI thread whichever thread sends
        // the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    updateNowTime((Long) msg.obj);
                }
                super.handleMessage(msg);
            }
        };
    }

    private void updateNowTime(Long tsTime) {
        // nowTime is written into redPacket.content before buildCouponState runs, so the rebuilt
        // state sees the new time; any missing node or other failure is caught and only printed.
        JSONObject data = MistActionUtils.getBizData(mistItem);
        try {
            JSONObject redPacket = data.getJSONObject("redPacket");
            redPacket.getJSONObject("content").put("nowTime", tsTime);
            Map<String, Object> map = ConfigCouponUtils.buildCouponState(mistItem);
            updateState2(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invoke(NodeEvent event, String actionName, Object eventParam) {
        if (eventParam == null || event.view == null) {
            return;
        }
        mistItem = event.context.item;
        JSONObject actionParams = (JSONObject) JSON.toJSON(eventParam);
        couponInfo = actionParams.toJavaObject(RedPacketInfo.class);
        startCountdown();
    }

    /**
     * Copies the current state first and lays map over it, so new keys win and untouched keys
     * survive.
     */
    private void updateState2(Map<String, Object> map) {
        Map<String, Object> state = new HashMap<>();
        state.putAll(mistItem.getState());
        state.putAll(map);
        mistItem.getController().updateState(state);
    }

    private void startCountdown() {
        if (couponInfo == null) {
            return;
        }
        CouponInfo info = couponInfo.coupon;
        if (info == null) {
            return;
        }
        scheduleCountdown(info);
    }

    /**
     * Removes every pending handler message, including a scheduled countdown; view is not used.
     */
    public void cancelCountdown(View view) {
        handler.removeCallbacksAndMessages(null);
    }

    private void scheduleCountdown(CouponInfo info) {
        if (info == null) {
            return;
        }

        long now = info.getNowTime();
        long delay = 0;
        long regionEndTime = 0;

        // Before start it waits for start; strictly between start and end it waits for end. At
        // exactly start, or at or after end, delay stays 0 and nothing is scheduled. Example: now
        // 1000 and start 5000 give a delay of 4000.
        if (now < info.getStartTimeStamp()) {
            regionEndTime = info.getStartTimeStamp();
            delay = regionEndTime - now;
        } else if (now > info.getStartTimeStamp() && now < info.getEndTimeStamp()) {
            regionEndTime = info.getEndTimeStamp();
            delay = regionEndTime - now;
        }

        if (delay <= 0) {
            return;
        }

        // Drops any earlier pending message, so at most one countdown is pending.
        handler.removeCallbacksAndMessages(null);
        Message msg = new Message();
        msg.what = 1;
        // The payload is the boundary time itself (1000 + 4000 = 5000 in the example), which
        // becomes the new nowTime.
        msg.obj = info.nowTime+delay;
        handler.sendMessageDelayed(msg, delay);
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
