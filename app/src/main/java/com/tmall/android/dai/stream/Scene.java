/*
 * Holds one scene from the stream config. StreamEngine.updateConfig builds it from a JSON item
 * through JsonUtil.fromJson, and each field takes the key named in its fastjson JSONField.
 * StreamEngine reads the fc entries interval and toe for the frequency cap and the type entry of
 * action to choose a handler.
 */
package com.tmall.android.dai.stream;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class Scene {
    public static transient volatile IpChange $ipChange;
    @JSONField(
            name = "name"
    )
    public String name;
    @JSONField(
            name = "rule"
    )
    public List<String> rule;
    @JSONField(
            name = "fc"
    )
    public Map<String, Long> fc;
    @JSONField(
            name = "action"
    )
    public Map<String, String> action;
    @JSONField(
            name = "events"
    )
    public Map<String, Map> events;
    @JSONField(
            name = "bizData"
    )
    public Map<String, Object> bizData;
    @JSONField(
            name = "serverCheck"
    )
    public boolean serverCheck = true;
    @JSONField(
            name = "bizKey"
    )
    public String bizKey;

    public Scene() {
    }

    static {
        ReportUtil.addClassCallTime(1365260373);
    }
}
