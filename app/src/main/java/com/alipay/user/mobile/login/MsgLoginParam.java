/*
 * Serializable holder of the public string fields used for a message-based login.
 */
package com.alipay.user.mobile.login;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MsgLoginParam implements Serializable {
    /**
     * A fixed id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 8109885944448919415L;
    public String envJson;
    public String loginId;
    public String token;
    public String verifyId;

    static {
        ReportUtil.addClassCallTime(-1310340833);
        ReportUtil.addClassCallTime(1028243835);
    }

    public MsgLoginParam() {
        super();
    }

}
