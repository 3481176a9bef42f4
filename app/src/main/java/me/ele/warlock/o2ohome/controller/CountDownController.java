/*
 * Base controller for countdown templates. It registers "CountDownAction", which reads start and
 * end times from the action parameter and drives a CountDownTimer stored on the view's tag. Each
 * tick calls updateTime. That method does nothing here, so subclasses override it and may change
 * mDuration in their constructors.
 */
package me.ele.warlock.o2ohome.controller;

import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.warlock.o2ohome.R;
import me.ele.warlock.o2okb.o2ocommon.O2OItemController;

public class CountDownController extends O2OItemController {

    /**
     * Tick interval in milliseconds, also used by the timer to round times down. It is only read
     * when a view's timer is first created.
     */
    protected long mDuration = 1000;

    public CountDownController(MistItem mistItem) {
        super(mistItem);
        registerAction(new CountDownAction());
    }

    /**
     * Called on every tick. timeInfo is {days, hours, minutes, seconds, milliseconds} and status
     * is one of the CountDownNotify constants.
     */
    protected void updateTime(final NodeEvent event, String status, long[] timeInfo) {
    }

    private class CountDownAction implements NodeAction {

        @Override
        public void invoke(final NodeEvent nodeEvent, String id, Object param2) {
            // param2 must be a Map holding numeric "gmtStart" and "gmtEnd" entries; a missing
            // entry makes the unboxing throw NullPointerException.
            Map map = (Map) param2;
            long gmtStart = ((Number) map.get("gmtStart")).longValue();
            long gmtEnd = ((Number) map.get("gmtEnd")).longValue();
            View view = nodeEvent.view;

            Object tag = view.getTag(R.id.controller_receiver);
            // A tag that holds something other than a CountDownTimer matches neither branch, so
            // the action then does nothing.
            if (tag == null) {
                CountDownTimer countDownTimer = new CountDownTimer(mDuration);
                view.setTag(R.id.controller_receiver, countDownTimer);
                countDownTimer.setNotify(new CountDownTimer.AbsCountDownNotify() {
                    @Override
                    public void notifyRawTime(String status, long[] timeInfo) {
                        updateTime(nodeEvent, status, timeInfo);
                    }
                });
                countDownTimer.setData(gmtStart, gmtEnd);
            } else if (tag instanceof CountDownTimer) {
                CountDownTimer countDownTimer = (CountDownTimer) tag;
                // On a rebind the notify is replaced, so ticks reach the newest nodeEvent instead
                // of the one from the first binding.
                countDownTimer.setNotify(new CountDownTimer.AbsCountDownNotify() {
                    @Override
                    public void notifyRawTime(String status, long[] timeInfo) {
                        updateTime(nodeEvent, status, timeInfo);
                    }
                });
                // Stopping first clears mTimerRunning, so the startTimer called inside setData
                // schedules a new loop for the new bounds.
                countDownTimer.stopTimer();
                countDownTimer.setData(gmtStart, gmtEnd);
            }

        }

        @Override
        public String name() {
            return "CountDownAction";
        }
    }

}
