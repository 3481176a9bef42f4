/*
 * Holds the request values for the address list call as an IMTOPDataObject. It has the same API
 * name, version, flag and params fields as MtopAddressListAdjustRequest but no feature field. Each
 * accessor asks AndroidInstantRuntime whether $ipChange handles its key. If so, it returns the
 * dispatched result; if not, it uses the plain field. Every path sits between AppMethodBeat.i and
 * AppMethodBeat.o calls with matching numbers.
 */
package me.ele.booking.ui.wmaddress;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAddressListBuildRequest implements IMTOPDataObject {

    /**
     * Never assigned in this class and shared across instances. Its null default reaches every
     * support check unless something outside sets it.
     */
    private static transient IpChange $ipChange;

    /**
     * Instance defaults: this API name, version "1.0", and both flags true. Setters replace them
     * per object.
     */
    private String API_NAME = "mtop.waimai.elemeorder.address.list.ultronage";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Starts null. It is the only payload field, so a request built without setParams carries no
     * params value.
     */
    private String params = null;

    static {
        // Static setup at class load, wrapped in an i/o pair numbered 31041. It reports this
        // class's own id together with the id it shares with the adjust request class.
        AppMethodBeat.i(31041);
        ReportUtil.addClassCallTime(-434798083);
        ReportUtil.addClassCallTime(-350052935);
        AppMethodBeat.o(31041);
    }

    public String getAPI_NAME() {
        AppMethodBeat.i(31031);
        IpChange ipChange = $ipChange;
        // If key "21585" is supported, the dispatched String is returned in place of API_NAME, and
        // the marker is still closed before returning.
        if (AndroidInstantRuntime.support(ipChange, "21585")) {
            String str = (String) ipChange.ipc$dispatch("21585", new Object[]{this});
            AppMethodBeat.o(31031);
            return str;
        }
        String result = this.API_NAME;
        AppMethodBeat.o(31031);
        return result;
    }

    public void setAPI_NAME(String apiName) {
        AppMethodBeat.i(31032);
        IpChange ipChange = $ipChange;
        // A supported key sends the new name to ipc$dispatch instead of storing it, so API_NAME
        // stays unchanged on that path.
        if (AndroidInstantRuntime.support(ipChange, "21638")) {
            ipChange.ipc$dispatch("21638", new Object[]{this, apiName});
            AppMethodBeat.o(31032);
            return;
        }
        this.API_NAME = apiName;
        AppMethodBeat.o(31032);
    }

    public String getVERSION() {
        AppMethodBeat.i(31033);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21605")) {
            String str = (String) ipChange.ipc$dispatch("21605", new Object[]{this});
            AppMethodBeat.o(31033);
            return str;
        }
        String result = this.VERSION;
        AppMethodBeat.o(31033);
        return result;
    }

    public void setVERSION(String version) {
        AppMethodBeat.i(31034);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21679")) {
            ipChange.ipc$dispatch("21679", new Object[]{this, version});
            AppMethodBeat.o(31034);
            return;
        }
        this.VERSION = version;
        AppMethodBeat.o(31034);
    }

    public boolean isNEED_ECODE() {
        AppMethodBeat.i(31035);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21613")) {
            // Unboxing the dispatched Boolean throws NullPointerException if the result is null;
            // the field value is used only when the key is not supported.
            boolean booleanValue = ((Boolean) ipChange.ipc$dispatch("21613", new Object[]{this})).booleanValue();
            AppMethodBeat.o(31035);
            return booleanValue;
        }
        boolean result = this.NEED_ECODE;
        AppMethodBeat.o(31035);
        return result;
    }

    public void setNEED_ECODE(boolean needEcode) {
        AppMethodBeat.i(31036);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21645")) {
            // The argument array is {this, boxed flag}. This matches the order used by the other
            // setters, receiver first and value second.
            ipChange.ipc$dispatch("21645", new Object[]{this, Boolean.valueOf(needEcode)});
            AppMethodBeat.o(31036);
            return;
        }
        this.NEED_ECODE = needEcode;
        AppMethodBeat.o(31036);
    }

    public boolean isNEED_SESSION() {
        AppMethodBeat.i(31037);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21629")) {
            boolean booleanValue = ((Boolean) ipChange.ipc$dispatch("21629", new Object[]{this})).booleanValue();
            AppMethodBeat.o(31037);
            return booleanValue;
        }
        boolean result = this.NEED_SESSION;
        AppMethodBeat.o(31037);
        return result;
    }

    public void setNEED_SESSION(boolean needSession) {
        AppMethodBeat.i(31038);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21659")) {
            ipChange.ipc$dispatch("21659", new Object[]{this, Boolean.valueOf(needSession)});
            AppMethodBeat.o(31038);
            return;
        }
        this.NEED_SESSION = needSession;
        AppMethodBeat.o(31038);
    }

    public String getParams() {
        AppMethodBeat.i(31039);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21596")) {
            String str = (String) ipChange.ipc$dispatch("21596", new Object[]{this});
            AppMethodBeat.o(31039);
            return str;
        }
        String result = this.params;
        AppMethodBeat.o(31039);
        return result;
    }

    public void setParams(String params) {
        AppMethodBeat.i(31040);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21671")) {
            ipChange.ipc$dispatch("21671", new Object[]{this, params});
            AppMethodBeat.o(31040);
            return;
        }
        // Assigns the payload without checking it, so null clears params back to its initial
        // state.
        this.params = params;
        AppMethodBeat.o(31040);
    }
}
