/*
 * Mtop request sent by UserCenterDataLoader: a fixed API name and version with ecode and session
 * off, plus location, user agent and user id fields.
 */
package me.ele.component.magex2.mock;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class UserCenterRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.eleme.personal.mine.get";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public double latitude = 0;

    public String userAgent = null;

    public double longitude = 0;

    public String userId = null;

}
