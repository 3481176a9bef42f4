package com.taobao.android.behavir.context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/*
 * Stand-in for the behaviour SDK's context contract: what one trigger of a task carries, the
 * event that triggered it, the task's config and a map that the task's steps share.
 */
public interface BHRContext {
    JSONObject getTriggerEvent();

    JSONObject getTaskConfig();

    Map<String, Object> getExtMap();
}
