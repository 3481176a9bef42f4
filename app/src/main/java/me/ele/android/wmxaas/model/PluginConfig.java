/*
 * Per-plugin settings: name, input and output JSON, and the follow-up success and failure steps.
 */
package me.ele.android.wmxaas.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 处理单个Step的配置
 */

public class PluginConfig {
    public String       name;
    public JSONObject   input;
    public JSONObject   output;
    public Step         successStep;
    public Step         failureStep;
}
