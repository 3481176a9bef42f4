/*
 * Describes one call to the mtop API named in API_NAME, version 1.0 with NEED_ECODE true; appName,
 * bizOperateScene and siteNum all start with fixed default values.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class RealNameInfoRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alsc.user.realName.queryRealNameInfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public String appName = "ELEME";
    public String bizOperateScene = "ELEME_ELMKHDSM";
    public String siteNum = "25";
}
