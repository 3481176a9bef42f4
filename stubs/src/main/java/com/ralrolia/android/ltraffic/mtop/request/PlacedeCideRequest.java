/* Stand-in for the traffic SDK's mtop request that asks the server where a launch link should land.
 * The API name is this stand-in's own (the server can't be had): response files are looked up under it. */
package com.ralrolia.android.ltraffic.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PlacedeCideRequest implements IMTOPDataObject {
    public static final String API_NAME = "mtop.alsc.ltraffic.placedecide";

    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String launchLink;
    public String eleUserId;
    public boolean isNewInstall;
}
