/*
 * Holds the three values that BindSerivceImpl.bind copies into its request parameters.
 */
package com.taobao.android.sns4android.rpc;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BindParam {

    public String bindId;
    public String havanaId;
    public int    realm;

    static {
        ReportUtil.addClassCallTime(-567366857);
    }
}
