/*
 * Carries the parameters for the personal-center MTOP call: its API name, version "1.0", and no
 * ecode or session required. City, coordinates, user agent and user id start unset, and callers
 * fill them in before sending.
 */
package me.ele.account.mist.request;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class PersonalCenterRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.eleme.mainapp.personal.center";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String VERSION = "1.0";
    public String cityId = null;
    /**
     * Both coordinates default to 0.0 until a caller sets them.
     */
    public double latitude = 0.0d;
    public double longitude = 0.0d;
    public String userAgent = null;
    public String userId = null;

    static {
        AppMethodBeat.i(35223);
        ReportUtil.addClassCallTime(-1301142670);
        ReportUtil.addClassCallTime(-350052935);
        AppMethodBeat.o(35223);
    }
}
