/*
 * dispatchWebEvent takes an event name, a motion event and data, and returns null.
 */
package com.alibaba.triver.flutter.canvas.view;

import android.view.MotionEvent;
import com.alibaba.fastjson.JSONObject;

public class WebEventHandler {

    public Object dispatchWebEvent(String p0, MotionEvent p1, JSONObject p2) { return null; }
}
