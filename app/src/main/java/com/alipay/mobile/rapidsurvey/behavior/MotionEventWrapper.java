/*
 * Copies the action code and coordinates of a MotionEvent into plain fields and stamps them with
 * wall-clock time, so the values outlast the event object.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class MotionEventWrapper {
    public float x;
    public float y;
    public float rawX;
    public float rawY;
    public int action;
    public long timeStamp;
    public WeakReference<Activity> activityRf;

    public MotionEventWrapper(MotionEvent event) {
        // getAction can include pointer-index bits for multi-touch events.
        action = event.getAction();
        x = event.getX();
        y = event.getY();
        rawX = event.getRawX();
        rawY = event.getRawY();
        timeStamp = System.currentTimeMillis();
    }

    public String actionString(){
        // actionToString is available from API 19 on. On older devices the raw code is returned
        // instead, for example "0" for a down action.
        if (Build.VERSION.SDK_INT > 18) {
            return MotionEvent.actionToString(action);
        }
        return String.valueOf(action);
    }

    @Override
    public String toString() {
        return "["+x+","+y+"]action:"+action;
    }
}
