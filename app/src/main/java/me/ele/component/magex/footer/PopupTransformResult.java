/*
 * Holds a reply whose data is a list of Unit entries, each a unitType string with a raw JSONObject
 * body, alongside code, message, debug logs and ext. isSuccess treats code 0 as success, and
 * toString prints every field for logging.
 */
package me.ele.component.magex.footer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class PopupTransformResult {
    private static transient IpChange $ipChange;

    @JSONField(name = "code")
    public int code;

    @JSONField(name = "data")
    public List<Unit> data;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "debugLogs")
    public String debugLogs;

    @JSONField(name = "ext")
    public String ext;

    static {
        ReportUtil.addClassCallTime(92242114);
    }

    /**
     * One entry of data. MINIAPP, TRANSFORMER and H5 give string values for unitType, and data
     * stays an untyped JSONObject whose fields are read by key.
     */
    public static class Unit {
        public static final String MINIAPP = "miniapp";
        public static final String TRANSFORMER = "transformer";
        public static final String H5 = "h5";

        @JSONField(name = "unitType")
        public String unitType;

        @JSONField(name = "data")
        public JSONObject data;

        static {
            ReportUtil.addClassCallTime(716009502);
        }
    }

    public boolean isSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48192")) {
            return (Boolean) change.ipc$dispatch("48192", new Object[]{this});
        }
        // Only code 0 succeeds; a null or empty data list still reports success.
        return code == 0;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48196")) {
            return (String) change.ipc$dispatch("48196", new Object[]{this});
        }
        // Prints under the labels PopupTransformPagePO and popupTransformPagePOC1List, not this
        // class's own names, so search logs for those labels; data prints via the list's own
        // toString, and null fields print as null.
        return "PopupTransformPagePO{" +
                "code=" + code +
                ", popupTransformPagePOC1List=" + data +
                ", debugLogs='" + debugLogs + '\'' +
                ", message='" + message + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
