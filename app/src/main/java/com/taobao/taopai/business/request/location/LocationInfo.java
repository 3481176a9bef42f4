/*
 * Serializable place record that keeps its codes and coordinates as strings; type starts as "poi"
 * until a caller changes it.
 */
package com.taobao.taopai.business.request.location;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    public String address;
    public String cityCode;
    public String cityName;
    public String id;
    public String latitude;
    public String longitude;
    public String name;
    public String type = "poi";

    static {
        ReportUtil.addClassCallTime(-372613164);
        ReportUtil.addClassCallTime(1028243835);
    }

}
