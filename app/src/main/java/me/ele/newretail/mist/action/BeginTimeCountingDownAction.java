/*
 * Runs a countdown in one-second steps when an event with a view carries a number of seconds. On
 * each tick it writes the whole seconds left into the item controller's state under
 * "countDownTime", and at the end it writes 0. If the item is gone, has no controller or is no
 * longer valid, the timer cancels itself.
 */
package me.ele.newretail.mist.action;

import android.os.CountDownTimer;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.newretail.pack.nodeaction.MistActionHandler;

public class BeginTimeCountingDownAction implements MistActionHandler {
    private CountDownTimer countDownTimer;
    private MistItem mistItem;

    @Override
    public void invoke(NodeEvent event, String action, Object data) {
        if (data != null && event.view != null) {
            mistItem = event.context.item;
            // The payload must be an Integer, or the cast throws; seconds become milliseconds in
            // int arithmetic, so 90 gives 90000.
            Integer countDownSec = (Integer) data;
            countDownTimer = new CountDownTimer(countDownSec * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mistItem != null && mistItem.getController() != null && mistItem.getIsValid()) {
                        Map map = new HashMap();
                        // Integer division truncates, so a tick with 4500 ms left reports 4.
                        map.put("countDownTime", millisUntilFinished / 1000);
                        mistItem.getController().updateState(map);
                    } else {
                        // Cancelling from inside the callback stops all later ticks once the item
                        // can no longer take state updates.
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    if (mistItem != null && mistItem.getController() != null && mistItem.getIsValid()) {
                        Map map = new HashMap();
                        map.put("countDownTime", 0);
                        mistItem.getController().updateState(map);
                    } else {
                        countDownTimer.cancel();
                    }
                }
            }.start();
        }

    }

    @Override
    public String name() {
        return "beginTimeCountingDown";
    }

}
