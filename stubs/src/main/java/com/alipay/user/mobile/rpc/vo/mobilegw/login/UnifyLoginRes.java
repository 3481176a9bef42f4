// Stand-in for the Alipay account SDK's login response (com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes):
// only the fields that the program reads.
package com.alipay.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;

/** The gateway's answer to a login. */
public class UnifyLoginRes implements Serializable {
    /** The result code; "200" and "1000" mean success. */
    public String code;
    /** The message of the result. */
    public String msg;
    /** The login token. */
    public String token;
    /** The account's havana id. */
    public long hid;
}
