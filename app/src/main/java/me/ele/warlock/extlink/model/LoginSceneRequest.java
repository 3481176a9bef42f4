/*
 * Request body for the unified-login scene-restore query mtop API, sending page and click spm
 * strings with their props; API_NAME and VERSION select the endpoint.
 */
package me.ele.warlock.extlink.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class LoginSceneRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ele.alsc.growth.crab.unifiedlogin.scenerestore.query";
    public String VERSION = "1.0";

    public String pageSpm;
    public String clickSpm;
    public String pageProps;
    public String clickProps;
}
