/*
 * Public fields, all null until a caller sets them, hold a type, subType, datetime string, a
 * dataDict map and methodType; loading the class calls ReportUtil.addClassCallTime once.
 */
package com.taobao.walle.datacollector.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class WADataCollectorData {

    /**
     * 实例成员
     */

    public String type      =   null;
    public String subType   =   null;
    public String datetime  =   null;

    public Map<String, Object>  dataDict  =   null;

    public String methodType  =   null;


    static {
        ReportUtil.addClassCallTime(1786589446);
    }
}
