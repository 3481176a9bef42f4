/*
 * Request body for the restore resultRouter mtop API, carrying restoreId, channel and jumpUrl;
 * API_NAME and VERSION select the endpoint.
 */
package me.ele.warlock.extlink.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class GetJumpUrlRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ele.alsc.growth.crab.scene.restore.resultRouter";
    public String VERSION = "1.0";

    public String restoreId;
    public String channel;
    public String jumpUrl;
}
