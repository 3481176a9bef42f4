/*
 * Parameterless request for the user detail query API, version 1.0, NEED_ECODE true.
 */
package me.ele.havana.biz.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class UserDetailRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alsc.user.detail.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
}
