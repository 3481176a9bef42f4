/*
 * Turns countdown ticks into an "HH:MM:SS" string and pushes it, with the status, into the item's
 * state.
 */
package me.ele.warlock.o2ohome.controller;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

public class BigBuyTimeController extends CountDownController {

    public BigBuyTimeController(MistItem mistItem) {
        super(mistItem);
    }

    @Override
    protected void updateTime(NodeEvent event, String status, long[] timeInfo) {
        // Only indexes 1 to 3 (hours, minutes, seconds) are used and the day count at index 0 is
        // dropped, so 1 day 2 h 3 min 4 s shows "02:03:04".
        String timeStr = String.format("%s:%s:%s", CountDownTimer.getHMS(timeInfo[1]),
                CountDownTimer.getHMS(timeInfo[2]),
                CountDownTimer.getHMS(timeInfo[3]));

        TemplateObject state = new TemplateObject();
        state.put("status", status);
        state.put("time", timeStr);
        // A fresh nanoTime token makes each pushed state differ from the previous one, even when
        // status and time repeat.
        state.put("_token", System.nanoTime());
        updateState(event, state);
    }

}
