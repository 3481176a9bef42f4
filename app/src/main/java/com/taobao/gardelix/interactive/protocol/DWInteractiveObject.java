/*
 * Holds one parsed message as filled by DWProtocolParser.parse; jsData and utParams may be null,
 * while name and materialName are empty strings when absent.
 */
package com.taobao.gardelix.interactive.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

public class DWInteractiveObject implements Serializable {

    public JSONObject jsData;

    public JSONObject utParams;

    public Map<String, DWInteractiveUrl> urlMap;

    public String name;

    public String materialName;

    public String topic;

    static {
        ReportUtil.addClassCallTime(-1226338404);
        ReportUtil.addClassCallTime(1028243835);
    }
}
