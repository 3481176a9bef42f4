/*
 * Countdown with 100 ms ticks. When only tenths of a second change, it writes them straight into
 * the "microSecond" text view. It builds a state update only when hours, minutes or seconds
 * change. When the status differs from the last known one, first taken from the parent item's
 * state, it posts the update to the parent instead of this item.
 */
package me.ele.warlock.o2ohome.controller;

import android.text.TextUtils;
import android.widget.TextView;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.warlock.o2ohome.mist.component.ComponentMistItem;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

public class DiningCountDownController extends CountDownController {

    /**
     * Last hours, minutes and seconds pushed to state; a tick matching all three only refreshes
     * the tenths.
     */
    long[] mLast = new long[] {0, 0, 0};
    String mLastStatus = null;

    public DiningCountDownController(MistItem mistItem) {
        super(mistItem);
        // Set before any action runs, so each timer this controller creates ticks every 100 ms.
        mDuration = 100;
    }

    @Override
    protected void updateTime(NodeEvent event, String status, long[] timeInfo) {
        // Seeded lazily from the parent's "status", or "" if it has none. A first real status then
        // differs and goes to the parent.
        if (mLastStatus == null) {
            TemplateObject pState = ((ComponentMistItem) mistItem).getParentMistItem().getState();
            if (pState != null) {
                mLastStatus = (String) pState.getValueAt("status");
            }
            if (mLastStatus == null) {
                mLastStatus = "";
            }
        }

        if (mLast[0] == timeInfo[1] && mLast[1] == timeInfo[2] && mLast[2] == timeInfo[3]) {
            TextView view = (TextView) event.context.item.getViewById("microSecond");
            // Milliseconds divided by 100 give tenths, so 870 ms shows "8". The item must contain
            // a TextView with id "microSecond".
            view.setText(String.valueOf(timeInfo[4] / 100));
        } else {
            mLast[0] = timeInfo[1];
            mLast[1] = timeInfo[2];
            mLast[2] = timeInfo[3];

            TemplateObject state = new TemplateObject();
            state.put("status", status);
            state.put("time", timeInfo);
            state.put("_token", System.nanoTime());

            // An unchanged status updates this item. A changed one is recorded and sent to the
            // parent, with this item's state nested under "timeState".
            if (TextUtils.equals(status, mLastStatus)) {
                updateState(event, state);
            } else {
                mLastStatus = status;
                TemplateObject parentUpdateState = new TemplateObject();
                parentUpdateState.put("status", status);
                parentUpdateState.put("timeState", state);
                parentUpdateState.put("_token", System.nanoTime());

                O2OLog.getInstance().debug("DiningCountDownController", "postParentUpdateState " + status);

                ((ComponentMistItem) event.context.item).postParentUpdateState(parentUpdateState);

            }
        }
    }
}
