/*
 * Holds the values for one order-adjust request as a mutable bean that implements mtopsdk's
 * IMTOPDataObject. The constructor sets the API name and version to fixed strings. The two flags
 * start true, and feature and params start null. Every getter and setter has the same shape: it
 * opens an AppMethodBeat.i bracket and asks AndroidInstantRuntime.support about a key for that
 * method. If the key is supported, the call goes to the shared static $ipChange; if not, the
 * method reads or writes the field. Either way it closes with AppMethodBeat.o. No method checks or
 * changes its input, so null and empty strings are stored and returned exactly as given.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTradeOrderAdjustRequest implements IMTOPDataObject {
    /**
     * This field is static and shared by every instance and every accessor. Each method reads it
     * into a local once, so the support check and the dispatch act on the same reference even if
     * the field is reassigned in between.
     */
    private static transient IpChange $ipChange;
    private String API_NAME;
    private String VERSION;
    /**
     * Both flags start true through their initializers, because the constructor does not assign
     * them. They keep that value until a setter is called.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * feature and params stay null until they are set, so code that reads them before a set must
     * handle null.
     */
    private String feature = null;
    private String params = null;

    static {
        // Runs once when the class is loaded. The second addClassCallTime value is the same one
        // used by the build request class.
        AppMethodBeat.i(29122);
        ReportUtil.addClassCallTime(-1703496944);
        ReportUtil.addClassCallTime(-350052935);
        AppMethodBeat.o(29122);
    }

    /**
     * Only the API name and version are assigned here. Every other field keeps its declared
     * initializer.
     */
    public MtopTradeOrderAdjustRequest() {
        this.API_NAME = "mtop.trade.elemeorder.adjust";
        this.VERSION = "1.0";
    }

    public String getAPI_NAME() {
        AppMethodBeat.i(29110);
        IpChange ipChange = $ipChange;
        // On the supported path the result comes only from the dispatch and must be a String or
        // null, or the cast throws ClassCastException. The field is not read on this path.
        if (AndroidInstantRuntime.support(ipChange, "20327")) {
            String value = (String) ipChange.ipc$dispatch("20327", new Object[]{this});
            AppMethodBeat.o(29110);
            return value;
        } else {
            String value = this.API_NAME;
            AppMethodBeat.o(29110);
            return value;
        }
    }

    public void setAPI_NAME(String AdjustAPI_NAME) {
        AppMethodBeat.i(29111);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20353")) {
            ipChange.ipc$dispatch("20353", new Object[]{this, AdjustAPI_NAME});
            // AppMethodBeat.o is called in each branch so that the bracket opened above closes on
            // both paths. Any return added later would need its own matching call.
            AppMethodBeat.o(29111);
        } else {
            this.API_NAME = AdjustAPI_NAME;
            AppMethodBeat.o(29111);
        }
    }

    public String getVERSION() {
        AppMethodBeat.i(29112);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20341")) {
            String value = (String) ipChange.ipc$dispatch("20341", new Object[]{this});
            AppMethodBeat.o(29112);
            return value;
        } else {
            String value = this.VERSION;
            AppMethodBeat.o(29112);
            return value;
        }
    }

    public void setVERSION(String AdjustVERSION) {
        AppMethodBeat.i(29113);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20376")) {
            ipChange.ipc$dispatch("20376", new Object[]{this, AdjustVERSION});
            AppMethodBeat.o(29113);
        } else {
            this.VERSION = AdjustVERSION;
            AppMethodBeat.o(29113);
        }
    }

    public boolean isNEED_ECODE() {
        AppMethodBeat.i(29114);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20346")) {
            // The dispatched value is unboxed with booleanValue, so it must be a non-null Boolean.
            boolean value = ((Boolean) ipChange.ipc$dispatch("20346", new Object[]{this})).booleanValue();
            AppMethodBeat.o(29114);
            return value;
        } else {
            boolean value = this.NEED_ECODE;
            AppMethodBeat.o(29114);
            return value;
        }
    }

    public void setNEED_ECODE(boolean AdjustNEED_ECODE) {
        AppMethodBeat.i(29115);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20362")) {
            // The argument is boxed with Boolean.valueOf because the dispatch only accepts an
            // Object array.
            ipChange.ipc$dispatch("20362", new Object[]{this, Boolean.valueOf(AdjustNEED_ECODE)});
            AppMethodBeat.o(29115);
        } else {
            this.NEED_ECODE = AdjustNEED_ECODE;
            AppMethodBeat.o(29115);
        }
    }

    public boolean isNEED_SESSION() {
        AppMethodBeat.i(29116);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20350")) {
            boolean value = ((Boolean) ipChange.ipc$dispatch("20350", new Object[]{this})).booleanValue();
            AppMethodBeat.o(29116);
            return value;
        } else {
            boolean value = this.NEED_SESSION;
            AppMethodBeat.o(29116);
            return value;
        }
    }

    public void setNEED_SESSION(boolean AdjustNEED_SESSION) {
        AppMethodBeat.i(29117);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20368")) {
            ipChange.ipc$dispatch("20368", new Object[]{this, Boolean.valueOf(AdjustNEED_SESSION)});
            AppMethodBeat.o(29117);
        } else {
            this.NEED_SESSION = AdjustNEED_SESSION;
            AppMethodBeat.o(29117);
        }
    }

    public String getFeature() {
        AppMethodBeat.i(29118);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20331")) {
            String value = (String) ipChange.ipc$dispatch("20331", new Object[]{this});
            AppMethodBeat.o(29118);
            return value;
        } else {
            String value = this.feature;
            AppMethodBeat.o(29118);
            return value;
        }
    }

    public void setFeature(String AdjustFeature) {
        AppMethodBeat.i(29119);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20357")) {
            ipChange.ipc$dispatch("20357", new Object[]{this, AdjustFeature});
            AppMethodBeat.o(29119);
        } else {
            // The value is stored without any check. Passing null returns feature to its initial
            // state.
            this.feature = AdjustFeature;
            AppMethodBeat.o(29119);
        }
    }

    public String getParams() {
        AppMethodBeat.i(29120);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20336")) {
            String value = (String) ipChange.ipc$dispatch("20336", new Object[]{this});
            AppMethodBeat.o(29120);
            return value;
        } else {
            String value = this.params;
            AppMethodBeat.o(29120);
            return value;
        }
    }

    public void setParams(String AdjustParams) {
        AppMethodBeat.i(29121);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20373")) {
            ipChange.ipc$dispatch("20373", new Object[]{this, AdjustParams});
            AppMethodBeat.o(29121);
        } else {
            // params is stored exactly as given, so an empty string and null remain different
            // values.
            this.params = AdjustParams;
            AppMethodBeat.o(29121);
        }
    }
}
