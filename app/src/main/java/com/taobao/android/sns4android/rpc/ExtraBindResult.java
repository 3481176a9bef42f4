package com.taobao.android.sns4android.rpc;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * This holds an extra-binding result. bound starts false, and userId and stationId start at 0
 * until they are set.
 */
public class ExtraBindResult {

    public String       snsPlatform;
    public String       thirdNick;                // third-party nickname
    public long         userId;                   // Taobao user id
    public String       avatar;                   // The user's avatar
    public String       trustLoginToken;
    public String       bindId;                   // binding id
    public boolean      bound = false;
    public String       openId;                   //an open id
    public String       messageExtra;             //message expand
    public String       scene;                    //Scene
    public String       snsPlatformDesc;          //A multilingual description

    public String       changeBindToken;
    public int          stationId;

    static {
        ReportUtil.addClassCallTime(-1962896751);
    }
}
