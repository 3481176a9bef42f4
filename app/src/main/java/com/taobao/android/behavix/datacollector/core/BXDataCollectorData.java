/*
 * Plain holder for one collected data record; each field starts null and is set directly.
 */
package com.taobao.android.behavix.datacollector.core;

import java.util.Map;

public class BXDataCollectorData {
    public String type = null;
    public String subType = null;
    public String datetime = null;
    public Map<String, Object> dataDict = null;
    public String methodType  = null;
}
