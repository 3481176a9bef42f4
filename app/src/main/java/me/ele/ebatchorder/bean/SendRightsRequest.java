/*
 * Describes a request to the MTOP API whose name is in API_NAME. Four upper-case fields give the
 * API name, the version and two need flags, and three lower-case fields carry sourceApp,
 * exchangeParams and userType. Like EmptyMtopResponse, it implements IMTOPDataObject and
 * Serializable. Every value is per instance and has a setter, so one object can be pointed at
 * another name or version before it is sent. Accessors route through $ipChange when
 * AndroidInstantRuntime.support accepts the key and otherwise use the field.
 */
package me.ele.ebatchorder.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendRightsRequest implements Serializable, IMTOPDataObject {
    private static transient IpChange $ipChange;

    /**
     * An instance field, not a static constant, so each request carries its own copy; setAPI_NAME
     * and setVERSION affect only that object.
     */
    private String API_NAME = "mtop.alsc.marketing.rights.send";
    private String VERSION = "1.0";
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * The three parameters start null and nothing in this class fills, checks or defaults them;
     * any value to be sent has to be set first.
     */
    private String sourceApp = null;

    /**
     * Held as one String; any structure inside it comes from the caller, not from this class.
     */
    private String exchangeParams = null;

    private String userType = null;

    static {
        ReportUtil.addClassCallTime(534377127);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Under the JavaBeans rule, a name whose first two letters are capitals is not lower-cased. So
     * getAPI_NAME maps to the property API_NAME, which matches the field name, and lookup by field
     * or by getter finds the same value.
     */
    public String getAPI_NAME() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12934") ?
                (String) change.ipc$dispatch("12934", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12976")) {
            change.ipc$dispatch("12976", new Object[]{this, API_NAME});
        } else {
            this.API_NAME = API_NAME;
        }
    }

    public String getVERSION() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12957") ?
                (String) change.ipc$dispatch("12957", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13036")) {
            change.ipc$dispatch("13036", new Object[]{this, VERSION});
        } else {
            this.VERSION = VERSION;
        }
    }

    /**
     * Primitive boolean read through an is-getter; on the dispatch path the handler's Boolean is
     * unboxed.
     */
    public boolean isNEED_ECODE() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12962") ?
                ((Boolean) change.ipc$dispatch("12962", new Object[]{this})).booleanValue()
                : this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12988")) {
            change.ipc$dispatch("12988", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
        } else {
            this.NEED_ECODE = NEED_ECODE;
        }
    }

    public boolean isNEED_SESSION() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12971") ?
                ((Boolean) change.ipc$dispatch("12971", new Object[]{this})).booleanValue()
                : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12998")) {
            change.ipc$dispatch("12998", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
        } else {
            this.NEED_SESSION = NEED_SESSION;
        }
    }

    /**
     * Returns null until setSourceApp is called, since the field starts null.
     */
    public String getSourceApp() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12950") ?
                (String) change.ipc$dispatch("12950", new Object[]{this}) : this.sourceApp;
    }

    public void setSourceApp(String sourceApp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13019")) {
            change.ipc$dispatch("13019", new Object[]{this, sourceApp});
        } else {
            this.sourceApp = sourceApp;
        }
    }

    public String getExchangeParams() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12942") ?
                (String) change.ipc$dispatch("12942", new Object[]{this}) : this.exchangeParams;
    }

    public void setExchangeParams(String exchangeParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12981")) {
            change.ipc$dispatch("12981", new Object[]{this, exchangeParams});
        } else {
            this.exchangeParams = exchangeParams;
        }
    }

    public String getUserType() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12954") ?
                (String) change.ipc$dispatch("12954", new Object[]{this}) : this.userType;
    }

    public void setUserType(String userType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13028")) {
            change.ipc$dispatch("13028", new Object[]{this, userType});
        } else {
            this.userType = userType;
        }
    }
}
