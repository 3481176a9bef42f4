/*
 * Serializable record describing one business statistic, with its identifiers, status, result code
 * and message, plus open-ended maps for extra string dimensions and numeric measures.
 */
package com.taobao.slide.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;

public class BizStatData implements Serializable {
    public String bizId;
    public int stat;
    public int code;
    public String message;
    public String etag;
    public String appSnapshotVersion;

    /**
     * Created empty so that callers can add entries without a null check.
     */
    public HashMap<String, String> extDimen = new HashMap<String, String>();
    public HashMap<String, Double> extMeasure = new HashMap<String, Double>();
    public String digest;
    public String podver;
    public String monitorPoint;

    static {
        ReportUtil.addClassCallTime(1615774087);
        ReportUtil.addClassCallTime(1028243835);
    }
}
