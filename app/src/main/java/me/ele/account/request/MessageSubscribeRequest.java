/*
 * Describes one call to the mtop API named in API_NAME, version 1.0 with NEED_ECODE true; channel
 * defaults to ELE_APP.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageSubscribeRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alsc.notify.subsManageService.querySubsRemindList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public String channel = "ELE_APP";
}
