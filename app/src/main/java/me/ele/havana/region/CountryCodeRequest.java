/*
 * Request body for the mtop.alsc.login.getCountryCodes call, version 1.0; appName and clientIp
 * default to empty strings.
 */
package me.ele.havana.region;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class CountryCodeRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.alsc.login.getCountryCodes";
    public String VERSION  = "1.0";
    public String appName = "";
    public String clientIp = "";

}
