/*
 * Describes one call to the mtop API named in API_NAME, version 1.0 with NEED_ECODE true; request
 * defaults to an empty string.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class BiometricInfoRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alsc.account.biometric.component.render.stricted";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public String request = "";
}
