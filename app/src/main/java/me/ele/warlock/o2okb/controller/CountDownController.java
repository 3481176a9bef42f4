/*
 * Binds a countdown to a view. The registered action reads gmtStart and gmtEnd from its map
 * payload and drives a CountDownTimer kept in the view's controller_receiver tag. Every tick is
 * handed to updateTime, a hook that does nothing here and that subclasses override to update
 * state.
 */
package me.ele.warlock.o2okb.controller;

import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.o2ocommon.O2OItemController;

public class CountDownController extends O2OItemController {

    /**
     * Tick interval in milliseconds, read only when a timer is first created for a view, so a
     * subclass must set it in its constructor.
     */
    protected long mDuration = 1000;

    public CountDownController(MistItem item) {
        super(item);
        registerAction(new CountDownAction());
    }

    private class CountDownAction implements NodeAction {

        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            Map data = (Map) o;

            // A missing gmtStart or gmtEnd yields null and throws a NullPointerException on
            // longValue.
            final long gmtStart = ((Number) data.get("gmtStart")).longValue();
            final long gmtEnd = ((Number) data.get("gmtEnd")).longValue();
            final View view = nodeEvent.view;

            Object receiver = view.getTag(R.id.controller_receiver);
            if (receiver == null) {
                final CountDownTimer timer = new CountDownTimer(mDuration);
                view.setTag(R.id.controller_receiver, timer);
                timer.setNotify(new CountDownTimer.AbsCountDownNotify() {
                    @Override
                    public void notifyRawTime(String status, long[] rawTime) {
                        updateTime(nodeEvent, status, rawTime);
                    }
                });
                timer.setData(gmtStart, gmtEnd);
            } else {
                // If the tag holds something other than a timer, the action does nothing.
                // Otherwise the notifier is rebound to the current node event and the timer is
                // stopped first, because startTimer only posts a new tick while running is false.
                if (receiver instanceof CountDownTimer) {
                    CountDownTimer timer = (CountDownTimer) receiver;
                    timer.setNotify(new CountDownTimer.AbsCountDownNotify() {
                        @Override
                        public void notifyRawTime(String status, long[] rawTime) {
                            updateTime(nodeEvent, status, rawTime);
                        }
                    });
                    timer.stopTimer();
                    timer.setData(gmtStart, gmtEnd);
                }
            }
        }

        @Override
        public String name() {
            return "CountDownAction";
        }
    }

    protected void updateTime(NodeEvent nodeEvent, String status, long[] rawTime) {
        // hook 点
    }
}
