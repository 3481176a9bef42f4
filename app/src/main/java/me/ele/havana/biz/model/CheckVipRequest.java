/*
 * Parameterless request for the foodie VIP check API, version 1.0, NEED_ECODE true.
 */
package me.ele.havana.biz.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class CheckVipRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alsc.svip.foodie.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
}
