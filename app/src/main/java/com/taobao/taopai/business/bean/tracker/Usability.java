/*
 * Serializable usability section: an action and its status, an error code with its description, a
 * lower-level error code, a time string and a result map.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Usability implements Serializable {
    public String action;
    public String status;
    public int errorCode;
    public String errorDesc;
    public int sErrorCode;// 底层错误码
    public String time;
    /**
     * Created non-null, so results can be put straight into it.
     */
    public Map<String, Object> result = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-1778806593);
        ReportUtil.addClassCallTime(1028243835);
    }
}
