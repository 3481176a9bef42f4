/*
 * Shows a countdown as hours, minutes and seconds by pushing a fresh state with the timer's status
 * and formatted time on each tick.
 */
package me.ele.warlock.o2okb.controller;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

public class BigBuyTimeController extends CountDownController {

    public BigBuyTimeController(MistItem item) {
        super(item);
    }

    @Override
    protected void updateTime(NodeEvent nodeEvent, String status, long[] rawTime) {
        String timeStr = String.format("%s:%s:%s",
                CountDownTimer.getHMS(rawTime[1]),
                CountDownTimer.getHMS(rawTime[2]),
                CountDownTimer.getHMS(rawTime[3]));

        TemplateObject state = new TemplateObject();
        state.put("status", status);
        state.put("time", timeStr);
        // Days in rawTime[0] are left out, so {0,2,5,9,0} becomes "02:05:09"; the nanoTime token
        // makes each pushed state differ from the last.
        state.put("_token", System.nanoTime());
        updateState(nodeEvent, state);
    }
}
