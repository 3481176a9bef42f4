/*
 * Drives a coupon countdown for a Mist item. invoke converts the payload into a RedPacket, then
 * schedule posts one main-thread message timed for the coupon's next boundary, either its start or
 * its end. When the message arrives, updateNowTime writes that boundary time into the item's
 * bizData as redPacket.content.nowTime. It then asks CouponStateHelper to rebuild the display
 * state and merges the result into the item's state. invoke sets item and couponConfig, so it must
 * run before the handler fires.
 */
package me.ele.component.mist.action.coupon;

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

import me.ele.component.mist.action.MistNodeUtils;

/**
 * 处理优惠券倒计时
 */
public class ConfigCouponAction implements NodeAction {
    public static final String NAME = "configCoupon";
    private MistItem item;
    private RedPacket couponConfig;

    private final int initialType = 1;
    /**
     * Bound to the main looper, so updateNowTime runs on the main thread; only messages with what
     * equal to 1 are acted on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                updateNowTime((Long) message.obj);
            }
            super.handleMessage(message);
        }
    };

    private void updateNowTime(Long nowTime) {
        JSONObject bizData = MistNodeUtils.getBizData(item);

        try {
            JSONObject redPacket = bizData.getJSONObject("redPacket");
            JSONObject content = redPacket.getJSONObject("content");
            content.put("nowTime", nowTime);
            // buildState reads the nowTime written just above, so these two steps must stay in
            // this order.
            Map<String, Object> redPacketStateMap = CouponStateHelper.buildState(item);
            updateState2(redPacketStateMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        if (o == null || nodeEvent.view == null) return;

        item = nodeEvent.context.item;

        // Converting through fastjson lets a Map payload or a bean payload both become a
        // RedPacket.
        JSONObject obj = (JSONObject) JSON.toJSON(o);
        RedPacket redPacket = obj.toJavaObject(RedPacket.class);
        couponConfig = redPacket;
        startCountdown();
    }

    /**
     * Copies the item's current state first and then overlays the new keys, so keys from map win
     * and all other keys are kept.
     */
    private void updateState2(Map<String, Object> map) {
        Map<String, Object> state = new HashMap<>();
        state.putAll(item.getState());
        state.putAll(map);
        item.getController().updateState(state);
    }

    private void startCountdown() {
        if (couponConfig == null) return;
        CouponInfo couponInfo = couponConfig.couponInfo;
        if (couponInfo == null) return;

        schedule(couponInfo);
    }

    /**
     * Removes every pending message on the handler, so no further state update is delivered.
     */
    public void stopCountdown(View view) {
        handler.removeCallbacksAndMessages(null);
    }

    private void schedule(CouponInfo couponInfo) {
        if (couponInfo == null) return;
        long nowTime = couponInfo.getNowTime();
        long delay = 0;
        // Example: nowTime 1000, start 5000, end 9000 gives a delay of 4000, and nowTime 6000
        // gives 3000. When nowTime equals the start or is at or past the end, delay stays 0 and
        // nothing is scheduled.
        if (nowTime < couponInfo.getStartTimeStamp()) {
            //还没到时间，距离开始的时间戳少一点
            delay = couponInfo.getStartTimeStamp() - nowTime;
        } else if (nowTime > couponInfo.getStartTimeStamp() && nowTime < couponInfo.getEndTimeStamp()) {
            //已经开始了，距离结束的时间戳少一点
            delay = couponInfo.getEndTimeStamp() - nowTime;
        }

        if (delay <= 0) return;

        // Clears any earlier message so that only one countdown message is pending at a time.
        handler.removeCallbacksAndMessages(null);

        Message message = new Message();
        message.what = 1;

        //下次执行时对应的时间
        message.obj = couponInfo.nowTime + delay;
        handler.sendMessageDelayed(message, delay);
    }

    @Override
    public String name() {
        return "configCoupon";
    }
}
