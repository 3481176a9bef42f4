package com.taobao.android.sns4android.rpc;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * This holds a third-party account binding; every field is a String and starts as null.
 */
public class SNSBindModel {

    public String snsPlatform;  // SNS platform name
    public String headUrl;      // The third platform head portrait address
    public String appName;      // The name of the AppName
    public String hid;
    public String thirdNick;    // Third-party service platform account nickname
    public String thirdBindToken; // Binding token
    public String thirdPartId;
    public String oldThirdPartId;
    public String openId;         //Open the id account

    public String extraBindManageFrom;

    static {
        ReportUtil.addClassCallTime(-1368323059);
    }
}
