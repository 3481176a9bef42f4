/*
 * Turns a broadcast into a Highway client call. A HashMap read from a serializable intent extra
 * carries a method name and a content map. onReceive only queues a task on the Highway executor,
 * so the broadcast callback returns at once while parsing and sending run on that executor. Four
 * method names are mapped to sendEvent with or without an instant flag, sendBatchEvents or
 * sendSceneEvents; any other name is ignored. Input that is missing or has the wrong type ends the
 * task without a send.
 */
package com.taobao.highway.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.highway.Highway;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.j.a_2;

import org.json.JSONObject;

public class SendEventReceiver extends BroadcastReceiver {

    private static final String TAG = "SendEventReceiver";
    private static final String EXTRA_OUTPUT_DATA = "com.tmall.android.dai.intent.extra.OUTPUT_DATA";

    private static final String KEY_METHOD_NAME = "methodName";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_NAME = "name";
    private static final String KEY_INSTANT = "instant";
    private static final String KEY_PARAM = "param";
    private static final String KEY_SCENE_NAME = "sceneName";

    static {
        ReportUtil.addClassCallTime(2122537590);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // If execute throws, for example when the executor rejects the task, the outer catch
            // takes it and this broadcast's event is lost.
            Highway.getHighwayExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (intent == null) {
                            a_2.e(TAG, "request: highwayEvents is empty");
                            return;
                        }

                        // Only a HashMap is accepted, so a null extra or another Map type returns
                        // here without any call to a_2.
                        Serializable serializable = intent.getSerializableExtra(EXTRA_OUTPUT_DATA);
                        if (!(serializable instanceof HashMap)) {
                            return;
                        }

                        // The cast is unchecked: keys are taken to be Strings, and each value used
                        // is type-checked or cast one by one below.
                        HashMap<String, Object> map = (HashMap<String, Object>) serializable;
                        Object methodName = map.get(KEY_METHOD_NAME);
                        if (!(methodName instanceof String)) {
                            return;
                        }

                        Object content = map.get(KEY_CONTENT);
                        if (!(content instanceof Map)) {
                            return;
                        }

                        String eventName;
                        boolean instant;
                        Map paramMap;
                        JSONObject params;
                        // Values inside content are cast without instanceof checks, so a wrong
                        // type throws ClassCastException, which the inner catch handles for this
                        // event alone.
                        Map<String, Object> contentMap = (Map<String, Object>) content;
                        String mName = (String) methodName;
                        if ("sendDataWithInstant".equals(mName)) {
                            eventName = (String) contentMap.get(KEY_NAME);
                            // Unboxing needs a Boolean under instant; a missing value throws
                            // NullPointerException, also handled by the inner catch.
                            instant = (Boolean) contentMap.get(KEY_INSTANT);
                            paramMap = (Map) contentMap.get(KEY_PARAM);
                            params = new JSONObject(paramMap);
                            Highway.getHighwayClient().sendEvent(eventName, instant, params);
                        } else if ("sendData".equals(mName)) {
                            eventName = (String) contentMap.get(KEY_NAME);
                            paramMap = (Map) contentMap.get(KEY_PARAM);
                            params = new JSONObject(paramMap);
                            Highway.getHighwayClient().sendEvent(eventName, params);
                        } else if ("sendBatchEvents".equals(mName)) {
                            // Batch and scene requests carry only a name, so any param entry in
                            // content is ignored for them.
                            eventName = (String) contentMap.get(KEY_NAME);
                            Highway.getHighwayClient().sendBatchEvents(eventName);
                        } else if ("sendSceneEvents".equals(mName)) {
                            String sceneName = (String) contentMap.get(KEY_SCENE_NAME);
                            Highway.getHighwayClient().sendSceneEvents(sceneName);
                        }
                    } catch (Throwable t) {
                        a_2.e(TAG, "onReceive failed");
                    }
                }
            });
        } catch (Throwable t2) {
            a_2.e(TAG, "task is full!");
        }
    }
}
