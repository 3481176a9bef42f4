/*
 * Registration request base that inherits all its fields from MemberRequestBase, adding only a
 * ReportUtil call when the class loads.
 */
package com.ali.user.mobile.register.model;

import com.ali.user.mobile.rpc.login.model.MemberRequestBase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RegisterRequestBase extends MemberRequestBase {
    static {
        ReportUtil.addClassCallTime(-408772077);
    }
}
