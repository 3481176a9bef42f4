/*
 * Serializable data object handed to MtopBusiness as the request body description. It holds the
 * API name, version, two flags and a params string, with getters and setters that read and write
 * each field directly. Defaults are an empty name, version "1.0", both flags false and null
 * params.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopApiRequest implements Serializable, IMTOPDataObject {

    static {
        ReportUtil.addClassCallTime(-1740957727);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(1028243835);
    }
    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * Empty until set; PopupActionRequester.send sets it from the action's API name.
     */
    private String API_NAME = "";

    /**
     * Default used only when setVERSION is never called; send always calls it, so a null or empty
     * version from the action overwrites this.
     */
    private String VERSION = "1.0";

    /**
     * False by default and not set by PopupActionRequester.send, so requests built there keep
     * false.
     */
    private boolean NEED_ECODE = false;

    /**
     * Also left false by PopupActionRequester.send.
     */
    private boolean NEED_SESSION = false;

    /**
     * Carries the action's params as one string, null when none were given.
     */
    private String params = null;

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"22922")?(String)ipChange.ipc$dispatch("22922",new Object[]{this}):API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22968")){ipChange.ipc$dispatch("22968",new Object[]{this,API_NAME});return;}
        // Stores the value as given, including null or empty.
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"22953")?(String)ipChange.ipc$dispatch("22953",new Object[]{this}):VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22997")){ipChange.ipc$dispatch("22997",new Object[]{this,VERSION});return;}
        // Any value, including null, replaces the default "1.0".
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        // The boolean cast applies only to the dispatched result; otherwise the field is returned.
        return AndroidInstantRuntime.support(ipChange,"22957")?(boolean)ipChange.ipc$dispatch("22957",new Object[]{this}):NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22977")){ipChange.ipc$dispatch("22977",new Object[]{this,NEED_ECODE});return;}
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"22961")?(boolean)ipChange.ipc$dispatch("22961",new Object[]{this}):NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22985")){ipChange.ipc$dispatch("22985",new Object[]{this,NEED_SESSION});return;}
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"22940")?(String)ipChange.ipc$dispatch("22940",new Object[]{this}):params;
    }

    public void setParams(String params) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22991")){ipChange.ipc$dispatch("22991",new Object[]{this,params});return;}
        // No parsing or validation; the string is kept exactly as passed.
        this.params = params;
    }
}
