/*
 * Holds a popup request's result: a status code, a list of popup units, and debugLogs, message and
 * ext strings, all mapped by fastjson. Success means code equals 0. Each unit pairs a raw JSON
 * object with a unitType string. The unit class also defines string constants for the miniapp,
 * transformer and h5 types.
 */
package me.ele.component.magex.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class PopupTransformResult {
    private static transient IpChange $ipChange;

    @JSONField(name = "code")
    public int code;

    @JSONField(name = "data")
    public List<PopupUnit> data;

    @JSONField(name = "debugLogs")
    public String debugLogs;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "ext")
    public String ext;


    /**
     * code为0表示成功
     */
    public boolean isSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53898")) {
            return ((Boolean) ipChange.ipc$dispatch("53898", new Object[]{this})).booleanValue();
        }
        return code == 0;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53905")) {
            return (String) ipChange.ipc$dispatch("53905", new Object[]{this});
        }
        // The text labels the class as PopupTransformPagePO and the data list as
        // popupTransformPagePOC1List, so log readers will see those labels rather than the field
        // names.
        return "PopupTransformPagePO{" +
                "code=" + code +
                ", popupTransformPagePOC1List=" + data +
                ", debugLogs='" + debugLogs + '\'' +
                ", message='" + message + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    public static class PopupUnit {
        public static final String MINIAPP="miniapp";
        public static final String TRANSFORMER="transformer";
        public static final String H5="h5";

        /**
         * Kept as an untyped fastjson JSONObject, so readers pull values out by key.
         */
        @JSONField(name = "data")
        public JSONObject data;

        @JSONField(name = "unitType")
        public String unitType;
    }
}
