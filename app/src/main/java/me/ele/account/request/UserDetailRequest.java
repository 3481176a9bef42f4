/*
 * Describes one call to the mtop API named in API_NAME, version 1.0 with NEED_ECODE true, carrying
 * no other fields.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class UserDetailRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alsc.user.detail.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
}
