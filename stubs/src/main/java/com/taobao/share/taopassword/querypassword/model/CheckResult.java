// Stand-in for the share SDK's password check result (com.taobao.share.taopassword.querypassword.model.CheckResult):
// only the members that the program calls.
package com.taobao.share.taopassword.querypassword.model;

/** Whether checked text holds a share password, of which type, and whether this app made it. */
public class CheckResult {
    public boolean isTaoPassword;
    public boolean isSelf;
    public String tpType;
    public String password;
}
