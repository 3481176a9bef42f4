/*
 * Holds the request values for the favour adjust call as an IMTOPDataObject: an API name, a
 * version string, two boolean flags, and two string payload fields, feature and params. Every
 * accessor has the same shape. It first asks AndroidInstantRuntime whether $ipChange handles that
 * method's key. If so, it returns whatever ipc$dispatch gives back; if not, it reads or writes its
 * own field. Each body sits between an AppMethodBeat.i and AppMethodBeat.o call that share one
 * number, and every exit path makes the closing call.
 */
package me.ele.booking.ui.wmaddress;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAddressListAdjustRequest implements IMTOPDataObject {

    /**
     * Static, so one value is shared by all instances. Nothing in this class assigns it, so it
     * keeps the default null unless it is set from outside. Every accessor passes it to
     * AndroidInstantRuntime.support before it touches a field.
     */
    private static transient IpChange $ipChange;

    /**
     * These four are instance fields with initial values, not constants, so a setter changes them
     * for one object only. Unless overridden, a new object carries this API name, version "1.0"
     * and both flags true.
     */
    private String API_NAME = "mtop.waimai.elemeorder.favour.adjust";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * feature has no initializer, so it starts as null, the same as params.
     */
    private String feature;
    private String params = null;

    static {
        // Runs once, when the class is first loaded. It registers two ids with ReportUtil inside
        // an i/o pair numbered 31030. The second id, -350052935, also appears in
        // MtopAddressListBuildRequest.
        AppMethodBeat.i(31030);
        ReportUtil.addClassCallTime(284034500);
        ReportUtil.addClassCallTime(-350052935);
        AppMethodBeat.o(31030);
    }

    public String getAPI_NAME() {
        AppMethodBeat.i(31018);
        IpChange ipChange = $ipChange;
        // Example: when support returns true for key "21592", the String cast from ipc$dispatch is
        // returned and API_NAME is never read. Each method uses a different key, so each accessor
        // is checked on its own.
        if (AndroidInstantRuntime.support(ipChange, "21592")) {
            String str = (String) ipChange.ipc$dispatch("21592", new Object[]{this});
            AppMethodBeat.o(31018);
            return str;
        }
        String result = this.API_NAME;
        AppMethodBeat.o(31018);
        return result;
    }

    public void setAPI_NAME(String apiName) {
        AppMethodBeat.i(31019);
        IpChange ipChange = $ipChange;
        // In setters the dispatched call takes the place of the assignment. On that path the
        // method returns early and API_NAME keeps its old value.
        if (AndroidInstantRuntime.support(ipChange, "21639")) {
            ipChange.ipc$dispatch("21639", new Object[]{this, apiName});
            AppMethodBeat.o(31019);
            return;
        }
        this.API_NAME = apiName;
        AppMethodBeat.o(31019);
    }

    public String getVERSION() {
        AppMethodBeat.i(31020);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21611")) {
            String str = (String) ipChange.ipc$dispatch("21611", new Object[]{this});
            AppMethodBeat.o(31020);
            return str;
        }
        String result = this.VERSION;
        AppMethodBeat.o(31020);
        return result;
    }

    public void setVERSION(String version) {
        AppMethodBeat.i(31021);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21677")) {
            ipChange.ipc$dispatch("21677", new Object[]{this, version});
            AppMethodBeat.o(31021);
            return;
        }
        this.VERSION = version;
        AppMethodBeat.o(31021);
    }

    public boolean isNEED_ECODE() {
        AppMethodBeat.i(31022);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21620")) {
            // The dispatch result is cast to Boolean and unboxed. A null result would throw
            // NullPointerException rather than yield false.
            boolean booleanValue = ((Boolean) ipChange.ipc$dispatch("21620", new Object[]{this})).booleanValue();
            AppMethodBeat.o(31022);
            return booleanValue;
        }
        boolean result = this.NEED_ECODE;
        AppMethodBeat.o(31022);
        return result;
    }

    public void setNEED_ECODE(boolean needEcode) {
        AppMethodBeat.i(31023);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21657")) {
            // The flag is boxed with Boolean.valueOf because the argument array holds Objects; the
            // receiver always comes first.
            ipChange.ipc$dispatch("21657", new Object[]{this, Boolean.valueOf(needEcode)});
            AppMethodBeat.o(31023);
            return;
        }
        this.NEED_ECODE = needEcode;
        AppMethodBeat.o(31023);
    }

    public boolean isNEED_SESSION() {
        AppMethodBeat.i(31024);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21632")) {
            boolean booleanValue = ((Boolean) ipChange.ipc$dispatch("21632", new Object[]{this})).booleanValue();
            AppMethodBeat.o(31024);
            return booleanValue;
        }
        boolean result = this.NEED_SESSION;
        AppMethodBeat.o(31024);
        return result;
    }

    public void setNEED_SESSION(boolean needSession) {
        AppMethodBeat.i(31025);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21662")) {
            ipChange.ipc$dispatch("21662", new Object[]{this, Boolean.valueOf(needSession)});
            AppMethodBeat.o(31025);
            return;
        }
        this.NEED_SESSION = needSession;
        AppMethodBeat.o(31025);
    }

    public String getFeature() {
        AppMethodBeat.i(31026);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21599")) {
            String str = (String) ipChange.ipc$dispatch("21599", new Object[]{this});
            AppMethodBeat.o(31026);
            return str;
        }
        String result = this.feature;
        AppMethodBeat.o(31026);
        return result;
    }

    public void setFeature(String feature) {
        AppMethodBeat.i(31027);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21643")) {
            ipChange.ipc$dispatch("21643", new Object[]{this, feature});
            AppMethodBeat.o(31027);
            return;
        }
        // Stored as given, with no check. A null or empty feature is accepted and later returned
        // as is.
        this.feature = feature;
        AppMethodBeat.o(31027);
    }

    public String getParams() {
        AppMethodBeat.i(31028);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21602")) {
            String str = (String) ipChange.ipc$dispatch("21602", new Object[]{this});
            AppMethodBeat.o(31028);
            return str;
        }
        String result = this.params;
        AppMethodBeat.o(31028);
        return result;
    }

    public void setParams(String params) {
        AppMethodBeat.i(31029);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21672")) {
            ipChange.ipc$dispatch("21672", new Object[]{this, params});
            AppMethodBeat.o(31029);
            return;
        }
        // The payload string is kept exactly as passed. It is not parsed or validated here, so any
        // format rules belong to the caller.
        this.params = params;
        AppMethodBeat.o(31029);
    }
}
