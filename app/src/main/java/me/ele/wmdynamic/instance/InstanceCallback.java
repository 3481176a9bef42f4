package me.ele.wmdynamic.instance;

import com.alibaba.fastjson.JSONObject;

/**
 * Lifecycle and event entry points of one rendered instance, implemented by RenderTask.
 */
public interface InstanceCallback {

    void onReady();

    void onShow();

    void onHide();

    void dispatchEvent(String widgetEvent, JSONObject param, ResultCallback callback);
}
