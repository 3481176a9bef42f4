/*
 * Request data object naming an MTOP API and version, with flags plus coordinates, user agent and
 * user id as public fields.
 */
package me.ele.account.dinamic.network.mtop;

import android.support.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Keep stops code shrinkers from removing or renaming these fields.
 */
@Keep
public class UserCenterRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.eleme.personal.mine.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public double latitude = 0.0;
    public String userAgent = null;
    public double longitude = 0.0;
    public String userId = null;
}
