/*
 * Describes one call to the mtop API named in API_NAME, version 1.0 with NEED_ECODE true; channel
 * defaults to ELE_APP, the other strings to empty, remindId to 0 and dimensionList to null.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageSubscribeUpdateRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alsc.notify.subsManageService.batchCloseSubsRemind";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public String sceneCode = "";
    public String channel = "ELE_APP";
    public String subsSource = "";
    public long remindId;
    public List<String> dimensionList;
}
