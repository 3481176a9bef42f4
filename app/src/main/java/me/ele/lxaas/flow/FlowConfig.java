/*
 * Plain public-field holder for a flow configuration: version, raw JSON sections, and firstNode
 * and fallbackNode steps.
 */
package me.ele.lxaas.flow;

import com.alibaba.fastjson.JSONObject;

public class FlowConfig {
    /**
     * 配置协议版本
     */
    public String version;

    public JSONObject root;

    public JSONObject flows;

    /**
     * 流程配置信息
     */
    public JSONObject scenes;

    public FlowStep firstNode;

    public FlowStep fallbackNode;
}
