/*
 * Drives a countdown that ticks every 100 ms and redraws cheaply. While hours, minutes and seconds
 * stay the same, it only writes the tenths digit into the microSecond view; when they change, it
 * pushes a full state. A status change is posted to the parent item instead, and the parent's
 * state also seeds the last known status on the first tick.
 */
package me.ele.warlock.o2okb.controller;

import android.text.TextUtils;
import android.widget.TextView;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.warlock.o2okb.mist.component.ComponentMistItem;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class DiningCountDownController extends CountDownController {

    long[] mLast = {0, 0, 0};
    String mLastStatus = null;

    public DiningCountDownController(MistItem item) {
        super(item);
        // Set before any timer exists, so the action creates timers with a 100 ms interval and
        // milliseconds arrive as multiples of 100.
        mDuration = 100;
    }

    @Override
    protected void updateTime(NodeEvent nodeEvent, String status, long[] rawTime) {
        //局部刷新
        if (mLastStatus == null) {
            final TemplateObject parentState = ((ComponentMistItem) mistItem).getParentMistItem().getState();
            if (parentState != null) {
                mLastStatus = (String)parentState.getValueAt("status");
            }
            if (mLastStatus == null) {
                mLastStatus = "";
            }
        }

        if (mLast[0] == rawTime[1] && mLast[1] == rawTime[2] && mLast[2] == rawTime[3]) {
            TextView view = (TextView) nodeEvent.context.item.getViewById("microSecond");
            // With 100 ms alignment, 700 ms shows "7".
            view.setText(String.valueOf(rawTime[4] / 100));
        } else {

            mLast[0] = rawTime[1];
            mLast[1] = rawTime[2];
            mLast[2] = rawTime[3];

            TemplateObject state = new TemplateObject();
            state.put("status", status);
            state.put("time", rawTime);
            state.put("_token", System.nanoTime());

            // When the status has changed, this state is wrapped as timeState together with the
            // new status and posted to the parent item rather than applied here.
            if (TextUtils.equals(status, mLastStatus)) {
                updateState(nodeEvent, state);
            } else {
                mLastStatus = status;
                TemplateObject templateObject = new TemplateObject();
                templateObject.put("status", status);
                templateObject.put("timeState", state);
                templateObject.put("_token", System.nanoTime());

                //状态发生变化时，需要通知父组件更新
                O2OLog.getInstance().debug("DiningCountDownController", "postParentUpdateState " + status);
                ((ComponentMistItem) nodeEvent.context.item).postParentUpdateState(templateObject);
            }
        }
    }
}
