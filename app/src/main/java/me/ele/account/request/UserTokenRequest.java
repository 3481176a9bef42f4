/*
 * Request description for the MTOP API named by API_NAME, at version 1.0, with NEED_ECODE switched
 * on. It sends no other parameters.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class UserTokenRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alibaba.ucc.taobao.apply.usertoken";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;
}
