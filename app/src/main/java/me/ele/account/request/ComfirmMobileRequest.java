/*
 * Describes one call to the mtop API named in API_NAME, version 1.0 with NEED_ECODE true; fromSite
 * defaults to "25".
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class ComfirmMobileRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alibaba.tbmpc.comfirmMobile";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public String fromSite = "25";
}
