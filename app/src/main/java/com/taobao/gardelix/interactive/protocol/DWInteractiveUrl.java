/*
 * Holds one urlMap entry built by DWProtocolParser.parseURL; its fields are empty strings when
 * their keys are missing from the entry.
 */
package com.taobao.gardelix.interactive.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class DWInteractiveUrl implements Serializable {

    public String type;

    public String url;

    public String urlContent;

    public String urlV2;

    static {
        ReportUtil.addClassCallTime(2019065394);
        ReportUtil.addClassCallTime(1028243835);
    }
}
