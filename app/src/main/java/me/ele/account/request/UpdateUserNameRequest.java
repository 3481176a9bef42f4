/*
 * Describes one call to the mtop API named in API_NAME, version 1.0 with NEED_ECODE true; userName
 * defaults to empty and innerFunctionName is fixed at "modifyUserName".
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class UpdateUserNameRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alsc.user.eleme.name.edit";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public String userName = "";

    public String innerFunctionName = "modifyUserName";
}
