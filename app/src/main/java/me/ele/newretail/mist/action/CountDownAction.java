/*
 * Runs a once-a-second countdown for a Mist node and writes the remaining seconds into the node's
 * state under "countDownTime" through the item's controller. invoke keeps the event's item in a
 * field and starts a timer. The timer's tick and finish callbacks read that field. Both callbacks
 * cancel the timer and skip the update once the item, its controller or its valid flag is gone.
 */
package me.ele.newretail.mist.action;

import android.os.CountDownTimer;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.newretail.pack.nodeaction.MistActionHandler;

// 倒计时功能
public class CountDownAction implements MistActionHandler {

    private CountDownTimer countDownTimer;
    private MistItem mistItem;

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object data) {
        if (data == null || nodeEvent.view == null){
            return;
        }
        mistItem = nodeEvent.context.item;

        // data must be an Integer count of seconds; for example, 5 gives a 5000 ms timer that
        // ticks every 1000 ms.
        int timeSeconds = (Integer)data;

        countDownTimer = new CountDownTimer(timeSeconds*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mistItem == null || mistItem.getController() == null || !mistItem.getIsValid()){
                    // 倒计时中，当前节点已被删除即停止倒计时
                    countDownTimer.cancel();
                    return;
                }

                Map<String, Object> param = new HashMap<>();
                // Integer division truncates, so 4600 ms left is reported as 4.
                param.put("countDownTime", millisUntilFinished/1000);//转为秒

                mistItem.getController().updateState(param);
            }

            @Override
            public void onFinish() {
                if (mistItem == null || mistItem.getController() == null || !mistItem.getIsValid()){
                    // 倒计时中，当前节点已被删除即停止倒计时
                    countDownTimer.cancel();
                    return;
                }
                Map<String, Object> param = new HashMap<>();
                // The last tick need not report zero, so finishing sets 0 explicitly.
                param.put("countDownTime", 0);
                mistItem.getController().updateState(param);
            }
        }.start();
    }

    @Override
    public String name() {
        return "beginTimeCountingDown";
    }
}
