/*
 * Carries the request data for the exchange call as an IMTOPDataObject. It holds a fixed API name
 * and version string, two flags that start false, and three string parameters that start null.
 * Each field has a plain getter and setter. Every accessor first checks whether the runtime has a
 * replacement for it; if so, the call is forwarded and that result is used instead of the field.
 * In the requester shown here, only exchangeParams is set before the object is passed to
 * MtopBusiness.build.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExchangePopupRequest implements IMTOPDataObject {
    private static transient /* synthetic */ IpChange $ipChange = null;
    /**
     * The API name and version are ordinary instance fields, not constants, so setAPI_NAME and
     * setVERSION can change them for a single instance without affecting others.
     */
    private String API_NAME = "mtop.alsc.marketing.rights.send";
    private String VERSION = "1.0";
    /**
     * Both flags start false, and the requester shown here never changes them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * The three request parameters stay null until they are set, and sourceApp and userType have
     * no default value.
     */
    private String exchangeParams = null;
    private String sourceApp = null;
    private String userType = null;

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this getter, its result is cast to String and
        // returned, and the field is not read.
        if (AndroidInstantRuntime.support(ipChange, "29927")) {
            return (String) ipChange.ipc$dispatch("29927", new Object[]{this});
        }
        return this.API_NAME;
    }

    public void setAPI_NAME(String API_NAME2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29955")) {
            ipChange.ipc$dispatch("29955", new Object[]{this, API_NAME2});
            return;
        }
        this.API_NAME = API_NAME2;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29946")) {
            return (String) ipChange.ipc$dispatch("29946", new Object[]{this});
        }
        return this.VERSION;
    }

    public void setVERSION(String VERSION2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29984")) {
            ipChange.ipc$dispatch("29984", new Object[]{this, VERSION2});
            return;
        }
        this.VERSION = VERSION2;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29950")) {
            // The forwarded result comes back as an Object, so it is cast to Boolean and unboxed
            // to the primitive return type.
            return ((Boolean) ipChange.ipc$dispatch("29950", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29964")) {
            // The primitive argument is boxed with Boolean.valueOf so it fits into the Object
            // array handed to the replacement.
            ipChange.ipc$dispatch("29964", new Object[]{this, Boolean.valueOf(NEED_ECODE2)});
            return;
        }
        this.NEED_ECODE = NEED_ECODE2;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29953")) {
            return ((Boolean) ipChange.ipc$dispatch("29953", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29969")) {
            ipChange.ipc$dispatch("29969", new Object[]{this, Boolean.valueOf(NEED_SESSION2)});
            return;
        }
        this.NEED_SESSION = NEED_SESSION2;
    }

    public String getSourceApp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29937")) {
            return (String) ipChange.ipc$dispatch("29937", new Object[]{this});
        }
        return this.sourceApp;
    }

    public void setSourceApp(String sourceApp2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29978")) {
            ipChange.ipc$dispatch("29978", new Object[]{this, sourceApp2});
            return;
        }
        this.sourceApp = sourceApp2;
    }

    public String getExchangeParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29930")) {
            return (String) ipChange.ipc$dispatch("29930", new Object[]{this});
        }
        return this.exchangeParams;
    }

    public void setExchangeParams(String exchangeParams2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29959")) {
            ipChange.ipc$dispatch("29959", new Object[]{this, exchangeParams2});
            return;
        }
        // Stores the string exactly as given, with no check, so a null or empty value is kept as
        // it is.
        this.exchangeParams = exchangeParams2;
    }

    public String getUserType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29944")) {
            return (String) ipChange.ipc$dispatch("29944", new Object[]{this});
        }
        return this.userType;
    }

    public void setUserType(String userType2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29982")) {
            ipChange.ipc$dispatch("29982", new Object[]{this, userType2});
            return;
        }
        this.userType = userType2;
    }
}
