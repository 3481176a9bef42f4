/*
 * Drives a time-based state refresh of a red-packet coupon item. invoke stores the Mist item and
 * parses the payload into a CouponConfig, then schedules one main-thread message for the coupon's
 * next boundary: the show start time if it is still ahead, otherwise the show end time. When the
 * message fires, onTick writes that boundary time as "nowTime" into the item's redPacket content.
 * It then recomputes the coupon state through ConfigCouponUtils and merges it over the item's
 * current state. Scheduling clears the handler queue first, so at most one tick is pending.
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

import me.ele.component.mist.action.MistNodeActionHelper;

public class ConfigCouponAction implements NodeAction {

    private final int TICK_WHAT = 1;
    private CouponConfig config;

    private MistItem item;


    /**
     * Bound to the main looper, so onTick and the item state update run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TICK_WHAT) {
                // msg.obj is the boundary timestamp computed in scheduleTick, boxed as a Long.
                onTick((Long) msg.obj);
            }
            super.handleMessage(msg);
        }
    };

    private void onTick(Long tick) {
        JSONObject jsonObject = MistNodeActionHelper.getBizData(item);
        // A missing redPacket or content level throws inside the try, is printed, and skips the
        // state update.
        try {
            JSONObject redPacket = jsonObject.getJSONObject("redPacket");
            JSONObject content = redPacket.getJSONObject("content");
            content.put("nowTime", tick);
            Map<String, Object> temp = ConfigCouponUtils.getCouponState(item);
            updateState2(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invoke(NodeEvent event, String sender, Object data) {
        if (data == null || event.view == null) {
            return;
        }

        // Kept for onTick, which runs later; each invoke replaces both the item and the config.
        this.item = event.context.item;
        this.config = ((JSONObject) JSON.toJSON(data)).toJavaObject(CouponConfig.class);

        startCountdown();
    }

    /**
     * Copies the current state first and then overlays the new keys, so keys absent from
     * additional keep their values.
     */
    private void updateState2(Map<String, Object> additional) {
        Map<String, Object> temp = new HashMap<>();
        temp.putAll(item.getState());
        temp.putAll(additional);
        item.getController().updateState(temp);
    }

    private void startCountdown() {
        if (config == null) {
            return;
        }
        CouponInfo coupon = config.content;
        if (coupon == null) {
            return;
        }

        scheduleTick(coupon);
    }

    public void cancelCountdown(View container) {
        // Clears every pending message on this handler, so no scheduled tick fires afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    private void scheduleTick(CouponInfo coupon) {
        if (coupon == null) {
            return;
        }
        // Example: now 1000, start 5000, end 9000 gives a delay of 4000 and a tick value of 5000;
        // now 6000 gives 3000 and 9000. now equal to start, or at or past end, schedules nothing.
        long tillTick = 0;
        long now = coupon.getNowTime();
        if (now < coupon.getCouponShowStartTimeStamp()) {
            //还没有开始，按照约定的开始时间开始倒计时
            tillTick = coupon.getCouponShowStartTimeStamp() - now;
        } else if (now > coupon.getCouponShowStartTimeStamp() && now < coupon.getCouponShowEndTimeStamp()) {
            //已经在开始时间之后，在结束之前，开始倒计时
            tillTick = coupon.getCouponShowEndTimeStamp() - now;
        } else {
            //其他情况不需要倒计时
            return;
        }

        if (tillTick <= 0) {
            return;
        }

        handler.removeCallbacksAndMessages(null);
        Message msg = new Message();
        msg.what = TICK_WHAT;
        // The message carries the time the tick stands for, now plus the delay.
        msg.obj = coupon.nowTime + tillTick;
        handler.sendMessageDelayed(msg, tillTick);
    }

    @Override
    public String name() {
        return "configCoupon";
    }
}
