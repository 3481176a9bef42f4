package com.alibaba.triver.flutter.canvas.view;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

public interface IWebEventProducer {

    boolean bindTouchEvent(View targetView, boolean disableScroll);

    void unbindTouchEvent(View targetView);

    interface WebEventHandler {
        void dispatchWebEvent(String eventType, MotionEvent motionEvent, JSONObject eventInfo);
    }
}
