/*
 * Describes one call to the mtop API named in API_NAME, version 1.0 with NEED_ECODE true; userId
 * defaults to an empty string.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageSettingRequest2 implements IMTOPDataObject {

    public String API_NAME = "mtop.alsc.notify.switchClientService.querySwitch";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public String userId = "";
}
