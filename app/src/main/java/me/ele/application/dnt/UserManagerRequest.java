/*
 * Request object for a user-tag manage call with encryption enabled, sending the fixed tag code
 * plus an operateType that the caller fills in.
 */
package me.ele.application.dnt;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class UserManagerRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alsc.user.tag.manage";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public String tagCode = "ele_personalized_recommend_disable";
    public String operateType;
}
