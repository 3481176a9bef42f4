package com.taobao.tixel.tracking.model.android;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * Data holder for one legacy camera's description, serialized by fastjson with each field under
 * its annotated name; parameters holds string key and value pairs.
 */
public class Camera1Report {

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "lensFacing")
    public int lensFacing;

    @JSONField(name = "sensorOrientation")
    public int sensorOrientation;

    @JSONField(name = "canDisableShutterSound")
    public boolean canDisableShutterSound;

    @JSONField(name = "parameters")
    public Map<String, String> parameters;

    static {
        ReportUtil.addClassCallTime(-452149926);
    }
}
